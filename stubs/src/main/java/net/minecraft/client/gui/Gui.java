// Stand-in for Minecraft.
package net.minecraft.client.gui;

import net.minecraft.client.multiplayer.chat.*;

public class Gui {
    private final ChatListener chatListener = new ChatListener();
    public ChatListener chatListener() { return chatListener; }
}