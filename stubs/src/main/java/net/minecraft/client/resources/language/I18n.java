// Stand-in for Minecraft.
package net.minecraft.client.resources.language;

import java.util.*;

public final class I18n {
    public static final Map<String, String> LANGUAGE = new HashMap<>();
    public static String get(String key, Object... args) {
        String format = LANGUAGE.getOrDefault(key, key);
        // A bad format returns the raw pattern here.
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) { return format; }
    }
}
