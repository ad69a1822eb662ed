// Stand-in for the language-model, speech-to-text and speech APIs.
package standin;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.awt.image.*;
import java.io.*;
import java.net.*;
import java.nio.charset.*;
import java.util.*;
import java.util.regex.*;
import javax.imageio.*;
import javax.sound.sampled.*;

public final class ModelServer {
    public static void start(int port, String key) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> handle(ex, key));
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }
    private static void handle(HttpExchange ex, String key) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            boolean anthropic = path.equals("/v1/messages");
            String given = anthropic ? ex.getRequestHeaders().getFirst("x-api-key")
                    : String.valueOf(ex.getRequestHeaders().getFirst("Authorization")).replaceFirst("^Bearer ", "");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (!key.equals(given)) {
                json(ex, 401, Map.of("error", "invalid api key"));
                return;
            }
            try {
                switch (path) {
                    // Both chat routes answer with a fixed-format JSON text built from the last
                    // user message instead of generated output: the first line echoed with the
                    // turn count and any image size, the words after " /" as commands, and an
                    // emotion word found in the text.
                    case "/v1/chat/completions", "/v1/messages" -> json(ex, 200, chat(parse(body), anthropic));
                    case "/v1/audio/transcriptions" -> json(ex, 200,
                            Map.of("text", transcribe(ex.getRequestHeaders().getFirst("Content-Type"), body)));
                    // Only the input field is read: the reply is a WAV of tones, one 50 ms tone
                    // per character (800 frames at 16000 Hz), whatever voice, model or format is
                    // asked for.
                    case "/v1/audio/speech" -> send(ex, 200, "audio/wav", speech(parse(body).get("input").getAsString()));
                    default -> json(ex, 404, Map.of("error", path));
                }
            } catch (Exception e) { json(ex, 400, Map.of("error", e.toString())); }
        }
    }
    private static JsonObject parse(byte[] body) {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }
    private static Object chat(JsonObject req, boolean anthropic) throws IOException {
        int turns = 0;
        JsonElement last = null;
        for (JsonElement m : req.getAsJsonArray("messages")) {
            if ("user".equals(m.getAsJsonObject().get("role").getAsString())) {
                turns++;
                last = m.getAsJsonObject().get("content");
            }
        }
        StringBuilder text = new StringBuilder();
        String image = "";
        if (last != null && last.isJsonPrimitive()) {
            text.append(last.getAsString());
        } else if (last != null) {
            for (JsonElement p : last.getAsJsonArray()) {
                JsonObject part = p.getAsJsonObject();
                switch (part.get("type").getAsString()) {
                    case "text" -> text.append(text.length() > 0 ? "\n" : "").append(part.get("text").getAsString());
                    case "image_url" -> image = size(part.getAsJsonObject("image_url").get("url").getAsString());
                    case "image" -> image = size(part.getAsJsonObject("source").get("data").getAsString());
                }
            }
        }
        String t = text.toString();
        System.out.println("[model] " + t);
        String[] parts = t.split("\n", 2)[0].split(" /");
        JsonArray commands = new JsonArray();
        for (int i = 1; i < parts.length; i++) { if (!parts[i].isBlank()) commands.add(parts[i].trim()); }
        JsonObject reply = new JsonObject();
        reply.addProperty("say", "(turn " + turns + ") " + parts[0].trim() + image);
        Matcher emotion = Pattern.compile("happy|thinking|sad").matcher(t.toLowerCase(Locale.ROOT));
        reply.addProperty("emotion", emotion.find() ? emotion.group() : "happy");
        reply.add("commands", commands);
        String r = reply.toString();
        // Only the content or choices field is filled, unlike the real responses, which also carry
        // fields such as id, model and usage.
        return anthropic ? Map.of("content", List.of(Map.of("type", "text", "text", r)))
                : Map.of("choices", List.of(Map.of("message", Map.of("role", "assistant", "content", r))));
    }
    private static String size(String base64) throws IOException {
        byte[] png = Base64.getDecoder().decode(base64.substring(base64.indexOf(',') + 1));
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(png));
        return img == null ? "" : " image " + img.getWidth() + "x" + img.getHeight();
    }
    private static String transcribe(String type, byte[] body) throws Exception {
        String boundary = "\r\n--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        int from = raw.indexOf("\r\n\r\n", raw.indexOf("name=\"file\"")) + 4;
        int to = raw.indexOf(boundary, from);
        try (AudioInputStream in = AudioSystem.getAudioInputStream(new ByteArrayInputStream(body, from, to - from))) {
            return String.format(Locale.ROOT, "speech of %.1f seconds", in.getFrameLength() / in.getFormat().getFrameRate());
        }
    }
    private static byte[] speech(String input) throws IOException {
        float rate = 16000;
        int per = 800;
        int frames = input.length() * per;
        byte[] pcm = new byte[frames * 2];
        for (int i = 0; i < frames; i++) {
            double hz = 300 + input.charAt(i / per) % 40 * 15;
            int sample = (int) (8000 * Math.sin(2 * Math.PI * hz * i / rate));
            pcm[2 * i] = (byte) sample;
            pcm[2 * i + 1] = (byte) (sample >> 8);
        }
        AudioFormat format = new AudioFormat(rate, 16, 1, true, false);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), format, frames),
                AudioFileFormat.Type.WAVE, out);
        return out.toByteArray();
    }
    private static void json(HttpExchange ex, int code, Object body) throws IOException {
        send(ex, code, "application/json", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }
    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        ex.getResponseBody().write(data);
    }
}
