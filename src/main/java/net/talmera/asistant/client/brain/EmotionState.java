package net.talmera.asistant.client.brain;

/**
 * Asistanın anlık ifadesi. Geçici olarak ayarlanır; süresi dolunca
 * varsayılan HAPPY ifadesine döner.
 */
public final class EmotionState {
    public enum Emotion {
        HAPPY,      // neşeli / varsayılan
        THINKING,   // dinliyor veya düşünüyor
        SAD;        // üzgün

        /** Doku adında kullanılan sonek. */
        public String textureSuffix() {
            return switch (this) {
                case HAPPY -> "happy";
                case THINKING -> "thinking";
                case SAD -> "sad";
            };
        }
    }

    private static volatile Emotion current = Emotion.HAPPY;
    /** Geçici ifadeler belli süre sonra varsayılana döner; sabit üzgünlük olmaz. */
    private static volatile long expiresAtMillis = 0L;

    private EmotionState() {}

    /** Ada göre ifade ayarla. Bilinmeyen ad varsayılan yüze döner. */
    public static void set(String name) {
        // null becomes "" and falls to HAPPY. English names and Turkish spellings, with or without
        // diacritics, are accepted.
        current = switch (name == null ? "" : name.toLowerCase().trim()) {
            case "thinking", "dusunuyor", "düşünüyor" -> Emotion.THINKING;
            case "sad", "uzgun", "üzgün" -> Emotion.SAD;
            default -> Emotion.HAPPY;
        };
        // 20 sn sonra kendiliğinden varsayılana döner.
        expiresAtMillis = System.currentTimeMillis() + 20_000L;
    }

    /** İstek gönderilirken hemen düşünen yüzü göster (en fazla 60 sn). */
    public static void setThinkingNow() {
        current = Emotion.THINKING;
        // Longer than set() so a slow reply keeps the thinking face.
        expiresAtMillis = System.currentTimeMillis() + 60_000L;
    }

    /** Şu anda gösterilecek ifade — süresi dolduysa HAPPY. */
    public static Emotion current() {
        return System.currentTimeMillis() > expiresAtMillis ? Emotion.HAPPY : current;
    }
}
