/*
 * Runs /asistant requests to the model end to end and checks the printed prompt, chat replies,
 * commands run, speech and rendered textures. The wait lines give each background job time to
 * finish before the trailing quit.
 */
package net.talmera.asistant;

import static net.talmera.asistant.Game.*;

import org.junit.jupiter.api.Test;

class ModelJobsTest {
    @Test
    void textGoesWithTheGameStateAndTheReplyIsSpokenShownAndRun() throws Exception {
        // The prompt is followed by a blank line and the game-state block. With skin RED, both the
        // happy and sad red textures are expected in the render output.
        has(play("'skin':'RED'", "/asistant summon", "/asistant text hello sad /time set day /weather clear", "wait 3"),
                "[model] hello sad /time set day /weather clear\n\n[OYUN DURUMU]\nKonum: x=0 y=64 z=0",
                "[chat] [Hex] (turn 1) hello sad", "Steve (permission 2) ran: /time set day", "ran: /weather clear",
                "[speaker] played", "[render] asistant:textures/entity/hex_red_happy.png", "hex_red_sad.png");
    }

    @Test
    void busyAndNoKeyGiveTheirMessages() throws Exception {
        // The second text arrives while the first is still running and gets the busy message, so
        // only "one" gets a turn.
        has(play("", "/asistant text one", "/asistant text two", "wait 2"), "Still working", "(turn 1) one");
        // The empty key here overrides the "key" that play writes by default.
        has(play("'llmApiKey':''", "/asistant text one", "wait 1"), "No reply");
    }

    @Test
    void questSendsTheQuestPrompt() throws Exception {
        has(play("", "/asistant quest", "wait 2"), "[model] Şu anki oyun durumuma");
    }

    @Test
    void lookSendsAScreenshot() throws Exception {
        has(play("", "/asistant look what is this", "wait 2"), "Looking...", "(turn 1) what is this image 854x480");
    }

    @Test
    void resetStartsTheConversationAgain() throws Exception {
        has(play("", "/asistant text a", "wait 1", "/asistant text b", "wait 1", "/asistant reset",
                "/asistant text c", "wait 1"), "Asistant client ready", "(turn 2) b", "Sohbet sıfırlandı", "(turn 1) c");
    }

    @Test
    void anthropicWithKeyRotation() throws Exception {
        // The key list "wrong,key" is expected to log a 401 for the first key and still answer
        // using the second.
        has(play("'provider':'ANTHROPIC','llmApiKey':'wrong,key'", "/asistant text hi", "wait 2"),
                "LLM HTTP 401", "(turn 1) hi");
    }
}
