// Stand-in for the microphone and speaker (javax.sound mixer).
package standin;

import java.lang.reflect.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import javax.sound.sampled.*;
import javax.sound.sampled.spi.*;

// The mixer and its lines are proxies: the methods callers use do the work, the rest answer 0, false, null or [].
public class SoundMixer extends MixerProvider {
    private static final Queue<Path> CLIPS = new ConcurrentLinkedQueue<>();
    private static final AudioFormat PCM = new AudioFormat(AudioSystem.NOT_SPECIFIED, 16, 1, true, false);
    private static final Line.Info MIC = new DataLine.Info(TargetDataLine.class, PCM);
    private static final Line.Info SPEAKER = new DataLine.Info(SourceDataLine.class, PCM);
    private static final Mixer.Info INFO = new Mixer.Info("Stand-in sound", "standin", "mic clips, timed speaker", "1") { };

    public static void queueClip(Path wav) {
        CLIPS.add(wav);
    }

    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] {INFO};
    }

    public Mixer getMixer(Mixer.Info info) {
        return proxy(Mixer.class, (p, m, a) -> switch (m.getName()) {
            case "getMixerInfo" -> INFO;
            case "getLineInfo" -> new Line.Info(Mixer.class);
            case "getSourceLineInfo" -> new Line.Info[] {SPEAKER};
            case "getTargetLineInfo" -> new Line.Info[] {MIC};
            case "isLineSupported" -> ((Line.Info) a[0]).matches(MIC) || ((Line.Info) a[0]).matches(SPEAKER);
            // Any description that matches neither line gets a speaker line, where a real mixer
            // throws IllegalArgumentException.
            case "getLine" -> new Stream(((Line.Info) a[0]).matches(MIC)).line;
            case "getMaxLines" -> AudioSystem.NOT_SPECIFIED;
            default -> null;
        });
    }

    private static <T> T proxy(Class<T> type, InvocationHandler work) {
        return type.cast(Proxy.newProxyInstance(SoundMixer.class.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            if (m.getName().equals("equals")) return p == a[0];
            Object r = work.invoke(p, m, a);
            Class<?> t = m.getReturnType();
            if (r != null || t == void.class || !t.isPrimitive() && !t.isArray()) return r;
            return t.isArray() ? Array.newInstance(t.getComponentType(), 0) : Array.get(Array.newInstance(t, 1), 0);
        }));
    }

    // Bytes move in real time: the microphone serves the next queued clip, then silence; the speaker tells its length.
    private static final class Stream implements InvocationHandler {
        final boolean mic;
        final DataLine line;
        AudioFormat format = PCM;
        boolean running, open, told;
        byte[] clip = new byte[0];
        long done, startNanos;

        Stream(boolean mic) {
            this.mic = mic;
            line = mic ? proxy(TargetDataLine.class, this) : proxy(SourceDataLine.class, this);
        }

        double rate() {
            return format.getFrameRate() * format.getFrameSize();
        }

        public synchronized Object invoke(Object p, Method m, Object[] a) throws Exception {
            switch (m.getName()) {
                case "open" -> {
                    // A requested buffer size is ignored and getBufferSize answers 0, unlike a
                    // real line.
                    if (a != null) format = (AudioFormat) a[0];
                    open = true;
                    if (mic) load();
                }
                case "start" -> {
                    startNanos = System.nanoTime() - (long) (done * 1e9 / rate());
                    running = true;
                }
                // drain returns at once, since write has already waited out the play time; a real
                // line's drain blocks until its buffer has played.
                case "stop", "close", "drain" -> {
                    if (!mic && !told && open && !m.getName().equals("stop")) {
                        told = true;
                        System.out.println(String.format(Locale.ROOT, "[speaker] played %.1f s", done / rate()));
                    }
                    running &= m.getName().equals("drain");
                    open &= !m.getName().equals("close");
                    notifyAll();
                }
                case "getFormat" -> { return format; }
                case "getLineInfo" -> { return mic ? MIC : SPEAKER; }
                case "read" -> { return read((byte[]) a[0], (int) a[1], (int) a[2]); }
                case "write" -> {
                    int len = (int) a[2] - (int) a[2] % format.getFrameSize();
                    // Sleeps for the whole play time of the bytes and then drops them, where a
                    // real line blocks only while its buffer is full; for example 32000 bytes at
                    // 16000 Hz mono 16-bit wait one second.
                    Thread.sleep((long) (len * 1000 / rate()));
                    done += len;
                    return len;
                }
                default -> { }
            }
            return null;
        }

        private void load() throws Exception {
            Path next = CLIPS.poll();
            clip = new byte[0];
            done = 0;
            if (next == null) return;
            try (AudioInputStream in = AudioSystem.getAudioInputStream(next.toFile())) {
                clip = (in.getFormat().matches(format) ? in : AudioSystem.getAudioInputStream(format, in)).readAllBytes();
            }
        }

        // Blocks until the bytes are due; stop() or close() ends the wait with what was read so far.
        private int read(byte[] b, int off, int len) throws InterruptedException {
            int frame = format.getFrameSize(), n = 0;
            len -= len % frame;
            while (n < len && running) {
                long due = (long) ((System.nanoTime() - startNanos) * rate() / 1e9);
                int ready = (int) Math.min(len - n, due - done);
                ready -= ready % frame;
                for (int i = 0; i < ready; i++, done++) b[off + n++] = done < clip.length ? clip[(int) done] : 0;
                if (ready <= 0) wait(10);
            }
            return n;
        }
    }
}
