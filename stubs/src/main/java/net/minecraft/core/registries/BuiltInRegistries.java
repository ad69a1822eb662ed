// Stand-in for Minecraft.
package net.minecraft.core.registries;

import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.block.*;

public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>() {
        public Block getValue(Identifier id) { return getOptional(id).orElse(Blocks.AIR); }
    };
    /**
     * Unknown id gives null, not Minecraft's default pig.
     */
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>();
    static {
        Blocks.bootstrap();
        EntityType.bootstrap();
    }
}
