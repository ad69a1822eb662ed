/*
 * Posts recorded WAV bytes as a multipart form to an OpenAI-compatible transcription endpoint and
 * returns the trimmed transcript, or null on any failure. transcribe builds the body once with
 * buildMultipart and resolves the host through baseUrl. It then sends the same body with each
 * configured API key in turn, stopping at the first success or at an error that is not
 * key-related. Exceptions are logged and turned into null, so callers only ever see a string or
 * null.
 */
package net.talmera.asistant.client.voice;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import net.talmera.asistant.Asistant;
import net.talmera.asistant.client.brain.LlmClient;
import net.talmera.asistant.client.config.HexConfig;

/**
 * Transcribes recorded WAV audio via the OpenAI-compatible
 * {@code /audio/transcriptions} endpoint (OpenAI, Groq).
 */
public class WhisperClient {
    /**
     * There is one client per instance. The 15-second limit covers connecting only; each request
     * sets its own 60-second overall timeout.
     */
    private final HttpClient http = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(15))
            .build();

    public String transcribe(byte[] wav) {
        HexConfig cfg = HexConfig.get();
        // Returns null rather than throwing, so callers handle "not configured" the same way as a
        // failed transcription.
        if (!cfg.isSttReady()) return null;

        try {
            // The hex form of nanoTime makes the boundary vary per call, which keeps it unlikely
            // to occur inside the audio bytes.
            String boundary = "----AsistantBoundary" + Long.toHexString(System.nanoTime());
            byte[] body = buildMultipart(boundary, wav, cfg.effectiveSttModel());

            String base = baseUrl(cfg);

            // Rotate keys on auth/rate-limit errors.
            for (String key : LlmClient.splitKeys(cfg.effectiveSttApiKey())) {
                HttpRequest req = HttpRequest.newBuilder(URI.create(base + "/audio/transcriptions"))
                        .header("Authorization", "Bearer " + key)
                        .header("Content-Type", "multipart/form-data; boundary=" + boundary)
                        .timeout(Duration.ofSeconds(60))
                        .POST(HttpRequest.BodyPublishers.ofByteArray(body))
                        .build();

                HttpResponse<String> resp = http.send(req, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
                int code = resp.statusCode();
                // Any 2xx status counts as success. A JSON body without a text field yields null
                // rather than an empty string.
                if (code / 100 == 2) {
                    JsonObject json = JsonParser.parseString(resp.body()).getAsJsonObject();
                    return json.has("text") ? json.get("text").getAsString().trim() : null;
                }
                Asistant.LOGGER.warn("Whisper HTTP {}: {}", code, resp.body());
                // Status 401, 403 and 429 are treated as key-specific, so the next key is tried.
                // If every key fails this way, the loop ends and null is returned.
                boolean retryableKeyError = code == 401 || code == 403 || code == 429;
                if (!retryableKeyError) return null; // not a key problem: trying more keys won't help
            }
            return null;
        } catch (Exception e) {
            Asistant.LOGGER.warn("Whisper transcription failed", e);
            return null;
        }
    }

    /** The STT base URL, also used by TextToSpeech for the speech endpoint. */
    static String baseUrl(HexConfig cfg) {
        String base = cfg.effectiveSttBaseUrl();
        if (base == null || base.isBlank()) base = "https://api.openai.com/v1";
        // Trailing slashes are stripped so that appending /audio/transcriptions never doubles a
        // slash; for example, x/v1// becomes x/v1.
        base = base.replaceAll("/+$", "");
        // Groq exposes the OpenAI-compatible audio endpoint under /openai/v1
        if (base.contains("api.groq.com") && !base.contains("/openai/")) {
            base = "https://api.groq.com/openai/v1";
        }
        return base;
    }

    private byte[] buildMultipart(String boundary, byte[] wav, String model) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String dash = "--";
        String crlf = "\r\n";

        // Each part is a boundary line, its headers, a blank line, the content and a CRLF. The
        // model comes first as a plain text field.
        out.writeBytes((dash + boundary + crlf).getBytes(StandardCharsets.UTF_8));
        out.writeBytes(("Content-Disposition: form-data; name=\"model\"" + crlf + crlf).getBytes(StandardCharsets.UTF_8));
        out.writeBytes((model + crlf).getBytes(StandardCharsets.UTF_8));

        out.writeBytes((dash + boundary + crlf).getBytes(StandardCharsets.UTF_8));
        out.writeBytes(("Content-Disposition: form-data; name=\"file\"; filename=\"speech.wav\"" + crlf).getBytes(StandardCharsets.UTF_8));
        out.writeBytes(("Content-Type: audio/wav" + crlf + crlf).getBytes(StandardCharsets.UTF_8));
        out.writeBytes(wav);
        out.writeBytes(crlf.getBytes(StandardCharsets.UTF_8));

        // The closing delimiter adds -- after the boundary, which marks the end of the last part.
        out.writeBytes((dash + boundary + dash + crlf).getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }
}
