// Stand-in for Minecraft.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.server.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private long dayTime = 1000;
    private long gameTime;
    public ServerLevel(MinecraftServer server) {
        super(false, new HashMap<>(), new ArrayList<>());
        this.server = server;
    }
    public MinecraftServer getServer() { return server; }
    public long getDayTime() { return dayTime; }
    public void setDayTime(long dayTime) { this.dayTime = dayTime; }
    public long getGameTime() { return gameTime; }
    public void tick() {
        gameTime++;
        dayTime++;
        for (Entity e : List.copyOf(entities)) {
            if (e.isRemoved()) continue;
            if (e instanceof Mob mob && !mob.isPersistenceRequired()) {
                // With no players every non-persistent mob that allows it despawns; Minecraft
                // skips despawning then and also despawns randomly past 32 blocks.
                double nearest = server.getPlayerList().getPlayers().stream()
                        .mapToDouble(mob::distanceToSqr).min().orElse(Double.MAX_VALUE);
                if (nearest > 128 * 128 && mob.removeWhenFarAway(nearest)) {
                    mob.discard();
                    continue;
                }
            }
            e.tick();
            for (Entity passenger : e.getPassengers()) passenger.setPos(e.getX(), e.getY() + 0.8, e.getZ());
        }
        entities.removeIf(Entity::isRemoved);
    }
}
