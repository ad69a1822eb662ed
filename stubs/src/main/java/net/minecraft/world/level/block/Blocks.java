// Stand-in for Minecraft.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;

public final class Blocks {
    public static final Block AIR = register("air");
    public static final Block FARMLAND = register("farmland");
    public static final Block WATER = register("water");
    public static final Block WHEAT = register("wheat");
    static {
        // Registers only these names, far fewer blocks than Minecraft has.
        for (String name : "stone,dirt,grass_block,sand,cobblestone,glass,torch,oak_log,oak_planks,coal_ore,iron_ore,gold_ore,diamond_ore,chest".split(",")) {
            register(name);
        }
    }
    public static void bootstrap() { }
    private static Block register(String name) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), new Block());
    }
}
