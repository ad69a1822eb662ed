// Stand-in for Minecraft.
package net.minecraft.world.food;

public class FoodData {
    public int getFoodLevel() { return 20; }
}