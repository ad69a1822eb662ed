// Stand-in for Minecraft.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.*;

public record BlockState(Block getBlock) {
    /**
     * Only this air block counts, unlike Minecraft, where cave air and void air count too.
     */
    public boolean isAir() { return getBlock == Blocks.AIR; }
}
