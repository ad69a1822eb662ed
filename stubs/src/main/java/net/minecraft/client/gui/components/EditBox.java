// Stand-in for Minecraft.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.*;
import net.minecraft.network.chat.*;

public class EditBox extends AbstractWidget {
    private final Component name;
    private String value = "";
    private int maxLength = 32;
    public EditBox(Font font, int x, int y, int width, int height, Component name) { this.name = name; }
    public void setMaxLength(int maxLength) { this.maxLength = maxLength; }
    public void setValue(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
    }
    public String getValue() { return value; }
    /**
     * The hint is discarded here.
     */
    public void setHint(Component hint) { }
    public String toString() { return "box " + name.getString() + " = " + value; }
}
