/*
 * Captures microphone audio between start() and stop() and returns it as WAV bytes. start() opens
 * a TargetDataLine and launches a daemon reader thread that copies 3200-byte chunks into an
 * in-memory buffer while the volatile recording flag is set. stop() clears the flag, closes the
 * line, and waits a bounded time for the reader. It then returns null for clips that are too short
 * or too quiet, and otherwise returns the PCM wrapped as WAV. Calling stop() without a successful
 * start() returns null.
 */
package net.talmera.asistant.client.voice;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.TargetDataLine;

import net.talmera.asistant.Asistant;

/**
 * Push-to-talk microphone capture: 16 kHz, 16-bit, mono PCM, handed back as WAV.
 */
public class VoiceRecorder {
    /**
     * Signed little-endian samples with 2-byte frames, so one second is 32000 bytes.
     */
    private static final AudioFormat FORMAT = new AudioFormat(16000f, 16, 1, true, false);
    /** 0.3 s of 16-bit mono samples. */
    private static final int MIN_BYTES = 16000 * 2 * 3 / 10;
    /** Clips quieter than this RMS count as silence. */
    private static final double SILENCE_RMS = 200;

    /**
     * Volatile so the reader thread sees the false written by stop().
     */
    private volatile boolean recording;
    private TargetDataLine line;
    private Thread reader;
    private ByteArrayOutputStream buffer;

    public boolean isRecording() {
        return recording;
    }

    public boolean start() {
        TargetDataLine l = null;
        try {
            l = AudioSystem.getTargetDataLine(FORMAT);
            l.open(FORMAT);
            l.start();
        } catch (Exception e) {
            Asistant.LOGGER.warn("No microphone line available", e);
            if (l != null) l.close();
            return false;
        }
        // The lambda needs effectively final locals, and l is reassigned inside the try, so the
        // line and buffer are captured through these copies.
        TargetDataLine mic = l;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        line = mic;
        buffer = out;
        recording = true;
        // read() returns early once stop() stops and closes the line.
        reader = new Thread(() -> {
            byte[] chunk = new byte[3200]; // 0.1 s
            while (recording) {
                int n = mic.read(chunk, 0, chunk.length);
                if (n <= 0) break;
                out.write(chunk, 0, n);
            }
        }, "Asistant-Mic");
        reader.setDaemon(true);
        reader.start();
        return true;
    }

    /** WAV bytes, or null when the clip is too short or silent. */
    public byte[] stop() {
        if (!recording) return null;
        recording = false;
        line.stop();
        line.close();
        try {
            reader.join(2000); // bounded so a stuck driver cannot freeze the game thread
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        byte[] pcm = buffer.toByteArray();
        // MIN_BYTES is 16000*2*3/10 = 9600. For example, a 0.2 s clip of 6400 bytes returns null
        // before rms() is reached, so rms() never sees an empty array.
        if (pcm.length < MIN_BYTES || rms(pcm) < SILENCE_RMS) return null;
        try {
            ByteArrayOutputStream wav = new ByteArrayOutputStream();
            AudioInputStream in = new AudioInputStream(new ByteArrayInputStream(pcm), FORMAT,
                    pcm.length / FORMAT.getFrameSize());
            AudioSystem.write(in, AudioFileFormat.Type.WAVE, wav);
            return wav.toByteArray();
        } catch (Exception e) {
            Asistant.LOGGER.warn("Could not encode recording", e);
            return null;
        }
    }

    private static double rms(byte[] pcm) {
        long sum = 0;
        int samples = pcm.length / 2;
        for (int i = 0; i < samples * 2; i += 2) {
            // The low byte is masked to stay unsigned and the high byte keeps its sign. For
            // example, bytes 0x10 and 0xFF give 0xFFFFFF10, and the short cast makes that -240.
            int s = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            // Each square can reach 32768², which is 2^30, so an int sum would overflow after a
            // few samples.
            sum += (long) s * s;
        }
        return Math.sqrt((double) sum / samples);
    }
}
