/*
 * Runs push-to-talk end to end. Each mic line queues a generated tone WAV as microphone input,
 * hold V and release V press and release the talk key, and the output is checked for HUD text,
 * chat, particles and transcripts.
 */
package net.talmera.asistant;

import static net.talmera.asistant.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class VoiceTest {
    @Test
    void pushToTalkSendsTheSpeechWithHudAndParticles() throws Exception {
        String out = play("", "spawn asistant:hex_assistant 2 64 0", "wait 1.5", "mic " + tone(1.5), "hold V",
                "wait 2", "release V", "wait 3");
        has(out, "[hud] Listening...", "[chat] [Asistant] Listening", "[hud] Thinking...",
                "You said: speech of 2.", "[Hex] (turn 1) speech of 2.", "[hud] (none)");
        // Particles must first appear after Listening starts, not before.
        assertTrue(out.indexOf("[particles] {enchant=") > out.indexOf("[hud] Listening..."));
    }

    @Test
    void unusableClipsAndSttProblemsGiveTheirMessages() throws Exception {
        String tooShortThenSilent = play("", "mic " + tone(1), "hold V", "release V", "hold V", "wait 1", "release V", "wait 0.5");
        // Both recordings must be rejected, so the message appears twice and split yields three
        // pieces.
        assertEquals(3, tooShortThenSilent.split("Too short or silent").length);
        has(play("'sttApiKey':''", "mic " + tone(1), "hold V", "wait 1", "release V", "wait 1"), "No speech-to-text key");
        has(play("'sttApiKey':'wrong'", "mic " + tone(1), "hold V", "wait 1", "release V", "wait 1"), "Could not understand");
    }

    @Test
    void conversationModeListensAgainUntilSilence() throws Exception {
        // Two clips are queued. After the first reply, conversation mode listens again and takes
        // the second, then ends on silence.
        has(play("'conversationMode':true", "mic " + tone(1), "mic " + tone(3), "hold V", "wait 1.2", "release V",
                "wait 16"), "(turn 1) speech of 1.", "Listening for your answer", "(turn 2) speech of 6.",
                "Conversation ended");
    }
}
