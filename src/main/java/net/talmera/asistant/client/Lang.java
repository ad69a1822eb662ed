package net.talmera.asistant.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.language.I18n;

/**
 * Çevrilmiş dizeyi istemcinin seçili diliyle {@link I18n} üzerinden alır.
 */
public final class Lang {
    private Lang() {}

    /** Biçimlendirilmiş çeviri; bulunamayan anahtar
     *  {@link I18n#get} kuralıyla anahtarın kendisine döner. */
    public static String of(String key, Object... args) {
        return I18n.get(key, args);
    }

    /** Oyuncunun seçtiği dil Türkçe mi. */
    public static boolean isTurkish() {
        // Codes such as "tr_tr" match by prefix. Lowercasing also covers upper-case codes.
        return Minecraft.getInstance().getLanguageManager().getSelected()
                .toLowerCase().startsWith("tr");
    }
}
