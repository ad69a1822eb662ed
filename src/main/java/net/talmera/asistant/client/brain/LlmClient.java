/*
 * Sends one chat turn to a language model and turns its answer into an AssistantReply. The request
 * is built from the config, a Turkish or English system prompt, the stored history and an optional
 * PNG. It is posted with each configured key in turn until one is accepted or the request fails
 * for another reason. A successful answer is added to the history and parsed, which also sets the
 * emotion; every failure returns null. History access is synchronized on the instance.
 */
package net.talmera.asistant.client.brain;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import net.talmera.asistant.Asistant;
import net.talmera.asistant.client.Lang;
import net.talmera.asistant.client.config.HexConfig;

/** Language model client: Anthropic's Messages API, else OpenAI-style chat completions. */
public class LlmClient {
    /**
     * This is the JSON shape the model is asked for; parse reads the same say, emotion and
     * commands keys.
     */
    private static final String FORMAT = " {\"say\": \"...\", \"emotion\": \"happy|thinking|sad\", \"commands\": [\"...\"]}";
    private static final String PROMPT_EN = "You are Hex, a Minecraft companion. Reply with JSON only:" + FORMAT
            + " say: a short English answer; commands: server commands without a leading slash.";
    private static final String PROMPT_TR = "Sen Hex'sin, bir Minecraft yardımcısı. Yalnızca JSON ile yanıt ver:" + FORMAT
            + " say: kısa Türkçe yanıt; commands: başında eğik çizgi olmadan sunucu komutları.";

