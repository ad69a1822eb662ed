// Stand-in for Minecraft.
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.*;
import net.minecraft.commands.*;
import net.minecraft.server.level.*;
import net.minecraft.server.players.*;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private int tickCount;
    public ServerLevel overworld() { return overworld; }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }
    public int getTickCount() { return tickCount; }
    /**
     * Only the overworld ticks here; the real server ticks every loaded dimension.
     */
    public void tickServer() {
        tickCount++;
        overworld.tick();
        ServerTickEvents.END_SERVER_TICK.handlers.forEach(h -> h.onEndTick(this));
    }
}
