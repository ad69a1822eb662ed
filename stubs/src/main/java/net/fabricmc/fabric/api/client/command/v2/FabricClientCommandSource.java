// Stand-in for Fabric API.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.client.*;
import net.minecraft.network.chat.*;

public class FabricClientCommandSource {
    public void sendFeedback(Component message) {
        Minecraft.getInstance().gui.chatListener().handleSystemMessage(message, false);
    }
}