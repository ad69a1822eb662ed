// Stand-in for Minecraft.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.phys.*;

public abstract class Level {
    public static final int MAX_LEVEL_SIZE = 29999984;
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(Identifier.withDefaultNamespace("overworld"));
    public final Map<BlockPos, BlockState> blocks;
    public final List<Entity> entities;
    private final boolean clientSide;
    protected Level(boolean clientSide, Map<BlockPos, BlockState> blocks, List<Entity> entities) {
        this.clientSide = clientSide;
        this.blocks = blocks;
        this.entities = entities;
    }
    public boolean isClientSide() { return clientSide; }
    public abstract long getDayTime();
    public abstract long getGameTime();
    public boolean isBrightOutside() { return getDayTime() % 24000 < 12000; }
    /**
     * Always false, unlike Minecraft, where weather can bring rain.
     */
    public boolean isRaining() { return false; }
    public ResourceKey<Level> dimension() { return OVERWORLD; }
    /**
     * Always plains at any position, unlike Minecraft's per-position biome lookup.
     */
    public Holder<Biome> getBiome(BlockPos pos) {
        return new Holder<>(new ResourceKey<>(Identifier.withDefaultNamespace("plains")));
    }
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        return true;
    }
    /**
     * Drops the block's own item, unlike Minecraft, which drops what the block's loot table
     * yields.
     */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        blocks.remove(pos);
        if (dropBlock) {
            addFreshEntity(new ItemEntity(this, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    new ItemStack(state.getBlock().asItem(), 1)));
        }
        return true;
    }
    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            // Tests only the entity's position point, unlike Minecraft, which tests whether its
            // bounding box meets the area.
            if (type.isInstance(e) && !e.isRemoved() && box.contains(e.getX(), e.getY(), e.getZ())
                    && filter.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }
    public Player getPlayerInAnyDimension(UUID uuid) {
        for (Entity e : entities) { if (e instanceof Player p && p.getUUID().equals(uuid)) return p; }
        return null;
    }
}
