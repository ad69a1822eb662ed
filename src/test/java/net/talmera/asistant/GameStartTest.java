/*
 * Runs the settings screen and config loading end to end in fresh game directories, then inspects
 * the asistant.json that the child process leaves behind.
 */
package net.talmera.asistant;

import static net.talmera.asistant.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class GameStartTest {
    @Test
    void settingsScreenSavesOnlyOnSave() throws Exception {
        Path dir = Files.createTempDirectory("game");
        // Only the edit followed by click 19 is expected in the file. The edits closed by click 20
        // and by esc must both stay out of it.
        String out = play(dir, "", "press K", "type 6 saved-model", "click 15", "click 19",
                "/asistant config", "type 6 cancelled-model", "click 20",
                "/asistant config", "type 6 escaped-model", "esc", "/asistant config", "screen");
        has(out, "[screen] 6: box LLM model = saved-model", "[screen] 15: cycle Skin: Skin: Green");
        String saved = Files.readString(dir.resolve("config/asistant.json"));
        has(saved, "\"llmModel\": \"saved-model\"", "\"skin\": \"GREEN\"");
        assertFalse(saved.contains("cancelled") || saved.contains("escaped"));
    }

    @Test
    void loadingMigratesTheLegacyFileAndOldVoices() throws Exception {
        Path dir = Files.createDirectories(Files.createTempDirectory("game").resolve("config"));
        // Only the legacy file exists here. Loading is expected to copy its fields into
        // asistant.json and replace the old tts model, adding the voice diana.
        Files.writeString(dir.resolve("alindchatbot.json"), "{\"llmModel\":\"legacy\",\"ttsApiModel\":\"playai-tts\"}");
        // Null settings means play writes no config, so the game must read the legacy file.
        play(dir.getParent(), null, "/asistant config");
        has(Files.readString(dir.resolve("asistant.json")), "\"llmModel\": \"legacy\"",
                "\"ttsApiModel\": \"canopylabs/orpheus-v1-english\"", "\"ttsApiVoice\": \"diana\"");
        // A current file with voice tara keeps its custom model but still ends with diana, so the
        // voice migration applies without the legacy file too.
        Files.writeString(dir.resolve("asistant.json"), "{\"ttsApiModel\":\"m\",\"ttsApiVoice\":\"tara\"}");
        play(dir.getParent(), null, "/asistant config");
        has(Files.readString(dir.resolve("asistant.json")), "\"ttsApiModel\": \"m\"", "\"ttsApiVoice\": \"diana\"");
    }
}
