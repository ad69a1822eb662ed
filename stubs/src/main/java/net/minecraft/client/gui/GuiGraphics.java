// Stand-in for Minecraft.
package net.minecraft.client.gui;

import net.minecraft.network.chat.*;

public class GuiGraphics {
    public String drawn = "";
    public int guiWidth() { return 427; }
    /**
     * The text is only appended here; nothing is drawn.
     */
    public void textWithBackdrop(Font font, Component text, int x, int y, int width, int color) {
        drawn += text.getString();
    }
}
