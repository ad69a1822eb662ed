/*
 * Runs server-side /asistant subcommands end to end: summon and dismiss, moving, warps, death
 * return, music, farm and schematic builds, ore scans and queued reply actions. Console lines such
 * as pos, look, block, die and status set up or print the world state, and the assertions match
 * that printed text.
 */
package net.talmera.asistant;

import static net.talmera.asistant.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ServerCommandsTest {
    @Test
    void summonAndDismiss() throws Exception {
        String out = play("", "/asistant dismiss", "/asistant summon", "/asistant summon Rex", "status", "/asistant dismiss", "status");
        // Steve starts at 0 64 0, and the named summon appears one block over in x and y with 40
        // health and Steve as owner.
        has(out, "no companion here", "Hex is here.", "Rex at 1.0 65.0 0.0 {Health=40.0, PersistenceRequired=true, AsistantOwner=Steve");
        // Only output after the dismissal message is searched, so the earlier status listing
        // cannot fail this check.
        assertFalse(out.substring(out.indexOf("2 dismissed.")).contains("hex_assistant"));
    }

    @Test
    void comeAndGoto() throws Exception {
        // come moves Hex to the player's new spot, shown at y 65. goto Alex moves Steve to Alex at
        // 100 64 100.
        has(play("", "/asistant summon", "pos 20 64 0", "/asistant come", "status", "player Alex 100 64 100",
                "/asistant goto Alex", "status", "/asistant goto Nobody"),
                "Hex at 20.0 65.0 0.0", "Steve at 100.0 64.0 100.0", "No player named Nobody.");
    }

    @Test
    void warpsSurviveARestart() throws Exception {
        Path dir = Files.createTempDirectory("game");
        // The warp is set at the start point 0 64 0 and reached again after moving. The second run
        // in the same directory must still list it.
        has(play(dir, "", "/asistant warp list", "/asistant warp set home", "pos 50 70 50", "/asistant warp go home",
                "status", "/asistant warp go nowhere"), "No warps yet.", "Steve at 0.0 64.0 0.0", "No warp named nowhere.");
        has(play(dir, "", "/asistant warp list"), "Warps: home");
    }

    @Test
    void deathbackAndDj() throws Exception {
        // Dying at 10 64 10 returns Steve to the block centre 10.5 64.0 10.5.
        has(play("", "/asistant deathback", "pos 10 64 10", "die", "/asistant deathback", "status", "/asistant dj",
                "/asistant dj stop"), "No death yet.", "Steve at 10.5 64.0 10.5",
                "ran: /playsound minecraft:music_disc.", " record @s", "ran: /stopsound @s record");
    }

    @Test
    void buildfarmAtTheLookedAtMark() throws Exception {
        // The first mark, without a looked-at block, gives the hint. After look 0 63 0, the farm
        // must hold 80 farmland, 80 wheat and 1 water.
        has(play("", "/asistant mark", "look 0 63 0", "/asistant mark", "/asistant buildfarm", "wait 10", "status"),
                "Bir bloğa bakarken", "Marked 0 63 0.", "blocks {minecraft:farmland=80, minecraft:water=1, minecraft:wheat=80}");
    }

    @Test
    void buildschemAndStopbuild() throws Exception {
        Path dir = Files.createDirectories(Files.createTempDirectory("game").resolve("config/asistant/schematics"));
        Files.writeString(dir.resolve("hut.txt"), "# hut\n0 0 0 oak_planks\n0 1 0 glass # window\n");
        Files.writeString(dir.resolve("bad.txt"), "0 0 0 stone\nx 1 2 stone\n");
        Files.writeString(dir.resolve("odd.txt"), "1 2 3 not_a_block");
        // Three getParent calls climb from the schematics folder back to the game directory.
        String out = play(dir.getParent().getParent().getParent(), "", "look 5 64 5", "/asistant mark",
                "/asistant buildschem hut", "/asistant buildschem bad", "/asistant buildschem odd", "/asistant buildschem nope",
                "wait 1", "status", "/asistant buildfarm", "/asistant stopbuild", "wait 1", "status");
        has(out, "blocks {minecraft:glass=1, minecraft:oak_planks=1}", "Bad schematic line 2: x 1 2 stone",
                "line 1: 1 2 3 not_a_block", "No schematic nope.", "Build stopped, 8");
    }

    @Test
    void exploreFindsOres() throws Exception {
        has(play("", "/asistant explore", "block 3 60 3 minecraft:diamond_ore", "block 10 62 0 minecraft:iron_ore",
                "block 2 63 0 minecraft:iron_ore", "/asistant explore"), "No ores nearby.",
                "minecraft:diamond_ore: 1, nearest at 3 60 3", "minecraft:iron_ore: 2, nearest at 2 63 0");
    }

    @Test
    void slowReplyActionsAreQueued() throws Exception {
        // The reply holds 40 commands: 39 copies of /a and then /z. In REALISTIC mode they run
        // slowly, so stopbuild after 1.5 s drops the rest and /z never runs.
        String slow = play("'buildMode':'REALISTIC'", "/asistant text go" + " /a".repeat(39) + " /z", "wait 1.5",
                "/asistant stopbuild", "wait 1");
        has(slow, "ran: /a", "steps dropped");
        assertFalse(slow.contains("ran: /z"));
    }
}
