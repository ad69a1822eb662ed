// Stand-in for Minecraft.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.*;
import net.minecraft.network.chat.*;

public class StringWidget extends AbstractWidget {
    private final Component text;
    public StringWidget(int x, int y, int width, int height, Component text, Font font) { this.text = text; }
    public String toString() { return "text " + text.getString(); }
}