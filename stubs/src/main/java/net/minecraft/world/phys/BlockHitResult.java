// Stand-in for Minecraft.
package net.minecraft.world.phys;

import net.minecraft.core.*;

public class BlockHitResult extends HitResult {
    private final BlockPos pos;
    public BlockHitResult(BlockPos pos) { this.pos = pos; }
    public BlockPos getBlockPos() { return pos; }
    /**
     * Always BLOCK, unlike Minecraft, which gives MISS when nothing was hit.
     */
    public Type getType() { return Type.BLOCK; }
}
