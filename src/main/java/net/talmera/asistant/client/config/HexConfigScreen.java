/*
 * Lets the player edit the shared HexConfig singleton. The constructor copies the enum and boolean
 * settings into working fields, and the cycle buttons built in init write only to those fields.
 * The text settings live in edit boxes that init fills from the config. Nothing reaches the config
 * until saveAndClose copies the fields and the trimmed box texts back, saves to disk and returns
 * to the parent screen. The cancel path only returns, so unsaved choices are dropped.
 */
package net.talmera.asistant.client.config;

import java.util.Locale;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Config panel: LLM provider, model, API key, build mode, and speech options. */
public class HexConfigScreen extends Screen {

    private final Screen parent;
    /**
     * This is the same object HexConfig.get() hands to the rest of the client, so writing to it
     * changes live settings at once; that is why edits wait in the fields below until Save is
     * pressed.
     */
    private final HexConfig config;

    private EditBox llmKeyBox;
    private EditBox llmModelBox;
    private EditBox sttKeyBox;
    private EditBox sttUrlBox;
    private EditBox sttModelBox;
    private HexConfig.Provider provider;

    /**
     * These working copies start from the config and are changed by the cycle-button callbacks;
     * each time init runs, the buttons start from these values rather than from the config.
     */
    private HexConfig.BuildMode buildMode;
    private boolean enabled;
    private boolean tts;
    private HexConfig.TtsMode ttsMode;
    private HexConfig.Skin skin;
    private boolean conversation;
    private EditBox customUrlBox;

    public HexConfigScreen(Screen parent) {
        super(Component.literal("Asistant Asistan Ayarları"));
        this.parent = parent;
        this.config = HexConfig.get();
        this.provider = config.provider;
        this.buildMode = config.buildMode;
        this.enabled = config.enabled;
        this.tts = config.ttsEnabled;
        this.ttsMode = config.ttsMode;
        this.skin = config.skin;
        this.conversation = config.conversationMode;
    }

