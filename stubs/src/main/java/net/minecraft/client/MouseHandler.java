// Stand-in for Minecraft.
package net.minecraft.client;

public class MouseHandler {
    /**
     * Here grab state follows only whether a screen is open.
     */
    public boolean isMouseGrabbed() { return Minecraft.getInstance().screen == null; }
}
