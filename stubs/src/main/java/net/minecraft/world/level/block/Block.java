// Stand-in for Minecraft.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.state.*;

public class Block {
    private final BlockState state = new BlockState(this);
    public BlockState defaultBlockState() { return state; }
    /**
     * Makes a new item from the block's id, unlike Minecraft, which returns the item registered
     * for the block.
     */
    public Item asItem() { return new Item(BuiltInRegistries.BLOCK.getKey(this)); }
}
