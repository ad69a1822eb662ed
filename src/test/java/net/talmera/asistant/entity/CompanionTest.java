/*
 * Tests the companion entity. Most cases run the console game end to end: following, night guard,
 * collecting into a saved bag, and riding. The last builds a server, level and entities in-process
 * to check despawning and damage directly.
 */
package net.talmera.asistant.entity;

import static net.talmera.asistant.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.talmera.asistant.Asistant;
import org.junit.jupiter.api.Test;

class CompanionTest {
    @Test
    void followsAndSnapsToTheOwner() throws Exception {
        // After 1.5 s Hex trails the player at 10 64 0, reaching x 7.6. A 200-block jump makes it
        // snap to the owner's exact position.
        has(play("", "/asistant summon", "pos 10 64 0", "wait 1.5", "status", "pos 200 64 0", "wait 1", "status"),
                "Hex at 7.6 64.3 0.0", "Hex at 200.0 64.0 0.0");
    }

    @Test
    void guardsAtNightAndReportsAtDaybreak() throws Exception {
        // With guard on at night, the zombie dies and the daybreak report counts it. After guard
        // off, a second zombie stays at its spawn point.
        has(play("", "/asistant summon", "/asistant guard on", "time night", "spawn minecraft:zombie 4 64 0", "wait 5",
                "time day", "wait 0.5", "/asistant guard off", "spawn minecraft:zombie 4 64 0", "wait 2", "status"),
                "entity.minecraft.zombie died", "Night patrol over: 1 monsters", "zombie at 4.0 64.0 0.0");
    }

    @Test
    void collectsIntoTheBagWhichIsSavedAndDroppedOnDismiss() throws Exception {
        // rejoin reloads the entity, so the guard flag and bag shown by status come from saved
        // data. dismiss then drops the bag contents as an item.
        has(play("", "block 5 64 0 minecraft:oak_log", "block 6 64 0 minecraft:oak_log", "block 7 64 0 minecraft:oak_log",
                "block 9 64 0 minecraft:stone", "block 11 64 0 minecraft:oak_log", "/asistant summon",
                "/asistant collect not_a_block 3", "/asistant collect oak_log zero", "/asistant collect oak_log 2", "wait 3",
                "/asistant collect oak_log 5", "wait 10",
                "/asistant guard on", "rejoin", "status", "/asistant dismiss", "status"),
                "Unknown block not_a_block.", "Count zero is not", "Done collecting.",
                "No oak_log left nearby; 4 missing.",
                "AsistantOwner=Steve, AsistantGuard=true, Items=[0 minecraft:oak_log 2]}", "{Item=minecraft:oak_log 2}");
    }

    /**
     * The summon spot is 1 65 0. Forward 0.6 along z and up 0.3 give 1.0 65.3 0.6, and use while
     * sneaking opens the 27-slot bag.
     */
    @Test
    void ownerRidesItAndOpensTheBag() throws Exception {
        // One tick of input: forward 0.6 and, looking 30 degrees up, up 0.3.
        has(play("", "/asistant summon", "use", "steer 1 0 -30", "steer 0 0 0", "status", "use sneak"),
                "[use] Hex: SUCCESS", "Hex at 1.0 65.3 0.6", "[menu] Hex's Bag: 27 slots");
    }

    @Test
    void onlyBypassingDamageHurtsItAndItNeverDespawns() {
        ServerLevel level = new MinecraftServer().overworld();
        level.getServer().getPlayerList().getPlayers().add(new ServerPlayer(level, "Steve"));
        HexAssistantEntity hex = Asistant.HEX_ASSISTANT.create(level, EntitySpawnReason.COMMAND);
        Monster zombie = EntityType.ZOMBIE.create(level, EntitySpawnReason.COMMAND);
        for (var mob : List.of(hex, zombie)) {
            // Both mobs are placed at x 500. After one tick the zombie must be gone and Hex must
            // remain.
            mob.setPos(500, 64, 0);
            level.addFreshEntity(mob);
        }
        level.tick();
        assertTrue(zombie.isRemoved());
        assertFalse(hex.isRemoved());
        float health = hex.getHealth();
        // Mob damage and a 20-block fall must both report no damage. Because || short-circuits,
        // the fall is only tried when the hit returned false.
        assertFalse(hex.hurtServer(level, new DamageSource(zombie), 5) || hex.causeFallDamage(20, 1, new DamageSource(null)));
        // Only a source tagged to bypass invulnerability lands, and health drops by exactly 5.
        assertTrue(hex.hurtServer(level, new DamageSource(null, DamageTypeTags.BYPASSES_INVULNERABILITY), 5));
        assertEquals(health - 5, hex.getHealth());
    }
}
