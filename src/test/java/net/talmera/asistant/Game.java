/*
 * Runs the console game in a child JVM that shares this test's JDK and classpath, feeding it
 * scripted lines plus a final quit and returning everything it printed. When settings is not null,
 * it first writes config/asistant.json with the model and speech base URLs on a free local port,
 * and it also passes that port to the child. has() asserts substrings, and tone() writes WAV
 * fixtures for the mic input.
 */
package net.talmera.asistant;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/** Plays the console game in its own JVM with the given lines and gives back what it printed. */
public final class Game {
    /** @param settings extra asistant.json fields ("" for none), or null for no file */
    public static String play(Path dir, String settings, String... lines) throws Exception {
        int port;
        // Binding port 0 lets the OS choose a free port. The socket is closed at once so the child
        // can use that number.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        if (settings != null) {
            String url = "\"http://127.0.0.1:" + port + "/v1\"";
            Files.createDirectories(dir.resolve("config"));
            // Single quotes in settings become double quotes, and a comma is added only when
            // settings is non-empty. For example, 'skin':'RED' ends the object with
            // ,"skin":"RED"}.
            Files.writeString(dir.resolve("config/asistant.json"), "{\"provider\":\"OZEL\",\"llmApiKey\":\"key\","
                    + "\"sttApiKey\":\"key\",\"ttsMode\":\"API\",\"customBaseUrl\":" + url + ",\"sttBaseUrl\":" + url
                    + (settings.isEmpty() ? "" : ",") + settings.replace('\'', '"') + "}");
        }
        // redirectErrorStream merges stderr into stdout, so logs appear in the returned text.
        // readAllBytes blocks until the child closes its output.
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
                System.getProperty("java.class.path"), "-Dgame.dir=" + dir, "-Dmodel.port=" + port, "-Dmodel.key=key",
                "net.minecraft.client.main.Main").redirectErrorStream(true).start();
        try (OutputStream in = game.getOutputStream()) {
            in.write((String.join("\n", lines) + "\nquit\n").getBytes(UTF_8));
        }
        return new String(game.getInputStream().readAllBytes(), UTF_8);
    }

    public static String play(String settings, String... lines) throws Exception {
        return play(Files.createTempDirectory("game"), settings, lines);
    }

    public static void has(String out, String... parts) {
        for (String part : parts) assertTrue(out.contains(part), () -> "no '" + part + "' in:\n" + out);
    }

    /** A 16 kHz mono tone. */
    public static Path tone(double seconds) throws Exception {
        byte[] pcm = new byte[(int) (seconds * 16000) * 2];
        // Only the high byte is set, so samples reach about ±30*256 = ±7680, far above
        // VoiceRecorder's 200 RMS silence limit. For example, 1.5 s gives 48000 bytes.
        for (int i = 0; i < pcm.length; i += 2) pcm[i + 1] = (byte) (30 * Math.sin(i * 0.1));
        Path wav = Files.createTempFile("tone", ".wav");
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), new AudioFormat(16000, 16, 1, true, false),
                pcm.length / 2), AudioFileFormat.Type.WAVE, wav.toFile());
        return wav;
    }
}
