// Stand-in for Minecraft.
package net.minecraft.client.multiplayer.chat;

import net.minecraft.network.chat.*;

public class ChatListener {
    public void handleSystemMessage(Component message, boolean overlay) {
        // Prints with section-sign formatting codes removed.
        System.out.println("[chat] " + message.getString().replaceAll("§.", ""));
    }
}
