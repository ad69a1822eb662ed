// Stand-in for Minecraft.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.*;

public class ClientPacketListener {
    public final ServerPlayer player;
    public ClientPacketListener(ServerPlayer player) { this.player = player; }
    public void sendCommand(String command) {
        // The command runs on the server directly, with no packet.
        player.level().getServer().getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
    }
}
