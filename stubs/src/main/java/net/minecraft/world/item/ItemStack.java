// Stand-in for Minecraft.
package net.minecraft.world.item;

import net.minecraft.network.chat.*;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private final int count;
    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }
    public boolean isEmpty() { return item == null || count <= 0; }
    public Item getItem() { return item; }
    public int getCount() { return count; }
    /**
     * Gives the item id, unlike Minecraft, which gives the item's display name.
     */
    public Component getHoverName() { return Component.literal(item.id().toString()); }
    public String toString() { return isEmpty() ? "empty" : item.id() + " x" + count; }
}
