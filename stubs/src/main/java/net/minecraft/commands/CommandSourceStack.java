// Stand-in for Minecraft.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.*;
import net.minecraft.network.chat.*;
import net.minecraft.server.level.*;
import net.minecraft.server.permissions.*;

public class CommandSourceStack {
    private final ServerPlayer player;
    public final PermissionSet permission;
    public CommandSourceStack(ServerPlayer player, PermissionSet permission) {
        this.player = player;
        this.permission = permission;
    }
    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }
    public CommandSourceStack withPermission(PermissionSet permission) { return new CommandSourceStack(player, permission); }
    public String getTextName() { return player.getName().getString(); }
    /**
     * Failures reach the player as a plain system message, not styled red.
     */
    public void sendFailure(Component message) { player.sendSystemMessage(message); }
}
