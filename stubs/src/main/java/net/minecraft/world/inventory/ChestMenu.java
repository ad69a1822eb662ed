// Stand-in for Minecraft.
package net.minecraft.world.inventory;

import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;

public record ChestMenu(int id, SimpleContainer container) {
    /**
     * Drops the inventory, unlike Minecraft, whose menu adds the player's inventory slots.
     */
    public static ChestMenu threeRows(int id, Inventory inventory, SimpleContainer container) {
        return new ChestMenu(id, container);
    }
}
