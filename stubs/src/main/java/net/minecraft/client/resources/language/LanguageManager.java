// Stand-in for Minecraft.
package net.minecraft.client.resources.language;

public class LanguageManager {
    public String getSelected() { return "en_us"; }
}