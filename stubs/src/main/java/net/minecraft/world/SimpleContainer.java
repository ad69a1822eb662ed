// Stand-in for Minecraft.
package net.minecraft.world;

import java.util.*;
import net.minecraft.world.item.*;

public class SimpleContainer {
    private final List<ItemStack> items;
    public SimpleContainer(int size) { items = new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY)); }
    public List<ItemStack> getItems() { return items; }
    /**
     * No stack size cap, unlike Minecraft, which returns any overflow.
     */
    public ItemStack addItem(ItemStack stack) {
        for (int i = 0; i < items.size(); i++) {
            ItemStack slot = items.get(i);
            if (slot.isEmpty() || slot.getItem().equals(stack.getItem())) {
                items.set(i, new ItemStack(stack.getItem(), slot.getCount() + stack.getCount()));
                return ItemStack.EMPTY;
            }
        }
        return stack;
    }
}