    @Override
    protected void init() {
        // The panel is 310 px wide and centred, so labels take 95 px and fields fill the remaining
        // 211 px; with width 400 that gives left 45, fieldX 144 and a right edge at 355, which is
        // left + 310.
        int cx = width / 2;
        int left = cx - 155;
        int labelW = 95;
        int fieldX = left + labelW + 4;
        int fieldW = 310 - labelW - 4;
        int rowH = 22;
        // The form starts 120 px above the centre but never higher than 8 px, so a 240 px tall
        // window starts at 8 rather than 0.
        int y = Math.max(8, height / 2 - 120);

        // ── LLM SAĞLAYICI ──
        addRenderableWidget(new StringWidget(left, y, 310, 10,
                Component.translatable("asistant.cfg.title"), font));
        y += 14;

        // Each label sits 5 px lower than its row so the 10 px text lines up with the middle of
        // the 20 px widget beside it.
        addRenderableWidget(new StringWidget(left, y + 5, labelW, 10,
                Component.translatable("asistant.cfg.provider"), font));
        addRenderableWidget(CycleButton.<HexConfig.Provider>builder(p -> Component.literal(p.name()), provider)
                .withValues(HexConfig.Provider.values())
                .create(fieldX, y, fieldW, 20, Component.literal("Provider"),
                        (btn, value) -> provider = value));
        y += rowH;

        addRenderableWidget(new StringWidget(left, y + 5, labelW, 10,
                Component.translatable("asistant.cfg.llm_key"), font));
        llmKeyBox = new EditBox(font, fieldX, y, fieldW, 20,
                Component.translatable("asistant.cfg.llm_key"));
        // The limit is set before setValue because EditBox cuts a longer value down to the maximum
        // length, so a stored key over 512 characters would be shortened here.
        llmKeyBox.setMaxLength(512);
        llmKeyBox.setValue(config.llmApiKey);
        llmKeyBox.setHint(Component.translatable("asistant.cfg.hint.keys"));
        addRenderableWidget(llmKeyBox);
        y += rowH;

        addRenderableWidget(new StringWidget(left, y + 5, labelW, 10,
                Component.translatable("asistant.cfg.llm_model"), font));
        llmModelBox = new EditBox(font, fieldX, y, fieldW, 20,
                Component.translatable("asistant.cfg.llm_model"));
        llmModelBox.setMaxLength(128);
        llmModelBox.setValue(config.llmModel);
        llmModelBox.setHint(Component.literal("gemini-2.5-flash / llama-3.3-70b-versatile"));
        addRenderableWidget(llmModelBox);
        y += rowH;

        addRenderableWidget(new StringWidget(left, y + 5, labelW, 10,
                Component.translatable("asistant.cfg.custom_url"), font));
        customUrlBox = new EditBox(font, fieldX, y, fieldW, 20,
                Component.translatable("asistant.cfg.custom_url"));
        customUrlBox.setMaxLength(256);
        customUrlBox.setValue(config.customBaseUrl);
        customUrlBox.setHint(Component.translatable("asistant.cfg.hint.custom"));
        addRenderableWidget(customUrlBox);
        y += rowH;

        // ── STT: Ayrı sağlayıcı ──
        addRenderableWidget(new StringWidget(left, y + 5, labelW, 10,
                Component.translatable("asistant.cfg.stt_key"), font));
        sttKeyBox = new EditBox(font, fieldX, y, fieldW, 20,
                Component.translatable("asistant.cfg.stt_key"));
        sttKeyBox.setMaxLength(512);
        sttKeyBox.setValue(config.sttApiKey);
        sttKeyBox.setHint(Component.literal("OpenAI sk-... / Groq gsk_..."));
        addRenderableWidget(sttKeyBox);
        y += rowH;

        addRenderableWidget(new StringWidget(left, y + 5, labelW, 10,
                Component.translatable("asistant.cfg.stt_addr"), font));
        // The STT row splits the field width: the URL box is 130 px, and the model box starts 4 px
        // after it and is fieldW - 134 = 77 px wide, so both end at the panel's right edge.
        sttUrlBox = new EditBox(font, fieldX, y, 130, 20, Component.literal("STT Base URL"));
        sttUrlBox.setMaxLength(256);
        sttUrlBox.setValue(config.sttBaseUrl);
        sttUrlBox.setHint(Component.literal("https://api.openai.com/v1"));
        addRenderableWidget(sttUrlBox);
        sttModelBox = new EditBox(font, fieldX + 134, y, fieldW - 134, 20, Component.literal("STT Model"));
        sttModelBox.setMaxLength(64);
        sttModelBox.setValue(config.sttModel);
        sttModelBox.setHint(Component.literal("whisper-1"));
        addRenderableWidget(sttModelBox);
        y += rowH;

        addRenderableWidget(CycleButton.<HexConfig.BuildMode>builder(m -> Component.translatable(
                        m == HexConfig.BuildMode.INSTANT
                                ? "asistant.cfg.build_instant"
                                : "asistant.cfg.build_realistic"), buildMode)
                .withValues(HexConfig.BuildMode.values())
                .create(left, y, 152, 20, Component.translatable("asistant.cfg.build"),
                        (btn, value) -> buildMode = value));
        // The skin label nests a second translation built from the texture name, so BLUE becomes
        // the key asistant.cfg.skin.blue.
        addRenderableWidget(CycleButton.<HexConfig.Skin>builder(s -> Component.translatable(
                        "asistant.cfg.skin", Component.translatable("asistant.cfg.skin." + s.textureName())), skin)
                .withValues(HexConfig.Skin.values())
                .create(left + 158, y, 152, 20, Component.translatable("asistant.cfg.skin_label"),
                        (btn, value) -> skin = value));
        y += rowH;

        addRenderableWidget(CycleButton.onOffBuilder(enabled)
                .create(left, y, 152, 20, Component.translatable("asistant.cfg.enabled"),
                        (btn, value) -> enabled = value));
        // Mode names are lower-cased with Locale.ROOT so the key stays the same in every locale;
        // KAPALI becomes asistant.cfg.tts.kapali.
        addRenderableWidget(CycleButton.<HexConfig.TtsMode>builder(m -> Component.translatable(
                        "asistant.cfg.tts", Component.translatable("asistant.cfg.tts." + m.name().toLowerCase(Locale.ROOT))),
                        ttsMode)
                .withValues(HexConfig.TtsMode.values())
                .create(left + 158, y, 152, 20, Component.translatable("asistant.cfg.tts_label"),
                        (btn, value) -> ttsMode = value));
        y += rowH;
        addRenderableWidget(CycleButton.onOffBuilder(conversation)
                .create(left, y, 310, 20, Component.translatable("asistant.cfg.conversation"),
                        (btn, value) -> conversation = value));
        // The extra 4 px sets the Save and Cancel row apart from the settings above it.
        y += rowH + 4;

        addRenderableWidget(Button.builder(Component.translatable("asistant.cfg.save"), btn -> saveAndClose())
                .bounds(left, y, 152, 20).build());
        // Cancel writes nothing, so the config keeps its previous values.
        addRenderableWidget(Button.builder(Component.translatable("asistant.cfg.cancel"), btn -> onClose())
                .bounds(left + 158, y, 152, 20).build());
    }

    private void saveAndClose() {
        config.provider = provider;
        config.buildMode = buildMode;
        config.enabled = enabled;
        // The enabled flag follows the chosen mode, so KAPALI turns speech off and WINDOWS or API
        // turn it on.
        config.ttsEnabled = ttsMode != HexConfig.TtsMode.KAPALI;
        config.ttsMode = ttsMode;
        config.skin = skin;
        config.conversationMode = conversation;

        // Trimming drops whitespace around pasted text; an empty or blank key makes isLlmReady or
        // isSttReady return false.
        config.llmApiKey = llmKeyBox.getValue().trim();
        config.llmModel = llmModelBox.getValue().trim();
        config.customBaseUrl = customUrlBox.getValue().trim();
        config.sttApiKey = sttKeyBox.getValue().trim();
        config.sttBaseUrl = sttUrlBox.getValue().trim();
        config.sttModel = sttModelBox.getValue().trim();

        // save logs write failures instead of throwing, so the screen still closes and the
        // in-memory config keeps the new values even if the file was not written.
        config.save();
        onClose();
    }

    @Override
    public void onClose() {
        // Save, Cancel and the Escape key all end here, and each of them returns to the screen
        // that opened this one.
        minecraft.setScreenAndShow(parent);
    }
}
