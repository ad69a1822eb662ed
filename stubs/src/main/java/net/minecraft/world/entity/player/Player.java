// Stand-in for Minecraft.
package net.minecraft.world.entity.player;

import java.nio.charset.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.food.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.storage.*;

public abstract class Player extends LivingEntity {
    private final String name;
    private final FoodData foodData = new FoodData();
    private Optional<GlobalPos> lastDeathLocation = Optional.empty();
    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        setUUID(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }
    public Component getName() { return Component.literal(name); }
    public boolean isSpectator() { return false; }
    public FoodData getFoodData() { return foodData; }
    public Optional<GlobalPos> getLastDeathLocation() { return lastDeathLocation; }
    public void setLastDeathLocation(Optional<GlobalPos> location) { lastDeathLocation = location; }
    /**
     * Prints to standard output with § codes stripped, instead of sending the message to the
     * player's client.
     */
    public void sendSystemMessage(Component message) {
        System.out.println("[chat] " + message.getString().replaceAll("§.", ""));
    }
    /**
     * Does nothing, unlike Minecraft, which opens the menu's screen for the player.
     */
    public void openMenu(SimpleMenuProvider provider) { }
    protected void addAdditionalSaveData(ValueOutput output) { }
    protected void readAdditionalSaveData(ValueInput input) { }
}