    /**
     * Connection setup may take up to 15 seconds; each request also has its own 90-second limit.
     */
    private final HttpClient http = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(15)).build();
    /** Text turns only, the last 20 messages. */
    private final List<JsonObject> history = new ArrayList<>();

    public AssistantReply ask(String text) {
        return askWithImage(text, null);
    }

    public AssistantReply askWithImage(String text, byte[] png) {
        HexConfig cfg = HexConfig.get();
        String base = baseUrl(cfg);
        // Returns null when the config is not ready, or when the provider has no preset and no
        // custom URL is set.
        if (!cfg.isLlmReady() || base == null) return null;
        boolean anthropic = cfg.provider == HexConfig.Provider.ANTHROPIC;
        String system = Lang.isTurkish() ? PROMPT_TR : PROMPT_EN;

        JsonArray messages = new JsonArray();
        // Anthropic takes the system prompt as a top-level field.
        if (!anthropic) messages.add(message("system", system));
        // History is copied into the request under the lock; the network call then runs without
        // holding it.
        synchronized (this) {
            history.forEach(messages::add);
        }
        JsonObject user = message("user", text);
        if (png != null) {
            // The image goes only with this turn; history keeps the text.
            String data = Base64.getEncoder().encodeToString(png);
            // Anthropic wants a base64 source block with the image before the text. OpenAI-style
            // APIs take a data URL with the text first.
            JsonObject image = part("type", anthropic ? "image" : "image_url");
            if (anthropic) {
                JsonObject source = part("type", "base64");
                source.addProperty("media_type", "image/png");
                source.addProperty("data", data);
                image.add("source", source);
            } else {
                image.add("image_url", part("url", "data:image/png;base64," + data));
            }
            JsonObject words = part("type", "text");
            words.addProperty("text", text);
            JsonArray content = new JsonArray();
            content.add(anthropic ? image : words);
            content.add(anthropic ? words : image);
            user.add("content", content);
        }
        messages.add(user);
        JsonObject body = part("model", cfg.llmModel);
        if (anthropic) {
            // Added only for Anthropic, whose Messages API requires max_tokens.
            body.addProperty("max_tokens", 1024);
            body.addProperty("system", system);
        }
        body.add("messages", messages);

        try {
            // Rotate keys on auth/rate-limit errors.
            for (String key : splitKeys(cfg.llmApiKey)) {
                HttpRequest.Builder req = HttpRequest.newBuilder(URI.create(base + (anthropic ? "/messages" : "/chat/completions")))
                        .header("Content-Type", "application/json")
                        .timeout(Duration.ofSeconds(90))
                        .POST(HttpRequest.BodyPublishers.ofString(body.toString()));
                if (anthropic) {
                    req.header("x-api-key", key).header("anthropic-version", "2023-06-01");
                } else {
                    req.header("Authorization", "Bearer " + key);
                }
                HttpResponse<String> resp = http.send(req.build(), HttpResponse.BodyHandlers.ofString());
                int code = resp.statusCode();
                // Any 2xx counts as success. The reply text is the first content block for
                // Anthropic and the first choice's message for the others.
                if (code / 100 == 2) {
                    JsonObject json = JsonParser.parseString(resp.body()).getAsJsonObject();
                    String reply = anthropic
                            ? json.getAsJsonArray("content").get(0).getAsJsonObject().get("text").getAsString()
                            : json.getAsJsonArray("choices").get(0).getAsJsonObject()
                                    .getAsJsonObject("message").get("content").getAsString();
                    // Stored before parsing, so the history keeps the raw reply text, not the
                    // parsed parts.
                    remember(text, reply);
                    return parse(reply);
                }
                Asistant.LOGGER.warn("LLM HTTP {}: {}", code, resp.body());
                if (code != 401 && code != 403 && code != 429) return null; // not a key problem
            }
            // Reached when every key got 401, 403 or 429, or when no key was configured.
            return null;
        } catch (Exception e) {
            // Timeouts, connection errors and unexpected response shapes all end here as null.
            Asistant.LOGGER.warn("LLM request failed", e);
            return null;
        }
    }

    public synchronized void reset() {
        history.clear();
    }

    /** Comma or newline separated keys, trimmed, blanks dropped. */
    public static List<String> splitKeys(String raw) {
        List<String> keys = new ArrayList<>();
        // "a, b\n\n c" gives [a, b, c]; null or blank text gives an empty list.
        for (String part : (raw == null ? "" : raw).split("[,\n]")) {
            if (!part.isBlank()) keys.add(part.trim());
        }
        return keys;
    }

    /** customBaseUrl when set, else the provider's preset; OZEL has none. */
    private static String baseUrl(HexConfig cfg) {
        if (cfg.customBaseUrl != null && !cfg.customBaseUrl.isBlank()) return cfg.customBaseUrl.replaceAll("/+$", "");
        return switch (cfg.provider) {
            case OPENAI -> "https://api.openai.com/v1";
            case ANTHROPIC -> "https://api.anthropic.com/v1";
            case GEMINI -> "https://generativelanguage.googleapis.com/v1beta/openai";
            case NVIDIA -> "https://integrate.api.nvidia.com/v1";
            case GROQ -> "https://api.groq.com/openai/v1";
            case OZEL -> null;
        };
    }

    private static JsonObject message(String role, String content) {
        JsonObject m = part("role", role);
        m.addProperty("content", content);
        return m;
    }

    private static JsonObject part(String name, String value) {
        JsonObject p = new JsonObject();
        p.addProperty(name, value);
        return p;
    }

    private synchronized void remember(String text, String reply) {
        history.add(message("user", text));
        history.add(message("assistant", reply));
        while (history.size() > 20) history.remove(0);
    }

    /** JSON from the first '{' to the last '}' (fences, chatter ignored); else plain speech. */
    static AssistantReply parse(String reply) {
        // With no '{', start is -1 and substring throws, which lands in the plain-speech fallback.
        int start = reply.indexOf('{');
        int end = reply.lastIndexOf('}');
        try {
            // For "```json\n{"say":"Hi"}\n```", only the braces are parsed, giving say "Hi" and no
            // commands.
            JsonObject json = JsonParser.parseString(reply.substring(start, end + 1)).getAsJsonObject();
            EmotionState.set(json.has("emotion") ? json.get("emotion").getAsString() : null);
            List<String> commands = new ArrayList<>();
            // A missing or non-array commands field gives an empty list. A non-string element
            // throws, and the whole reply falls back to plain speech.
            if (json.get("commands") instanceof JsonArray array) array.forEach(c -> commands.add(c.getAsString()));
            return new AssistantReply(json.has("say") ? json.get("say").getAsString() : "", commands);
        } catch (RuntimeException notJson) {
            EmotionState.set(null); // back to the default face
            return new AssistantReply(reply.trim(), new ArrayList<>());
        }
    }
}
