// Stand-in for Minecraft.
package net.minecraft.client.multiplayer;

import java.util.*;
import net.minecraft.core.particles.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;

public class ClientLevel extends Level {
    private final ServerLevel server;
    public final Map<String, Integer> particles = new TreeMap<>();
    public ClientLevel(ServerLevel server) {
        super(true, server.blocks, server.entities);
        this.server = server;
    }
    public long getDayTime() { return server.getDayTime(); }
    public long getGameTime() { return server.getGameTime(); }
    public Iterable<Entity> entitiesForRendering() { return entities; }
    public void addParticle(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {
        // Particles are only counted by type name here; position and motion are ignored.
        particles.merge(type.name(), 1, Integer::sum);
    }
}
