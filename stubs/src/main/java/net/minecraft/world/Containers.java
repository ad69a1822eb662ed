// Stand-in for Minecraft.
package net.minecraft.world;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;

public final class Containers {
    public static void dropContents(Level level, BlockPos pos, SimpleContainer container) {
        List<ItemStack> items = container.getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) continue;
            // Whole stacks at the centre; Minecraft splits and scatters them.
            level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, items.get(i)));
            items.set(i, ItemStack.EMPTY);
        }
    }
}
