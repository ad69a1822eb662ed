// Stand-in for Minecraft.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.commands.*;
import net.minecraft.core.*;
import net.minecraft.server.permissions.*;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, String name) { super(level, name); }
    public ServerLevel level() { return (ServerLevel) super.level(); }
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, LevelBasedPermissionSet.ALL); }
    /**
     * Prints the menu instead of opening it.
     */
    public void openMenu(SimpleMenuProvider provider) {
        ChestMenu menu = provider.constructor().createMenu(1, new Inventory(), this);
        List<ItemStack> items = menu.container().getItems();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isEmpty()) shown.append(" [").append(i).append("] ").append(items.get(i));
        }
        System.out.println("[menu] " + provider.title().getString() + ": " + items.size() + " slots" + shown);
    }
    /**
     * Respawns at once at 0, 64, 0; a Minecraft player stays dead until respawning.
     */
    public void die(DamageSource source) {
        setLastDeathLocation(Optional.of(new GlobalPos(level().dimension(), blockPosition())));
        System.out.println("[world] " + getName().getString() + " died at " + blockPosition() + " and respawned");
        setHealth(20);
        teleportTo(0, 64, 0);
    }
}
