// Stand-in for Minecraft.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions ENCHANT = new ParticleOptions("enchant");
}