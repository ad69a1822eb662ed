// Stand-in for Minecraft.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public enum Type { KEYSYM }
    /**
     * Reads the stub window's key set, where Minecraft asks GLFW for the key state.
     */
    public static boolean isKeyDown(Window window, int key) { return window.keysDown.contains(key); }
}
