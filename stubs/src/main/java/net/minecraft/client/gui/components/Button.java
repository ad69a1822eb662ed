// Stand-in for Minecraft: the button is its own builder.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.*;

public class Button extends AbstractWidget {
    private final Component message;
    private final OnPress onPress;
    private Button(Component message, OnPress onPress) {
        this.message = message;
        this.onPress = onPress;
    }
    public interface OnPress {
        void onPress(Button button);
    }
    public static Button builder(Component message, OnPress onPress) { return new Button(message, onPress); }
    /**
     * Position and size are ignored here.
     */
    public Button bounds(int x, int y, int width, int height) { return this; }
    public Button build() { return this; }
    public void onPress() { onPress.onPress(this); }
    public String toString() { return "button " + message.getString(); }
}
