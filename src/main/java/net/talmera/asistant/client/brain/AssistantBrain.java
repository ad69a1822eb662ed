package net.talmera.asistant.client.brain;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.talmera.asistant.client.Lang;
import net.talmera.asistant.client.config.HexConfig;
import net.talmera.asistant.client.net.ClientActionSender;
import net.talmera.asistant.client.voice.VoiceRecorder;
import net.talmera.asistant.client.voice.WhisperClient;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.network.chat.Component;

/**
 * İstemci tarafı çekirdek: ses kaydı alır, Whisper ile metne çevirir, metni
 * oyun durumuyla birlikte LLM'e gönderir ve yanıtı {@link ClientActionSender}
 * ile iletir.
 *
 * İşler tek bir arka plan iş parçacığında döner; geri bildirim iletileri
 * oyun iş parçacığında yazılır.
 */
public class AssistantBrain {
    private static final AssistantBrain INSTANCE = new AssistantBrain();

    private final VoiceRecorder recorder = new VoiceRecorder();
    private final WhisperClient whisper = new WhisperClient();
    private final LlmClient llm = new LlmClient();
    /**
     * One thread runs requests strictly one after another. As a daemon it does not keep the game
     * process alive at exit.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Asistant-Brain");
        t.setDaemon(true);
        return t;
    });

    /**
     * Volatile because the game thread sets it, the worker clears it, and the HUD reads it every
     * frame.
     */
    private volatile boolean busy;
    /** Son tur mikrofondan başladıysa konuşma modu sesli olarak sürdürülebilir. */
    private volatile boolean voiceSession;

    public static AssistantBrain get() {
        return INSTANCE;
    }

    public boolean isRecording() {
        return recorder.isRecording();
    }

    /** V basıldı: kaydı başlat. Yalnızca motor meşgul değilken. */
    public void startRecording() {
        if (busy || recorder.isRecording()) return;
        if (recorder.start()) {
            feedback(Lang.of("asistant.client.listening"));
        }
    }

    /** V bırakıldı: kaydı durdur, Whisper'a gönder, sonucu işle. */
    public void stopRecordingAndProcess() {
        if (!recorder.isRecording()) return;
        // A null result means the clip was unusable, reported as too short.
        byte[] wav = recorder.stop();
        if (wav == null) {
            feedback(Lang.of("asistant.client.too_short"));
            return;
        }
        if (!HexConfig.get().isSttReady()) {
            feedback(Lang.of("asistant.client.stt_missing"));
            return;
        }

        // The world state is captured here on the caller's thread, before the work moves to the
        // worker.
        String context = WorldContext.snapshot();
        // Set before submit, so a second request arriving at once is rejected instead of queued.
        busy = true;
        EmotionState.setThinkingNow(); // yanıt gelene kadar düşünen yüzü göster
        voiceSession = true;           // sesli tur: konuşma modu devam edebilir
        worker.submit(() -> {
            try {
                String text = whisper.transcribe(wav);
                if (text == null || text.isBlank()) {
                    feedback(Lang.of("asistant.client.stt_failed"));
                    return;
                }
                feedback(Lang.of("asistant.client.you_said", text));
                answer(text + context);
            } finally {
                // Cleared even if transcription or the LLM call throws.
                busy = false;
            }
            // Konuşma modu açıksa yeni bir dinleme penceresi açılır.
            maybeContinueConversation();
        });
    }

    /** Yazılı mesajı oyun durumuyla birlikte LLM'e gönderir. */
    public void handleText(String message) {
        if (busy) {
            feedback(Lang.of("asistant.client.busy"));
            return;
        }
        String context = WorldContext.snapshot();
        busy = true;
        voiceSession = false; // yazılı tur konuşma modunu sürdürmez
        EmotionState.setThinkingNow();
        worker.submit(() -> {
            try {
                answer(message + context);
            } finally {
                busy = false;
            }
        });
    }

    /** Konuşma modu açıksa 6 saniyelik bir kayıt penceresi açar; konuşma
     *  algılandıkça döngü sürer, sessizlikte veya anlaşılmayan seste biter. */
    private void maybeContinueConversation() {
        // Typed and screenshot turns clear or skip voiceSession, so only microphone turns
        // continue.
        if (!voiceSession || !HexConfig.get().conversationMode) return;

        if (!recorder.start()) return; // kayıt başlatılamadı
        feedback(Lang.of("asistant.client.conv_continue"));
        try {
            // Blocks the worker for the whole window. Any other queued task waits until it ends.
            Thread.sleep(6000); // konuşmaya başlamak için pencere
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        byte[] wav = recorder.stop();
        if (wav == null) {
            feedback(Lang.of("asistant.client.conv_end")); // sessizlik: dinlemeyi bırak
            return;
        }

        // busy stays false during the listening window itself. The HUD shows listening from the
        // recorder state instead.
        busy = true;
        try {
            String text = whisper.transcribe(wav);
            if (text == null || text.isBlank()) {
                feedback(Lang.of("asistant.client.conv_end"));
                return;
            }
            feedback(Lang.of("asistant.client.you_said", text));
            answer(text); // bu turda oyun durumu eklenmez
        } finally {
            busy = false;
        }
        // Each follow-up turn recurses. The chain ends on silence, unclear speech, a failed start,
        // or conversation mode being off.
        maybeContinueConversation();
    }

    public boolean isBusy() {
        return busy;
    }

    /**
     * Ekran görüntüsünü PNG olarak alıp soruyla ve oyun durumuyla birlikte
     * LLM'e gönderir.
     */
    public void handleLook(String question) {
        if (busy) {
            feedback(Lang.of("asistant.client.busy"));
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        String context = WorldContext.snapshot();
        busy = true;
        EmotionState.setThinkingNow();
        feedback(Lang.of("asistant.client.looking"));

        // The screenshot is read from the main render target on the game thread. Only the LLM call
        // is moved to the worker.
        mc.execute(() -> Screenshot.takeScreenshot(mc.gameRenderer.mainRenderTarget(), image -> {
            byte[] png;
            Path tmp = null;
            try {
                // Görüntüyü geçici dosyaya yazıp baytlarını oku.
                tmp = Files.createTempFile("asistant_look", ".png");
                image.writeToFile(tmp);
                png = Files.readAllBytes(tmp);
            } catch (Exception e) {
                // No worker task will run on this path, so busy must be cleared here.
                busy = false;
                feedback(Lang.of("asistant.client.screenshot_fail"));
                return;
            } finally {
                // The image is closed on both success and failure.
                image.close();
                if (tmp != null) tmp.toFile().delete();
            }

            worker.submit(() -> {
                try {
                    AssistantReply reply = llm.askWithImage(question + context, png);
                    if (reply == null) {
                        feedback(Lang.of("asistant.client.no_reply"));
                        return;
                    }
                    ClientActionSender.send(reply);
                } finally {
                    busy = false;
                }
            });
        }));
    }

    private void answer(String userMessage) {
        AssistantReply reply = llm.ask(userMessage);
        if (reply == null) {
            feedback(Lang.of("asistant.client.no_reply"));
            return;
        }
        ClientActionSender.send(reply);
    }

    public void resetConversation() {
        llm.reset();
    }

    /** Geri bildirimi oyun iş parçacığında sistem iletisi olarak yaz. */
    private void feedback(String text) {
        Minecraft mc = Minecraft.getInstance();
        // Called from the worker too, so the chat write is moved onto the game thread.
        mc.execute(() -> {
            if (mc.player != null && mc.gui != null) {
                mc.gui.chatListener().handleSystemMessage(Component.literal(text), false);
            }
        });
    }
}
