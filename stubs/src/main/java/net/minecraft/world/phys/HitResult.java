// Stand-in for Minecraft.
package net.minecraft.world.phys;

public abstract class HitResult {
    public enum Type { BLOCK }
    public abstract Type getType();
}