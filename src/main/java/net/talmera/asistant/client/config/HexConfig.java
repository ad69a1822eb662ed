package net.talmera.asistant.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.talmera.asistant.Asistant;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Client configuration for the chatbot.
 * Stored as {@code asistant.json} in the Fabric config directory.
 */
public class HexConfig {

    /** Preset providers plus OZEL for a custom endpoint. */
    public enum Provider {
        OPENAI,
        ANTHROPIC,
        GEMINI,
        NVIDIA,
        GROQ,
        OZEL
    }

    /** UI skin; {@link #textureName()} gives the lower-case texture name. */
    public enum Skin {
        BLUE,
        GREEN,
        PURPLE,
        RED;

        public String textureName() {
            return name().toLowerCase();
        }
    }

    /** How the bot performs builds. */
    public enum BuildMode {
        INSTANT,
        REALISTIC
    }

    public Provider provider = Provider.OPENAI;
    public String llmApiKey = "";
    public String llmModel = "gpt-4o-mini";
    /** Speech-to-text has its own key, base URL and model, separate from the LLM settings. */
    public String sttApiKey = "";
    public String sttModel = "whisper-1";
    public String sttBaseUrl = "https://api.openai.com/v1";
    public BuildMode buildMode = BuildMode.INSTANT;
    public boolean enabled = true;

    /** Speech output: off, local Windows voice, or a remote API. */
    public enum TtsMode { KAPALI, WINDOWS, API }

    public boolean ttsEnabled = true;
    /** Defaults to the local Windows voice. */
    public TtsMode ttsMode = TtsMode.WINDOWS;
    /** TTS model and voice for the API mode. */
    public String ttsApiModel = "canopylabs/orpheus-v1-english";
    public String ttsApiVoice = "diana";
    public String ttsVoice = "";
    public Skin skin = Skin.BLUE;
    public boolean conversationMode = false;
    /** Custom LLM base URL. */
    public String customBaseUrl = "";

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static HexConfig instance;

    /**
     * Loaded lazily on the first call and cached afterwards; that first call may also write the
     * file. There is no locking, so concurrent first calls could each load.
     */
    public static HexConfig get() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    private static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve("asistant.json");
    }

    private static HexConfig load() {
        Path path = path();
        // When only the legacy file exists it is copied, not moved, to the new name. A failed copy
        // is ignored and loading falls through to defaults.
        if (!Files.exists(path)) {
            Path legacy = FabricLoader.getInstance().getConfigDir().resolve("alindchatbot.json");
            if (Files.exists(legacy)) {
                try {
                    Files.copy(legacy, path);
                } catch (IOException ignored) {
                }
            }
        }
        if (Files.exists(path)) {
            try {
                String json = Files.readString(path, StandardCharsets.UTF_8);
                HexConfig loaded = GSON.fromJson(json, HexConfig.class);
                // Gson returns null for an empty file. Fields missing from the JSON keep their
                // initializer values.
                if (loaded != null) {
                    // Replace a missing or old "playai" TTS model with the default,
                    // and save so it doesn't repeat.
                    if (loaded.ttsApiModel == null || loaded.ttsApiModel.isBlank()
                            || loaded.ttsApiModel.startsWith("playai")) {
                        // The voice is reset together with the model so the pair stays the shipped
                        // default.
                        loaded.ttsApiModel = "canopylabs/orpheus-v1-english";
                        loaded.ttsApiVoice = "diana";
                        loaded.save();
                    }
                    // Replace the old "tara" voice with the default.
                    if ("tara".equals(loaded.ttsApiVoice)) {
                        loaded.ttsApiVoice = "diana";
                        loaded.save();
                    }
                    return loaded;
                }
            } catch (Exception exception) {
                Asistant.LOGGER.warn("Could not read Asistant config, using defaults.", exception);
            }
        }
        HexConfig fresh = new HexConfig();
        fresh.save();
        return fresh;
    }

    public void save() {
        try {
            Path path = path();
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(this), StandardCharsets.UTF_8);
        } catch (IOException exception) {
            Asistant.LOGGER.warn("Could not save Asistant config.", exception);
        }
    }


    /** Whether LLM calls can proceed: enabled and an API key is set. */
    public boolean isLlmReady() {
        return enabled && llmApiKey != null && !llmApiKey.isBlank();
    }

    /**
     * Unlike isLlmReady, this ignores the enabled flag.
     */
    public boolean isSttReady() {
        return !effectiveSttApiKey().isBlank();
    }

    /**
     * Null maps to an empty string so callers can use isBlank without a null check.
     */
    public String effectiveSttApiKey() {
        return sttApiKey == null ? "" : sttApiKey;
    }

    /**
     * Base URL and model are returned as stored and may be blank, since the screen saves trimmed
     * input as is.
     */
    public String effectiveSttBaseUrl() {
        return sttBaseUrl;
    }

    public String effectiveSttModel() {
        return sttModel;
    }
}
