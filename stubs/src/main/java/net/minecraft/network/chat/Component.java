// Stand-in for Minecraft.
package net.minecraft.network.chat;

import net.minecraft.client.resources.language.*;

public final class Component {
    private final String text;
    private final Object[] args;
    private Component(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }
    public static Component literal(String text) { return new Component(text, null); }
    public static Component translatable(String key, Object... args) { return new Component(key, args); }
    public String getString() {
        if (args == null) return text;
        Object[] shown = args.clone();
        for (int i = 0; i < shown.length; i++) { if (shown[i] instanceof Component c) shown[i] = c.getString(); }
        return I18n.get(text, shown);
    }
}