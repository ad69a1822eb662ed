// Stand-in for Minecraft.
package net.minecraft.world.entity.item;

import net.minecraft.resources.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.storage.*;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }
    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(EntityType.ITEM, level);
        setPos(x, y, z);
        this.item = item;
    }
    public ItemStack getItem() { return item; }
    public void setItem(ItemStack item) { this.item = item; }
    /**
     * Saves the stack as one "id count" string, unlike Minecraft, which saves a structured item
     * stack.
     */
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putString("Item", item.getItem().id() + " " + item.getCount());
    }
    protected void readAdditionalSaveData(ValueInput input) {
        String[] saved = input.getString("Item").orElseThrow().split(" ");
        item = new ItemStack(new Item(Identifier.parse(saved[0])), Integer.parseInt(saved[1]));
    }
}
