// Stand-in for Minecraft.
package net.minecraft.client.gui;

import net.minecraft.network.chat.*;

public class Font {
    /**
     * Six units per character, not the game's glyph widths.
     */
    public int width(Component text) { return text.getString().length() * 6; }
}
