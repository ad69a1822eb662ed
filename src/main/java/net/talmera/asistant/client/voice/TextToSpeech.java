/*
 * Speaks a reply in one of two ways, both on a single daemon thread, so replies play one after
 * another without holding up the game. Windows mode starts PowerShell with the System.Speech
 * synthesizer and passes the text and voice through environment variables. API mode posts the text
 * to an /audio/speech endpoint, taking the base URL and keys from the speech-to-text settings, and
 * plays the returned WAV through Java Sound.
 */
package net.talmera.asistant.client.voice;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

import net.talmera.asistant.Asistant;
import net.talmera.asistant.client.brain.LlmClient;
import net.talmera.asistant.client.config.HexConfig;

/** Speaks replies: the Windows voice or the speech API. */
public final class TextToSpeech {
    /** In order, off the game thread. */
    private static final ExecutorService SPEAKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Asistant-TTS");
        // Daemon, so a pending or playing reply does not keep the game process alive on exit.
        t.setDaemon(true);
        return t;
    });
    private static final HttpClient HTTP = HttpClient.newHttpClient();
    // Text and voice arrive as environment variables, never pasted in.
    private static final String SCRIPT = "Add-Type -AssemblyName System.Speech; "
            + "$s = New-Object System.Speech.Synthesis.SpeechSynthesizer; "
            + "if ($env:HEX_VOICE) { $s.SelectVoice($env:HEX_VOICE) }; $s.Speak($env:HEX_TEXT)";

    public static void speak(String text) {
        HexConfig cfg = HexConfig.get();
        if (text == null || text.isBlank() || !cfg.ttsEnabled) return;
        // Only one branch can run, since ttsMode holds one value; any other mode says nothing.
        if (cfg.ttsMode == HexConfig.TtsMode.WINDOWS) SPEAKER.submit(() -> speakWindows(text, cfg.ttsVoice));
        if (cfg.ttsMode == HexConfig.TtsMode.API) SPEAKER.submit(() -> speakApi(cfg, text));
    }

    private static void speakWindows(String text, String voice) {
        ProcessBuilder pb = new ProcessBuilder("powershell", "-NoProfile", "-Command", SCRIPT)
                .redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD);
        // Passed as data, so quotes or semicolons in the reply stay plain text to the script.
        pb.environment().put("HEX_TEXT", text);
        pb.environment().put("HEX_VOICE", voice == null ? "" : voice);
        try {
            // Waiting keeps the speaker thread busy until PowerShell finishes, so the next reply
            // starts only after this one.
            pb.start().waitFor();
        } catch (IOException e) {
            Asistant.LOGGER.warn("PowerShell is missing", e);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that waitFor cleared.
            Thread.currentThread().interrupt();
        }
    }

    private static void speakApi(HexConfig cfg, String text) {
        String base = WhisperClient.baseUrl(cfg);

        // Built once and reused for every key; response_format wav lets AudioSystem read the reply
        // directly.
        String body = new Gson().toJson(Map.of("model", cfg.ttsApiModel, "voice", cfg.ttsApiVoice, "input", text,
                "response_format", "wav"));
        try {
            // Next key on 401/403/429.
            for (String key : LlmClient.splitKeys(cfg.effectiveSttApiKey())) {
                HttpRequest req = HttpRequest.newBuilder(URI.create(base + "/audio/speech"))
                        .header("Authorization", "Bearer " + key)
                        .header("Content-Type", "application/json")
                        .timeout(Duration.ofSeconds(60))
                        .POST(HttpRequest.BodyPublishers.ofString(body))
                        .build();
                HttpResponse<byte[]> resp = HTTP.send(req, HttpResponse.BodyHandlers.ofByteArray());
                int code = resp.statusCode();
                if (code / 100 == 2) {
                    AudioInputStream in = AudioSystem.getAudioInputStream(new ByteArrayInputStream(resp.body()));
                    // The whole clip is decoded to PCM first, then written to the line in one
                    // call.
                    byte[] pcm = in.readAllBytes();
                    try (SourceDataLine line = AudioSystem.getSourceDataLine(in.getFormat())) {
                        line.open(in.getFormat());
                        line.start();
                        line.write(pcm, 0, pcm.length);
                        // drain blocks until the line has played everything, so the close in
                        // try-with-resources does not cut off the end.
                        line.drain();
                    }
                    return;
                }
                Asistant.LOGGER.warn("TTS HTTP {}", code);
                // Any other error code stops without trying more keys.
                if (code != 401 && code != 403 && code != 429) return;
            }
        } catch (Exception e) {
            Asistant.LOGGER.warn("TTS failed", e);
        }
    }
}
