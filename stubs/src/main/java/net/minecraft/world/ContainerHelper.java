// Stand-in for Minecraft.
package net.minecraft.world;

import java.util.*;
import net.minecraft.resources.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.storage.*;

public final class ContainerHelper {
    /**
     * Keeps only slot, item id and count; Minecraft also saves item components.
     */
    public static void saveAllItems(ValueOutput output, List<ItemStack> items) {
        List<String> saved = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ItemStack stack = items.get(i);
            if (!stack.isEmpty()) saved.add(i + " " + stack.getItem().id() + " " + stack.getCount());
        }
        output.data.put("Items", saved);
    }
    @SuppressWarnings("unchecked")
    public static void loadAllItems(ValueInput input, List<ItemStack> items) {
        for (String line : (List<String>) input.data.getOrDefault("Items", List.of())) {
            String[] part = line.split(" ");
            items.set(Integer.parseInt(part[0]), new ItemStack(new Item(Identifier.parse(part[1])), Integer.parseInt(part[2])));
        }
    }
}
