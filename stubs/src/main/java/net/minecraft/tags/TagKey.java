// Stand-in for Minecraft.
package net.minecraft.tags;

public record TagKey(String name) { }