// Stand-in for Minecraft.
package net.minecraft.world.entity.player;

public class Inventory { }