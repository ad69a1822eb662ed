/*
 * Builds the asistantsv command tree. Every leaf resolves the sending player through one wrapper
 * and answers with a translated chat message whose number becomes the command result. Companion
 * commands find the player's own companions across the level and apply one action to each. Build
 * commands turn a 9x9 farm or a text schematic into one queued step per block, placed at the
 * origin set by mark when there is one. Warps live in one lazily loaded map shared by all players,
 * written back to the config folder after every set.
 */
package net.talmera.asistant;

import static com.mojang.brigadier.arguments.StringArgumentType.word;
import static net.minecraft.commands.Commands.argument;
import static net.minecraft.commands.Commands.literal;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Consumer;

import net.talmera.asistant.entity.HexAssistantEntity;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Sunucu tarafı "asistantsv ..." alt komutları. İstemcideki /asistant komutları
 * bunları oyuncu adına çalıştırır; asistanla ilgili olanlar oyuncunun kendi asistanlarına etki eder.
 */
final class AsistantCommands {
    /**
     * dj picks one of these at random and joins it into a sound id, e.g. "cat" plays
     * minecraft:music_disc.cat.
     */
    private static final String[] DISCS = {"13", "cat", "blocks", "chirp", "far", "mall", "stal", "pigstep"};
    private static final Gson GSON = new Gson();
    /** Build origin per player, set by "mark". */
    private static final Map<UUID, BlockPos> MARKS = new HashMap<>();
    /** Player UUID -> warp name -> x, y, z. Loaded from config/asistant_warps.json on first use. */
    private static Map<String, Map<String, double[]>> warps;

    /** One block of a schematic, relative to the build origin. */
    record Placement(BlockPos offset, BlockState state) {}

    /** A sub-command run for the player who sent it. */
    private interface PlayerCommand {
        int run(ServerPlayer player, CommandContext<CommandSourceStack> ctx);
    }

    private AsistantCommands() {}

    private static Command<CommandSourceStack> of(PlayerCommand command) {
        // getPlayerOrException makes every sub-command fail for a source that is not a player,
        // such as the console, before the body runs.
        return ctx -> command.run(ctx.getSource().getPlayerOrException(), ctx);
    }

    private static String arg(CommandContext<CommandSourceStack> ctx, String name) {
        return StringArgumentType.getString(ctx, name);
    }

    static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(literal("asistantsv")
                .then(literal("summon").executes(of((player, ctx) -> summon(player, "Hex")))
                        .then(argument("name", word()).executes(of((player, ctx) -> summon(player, arg(ctx, "name"))))))
                .then(literal("dismiss").executes(of((player, ctx) -> forCompanions(player, "asistant.msg.dismissed", hex -> {
                    // The inventory is spilled first, while the entity is still in the level;
                    // discard then removes it.
                    hex.spillInventory();
                    hex.discard();
                }))))
                .then(literal("come").executes(of((player, ctx) -> forCompanions(player, "asistant.msg.come",
                        hex -> hex.teleportTo(player.getX(), player.getY() + 1, player.getZ())))))
                .then(literal("goto").then(argument("player", word()).executes(of(AsistantCommands::gotoPlayer))))
                .then(literal("guard")
                        .then(literal("on").executes(of((player, ctx) ->
                                forCompanions(player, "asistant.msg.guard_on", hex -> hex.setGuardMode(true)))))
                        .then(literal("off").executes(of((player, ctx) ->
                                forCompanions(player, "asistant.msg.guard_off", hex -> hex.setGuardMode(false))))))
                .then(literal("collect").then(argument("block", word())
                        .then(argument("count", word()).executes(of(AsistantCommands::collect)))))
                .then(literal("mark").then(argument("x", word()).then(argument("y", word())
                        .then(argument("z", word()).executes(of(AsistantCommands::mark))))))
                .then(literal("warp")
                        .then(literal("set").then(argument("name", word()).executes(of(AsistantCommands::warpSet))))
                        .then(literal("go").then(argument("name", word()).executes(of(AsistantCommands::warpGo))))
                        .then(literal("list").executes(of(AsistantCommands::warpList))))
                .then(literal("deathback").executes(of(AsistantCommands::deathBack)))
                .then(literal("dj").executes(of((player, ctx) -> {
                    String disc = DISCS[ThreadLocalRandom.current().nextInt(DISCS.length)];
                    // The disc plays in the record sound category for the player alone (@s), which
                    // is the category the stop branch clears.
                    Asistant.runCommand(player, "playsound minecraft:music_disc." + disc + " record @s");
                    return tell(player, 1, "asistant.msg.dj", disc);
                })).then(literal("stop").executes(of((player, ctx) -> {
                    Asistant.runCommand(player, "stopsound @s record");
                    return tell(player, 1, "asistant.msg.dj_stop");
                }))))
                .then(literal("buildfarm").executes(of(AsistantCommands::buildFarm)))
                .then(literal("buildschem").then(argument("name", word()).executes(of(AsistantCommands::buildSchematic))))
                .then(literal("stopbuild").executes(of((player, ctx) ->
                        tell(player, 1, "asistant.msg.stopbuild", Asistant.clearBuildQueue(player)))))
                .then(literal("explore").executes(of(AsistantCommands::explore))));
    }

    /**
     * Sends the message and hands back result, so callers return the command result in one
     * statement: 0 marks failure, a count marks success.
     */
    private static int tell(ServerPlayer player, int result, String key, Object... args) {
        player.sendSystemMessage(Component.translatable(key, args));
        return result;
    }

    /** Applies the action to each of the player's companions in the player's level. */
    private static int forCompanions(ServerPlayer player, String doneKey, Consumer<HexAssistantEntity> action) {
        // The player's box is grown by the maximum level size on every side, so distance never
        // excludes a companion. The filter keeps only those whose owner UUID equals the player's.
        List<HexAssistantEntity> owned = player.level().getEntitiesOfClass(HexAssistantEntity.class,
                player.getBoundingBox().inflate(Level.MAX_LEVEL_SIZE), hex -> player.getUUID().equals(hex.getOwnerUuid()));
        if (owned.isEmpty()) return tell(player, 0, "asistant.msg.no_companion");
        owned.forEach(action);
        // The companion count is both the command result and the message argument: two companions
        // give result 2.
        return tell(player, owned.size(), doneKey, owned.size());
    }

    private static int summon(ServerPlayer player, String name) {
        // Created with the COMMAND spawn reason and added to the level only after its owner, name
        // and position are set.
        HexAssistantEntity hex = Asistant.HEX_ASSISTANT.create(player.level(), EntitySpawnReason.COMMAND);
        hex.setOwnerUuid(player.getUUID());
        hex.setCustomName(Component.literal(name));
        // Placed one block along +x and one up from the player, facing the player's yaw with zero
        // pitch.
        hex.snapTo(player.getX() + 1, player.getY() + 1, player.getZ(), player.getYRot(), 0);
        player.level().addFreshEntity(hex);
        return tell(player, 1, "asistant.msg.summoned", name);
    }

    private static int gotoPlayer(ServerPlayer player, CommandContext<CommandSourceStack> ctx) {
        String name = arg(ctx, "player");
        // Looked up by exact name among the players on this server. The calling player, not a
        // companion, is moved to the target's coordinates.
        ServerPlayer target = player.level().getServer().getPlayerList().getPlayerByName(name);
        if (target == null) return tell(player, 0, "asistant.msg.player_unknown", name);
        player.teleportTo(target.getX(), target.getY(), target.getZ());
        return tell(player, 1, "asistant.msg.goto", name);
    }

    private static int collect(ServerPlayer player, CommandContext<CommandSourceStack> ctx) {
        String block = arg(ctx, "block");
        String countText = arg(ctx, "count");
        // Identifier.parse accepts a bare path, so "oak_log" is checked as minecraft:oak_log; an
        // id missing from the block registry stops here.
        Identifier id = Identifier.parse(block);
        if (!BuiltInRegistries.BLOCK.containsKey(id)) return tell(player, 0, "asistant.msg.block_unknown", block);
        // The nine-digit limit keeps parseInt within int range. "64" gives 64, while "0", "-5" or
        // "1000000000" become 0 and are refused below.
        int count = countText.matches("\\d{1,9}") ? Integer.parseInt(countText) : 0;
        if (count < 1) return tell(player, 0, "asistant.msg.bad_count", countText);
        // Every owned companion gets the same block and count.
        return forCompanions(player, "asistant.msg.collect_started", hex -> hex.startCollectTask(id, count));
    }

    private static int mark(ServerPlayer player, CommandContext<CommandSourceStack> ctx) {
        // The three word arguments are read as whole block coordinates; the mark is absolute, not
        // relative to the player.
        BlockPos pos = new BlockPos(Integer.parseInt(arg(ctx, "x")), Integer.parseInt(arg(ctx, "y")),
                Integer.parseInt(arg(ctx, "z")));
        MARKS.put(player.getUUID(), pos);
        return tell(player, 1, "asistant.msg.mark", pos.getX(), pos.getY(), pos.getZ());
    }

    // --- warps ---

    private static Path warpFile() {
        return FabricLoader.getInstance().getConfigDir().resolve("asistant_warps.json");
    }

    /**
     * The file is read once per server run. After the first call warps is non-null, even when
     * reading failed and left it empty.
     */
    private static Map<String, double[]> warpsOf(ServerPlayer player) {
        if (warps == null) {
            warps = new HashMap<>();
            try {
                if (Files.exists(warpFile())) {
                    // Gson reads the whole file as UUID -> name -> coordinates. Any exception is
                    // logged, and the map keeps whatever it already holds.
                    warps.putAll(GSON.fromJson(Files.readString(warpFile(), StandardCharsets.UTF_8),
                            new TypeToken<Map<String, Map<String, double[]>>>() {}.getType()));
                }
            } catch (Exception e) {
                Asistant.LOGGER.warn("Could not read Asistant warps.", e);
            }
        }
        // A player without warps gets a TreeMap, so their names list in sorted order; maps loaded
        // from the file keep the order Gson built them in.
        return warps.computeIfAbsent(player.getUUID().toString(), uuid -> new TreeMap<>());
    }

    private static int warpSet(ServerPlayer player, CommandContext<CommandSourceStack> ctx) {
        // Setting an existing name replaces its coordinates. Only x, y and z are stored, with no
        // level.
        warpsOf(player).put(arg(ctx, "name"), new double[] {player.getX(), player.getY(), player.getZ()});
        try {
            Files.createDirectories(warpFile().getParent());
            // Writes the whole map, with every player's warps, on each set. If the write fails,
            // the warp still exists in memory until the server stops.
            Files.writeString(warpFile(), GSON.toJson(warps), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Asistant.LOGGER.warn("Could not save Asistant warps.", e);
        }
        return tell(player, 1, "asistant.msg.warp_set", arg(ctx, "name"));
    }

    private static int warpGo(ServerPlayer player, CommandContext<CommandSourceStack> ctx) {
        double[] at = warpsOf(player).get(arg(ctx, "name"));
        if (at == null) return tell(player, 0, "asistant.msg.warp_unknown", arg(ctx, "name"));
        // at holds x, y and z in the order warpSet wrote them.
        player.teleportTo(at[0], at[1], at[2]);
        return tell(player, 1, "asistant.msg.warp_go", arg(ctx, "name"));
    }

    private static int warpList(ServerPlayer player, CommandContext<CommandSourceStack> ctx) {
        Map<String, double[]> own = warpsOf(player);
        if (own.isEmpty()) return tell(player, 0, "asistant.msg.warp_empty");
        // The result is the number of warps, and the names are joined with commas, e.g. "base,
        // mine".
        return tell(player, own.size(), "asistant.msg.warp_list", String.join(", ", own.keySet()));
    }

    private static int deathBack(ServerPlayer player, CommandContext<CommandSourceStack> ctx) {
        GlobalPos death = player.getLastDeathLocation().orElse(null);
        if (death == null) return tell(player, 0, "asistant.msg.no_death");
        // Only the block position of the GlobalPos is used. Adding 0.5 to x and z puts the player
        // on the block's centre.
        player.teleportTo(death.pos().getX() + 0.5, death.pos().getY(), death.pos().getZ() + 0.5);
        return tell(player, 1, "asistant.msg.deathback");
    }

    // --- builds: each block is one queued step, placed at the mark or by the player ---

    /** 9x9 at the mark (else under the player's feet): water in the centre, wheat on farmland around it. */
    private static int buildFarm(ServerPlayer player, CommandContext<CommandSourceStack> ctx) {
        ServerLevel level = player.level();
        // The default origin is the block under the feet, so the farm replaces the ground layer
        // the player stands on.
        BlockPos origin = MARKS.getOrDefault(player.getUUID(), player.blockPosition().below());
        for (int dx = -4; dx <= 4; dx++) {
            for (int dz = -4; dz <= 4; dz++) {
                // dx and dz each run -4..4, giving 81 cells. With origin (10, 64, 10), the farm
                // spans x and z 6..14 at y 64.
                BlockPos pos = origin.offset(dx, 0, dz);
                boolean centre = dx == 0 && dz == 0;
                // Each step captures its own pos, its centre flag and the level current when the
                // command ran, so later steps still build there if the player changes level.
                Asistant.queueBuildStep(player, () -> {
                    level.setBlockAndUpdate(pos, (centre ? Blocks.WATER : Blocks.FARMLAND).defaultBlockState());
                    // The wheat goes on the block above each farmland cell, placed in the same
                    // step right after its soil.
                    if (!centre) level.setBlockAndUpdate(pos.offset(0, 1, 0), Blocks.WHEAT.defaultBlockState());
                });
            }
        }
        // 81 is 9 x 9, one step per cell including the water.
        return tell(player, 1, "asistant.msg.build_queued", 81);
    }

    private static int buildSchematic(ServerPlayer player, CommandContext<CommandSourceStack> ctx) {
        String name = arg(ctx, "name");
        List<Placement> placements;
        try {
            // Reads config/asistant/schematics/<name>.txt. Every line is parsed before anything is
            // queued, so one bad line builds nothing.
            placements = parseSchematic(Files.readAllLines(FabricLoader.getInstance().getConfigDir()
                    .resolve("asistant/schematics/" + name + ".txt"), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return tell(player, 0, "asistant.msg.schem_missing", name);
        } catch (IllegalArgumentException e) {
            return tell(player, 0, "asistant.msg.schem_bad_line", e.getMessage());
        }
        // Unlike the farm, the default origin is the player's own block, not the one below.
        BlockPos origin = MARKS.getOrDefault(player.getUUID(), player.blockPosition());
        for (Placement p : placements) {
            BlockPos pos = origin.offset(p.offset().getX(), p.offset().getY(), p.offset().getZ());
            // player.level() is read when the step runs, so each block goes into whatever level
            // the player is in at that tick.
            Asistant.queueBuildStep(player, () -> player.level().setBlockAndUpdate(pos, p.state()));
        }
        return tell(player, 1, "asistant.msg.build_queued", placements.size());
    }

    /** One block a line, "dx dy dz block_id", "#" starts a comment; a bad line throws with its number. */
    static List<Placement> parseSchematic(List<String> lines) {
        List<Placement> placements = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            // Text after # is cut, then the line is trimmed and split on whitespace: "0 1 0
            // minecraft:stone # roof" gives four parts.
            String[] part = lines.get(i).replaceAll("#.*", "").trim().split("\\s+");
            // A blank or comment-only line splits into a single empty part and is skipped.
            if (part[0].isEmpty()) continue;
            // Any part count other than four leaves block null, so the line fails below, just as
            // an unknown block id does.
            Block block = part.length == 4 ? BuiltInRegistries.BLOCK.getOptional(Identifier.parse(part[3])).orElse(null)
                    : null;
            if (block == null || !String.join(" ", part[0], part[1], part[2]).matches("-?\\d+ -?\\d+ -?\\d+")) {
                // The line number is 1-based: a fault on the third line reads "3: ..." and is
                // shown to the player by buildSchematic.
                throw new IllegalArgumentException((i + 1) + ": " + lines.get(i).trim());
            }
            placements.add(new Placement(new BlockPos(Integer.parseInt(part[0]), Integer.parseInt(part[1]),
                    Integer.parseInt(part[2])), block.defaultBlockState()));
        }
        return placements;
    }

    /** Ores (ids ending in "_ore") within 32 blocks across and 16 up or down: count and nearest of each. */
    private static int explore(ServerPlayer player, CommandContext<CommandSourceStack> ctx) {
        BlockPos origin = player.blockPosition();
        Map<String, Integer> counts = new TreeMap<>();
        Map<String, BlockPos> nearest = new HashMap<>();
        // The box is 65 x 33 x 65, so 139,425 positions are read in one command.
        for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-32, -16, -32), origin.offset(32, 16, 32))) {
            // The registry id is compared as text, so any block whose id ends in _ore counts, from
            // any namespace.
            String id = BuiltInRegistries.BLOCK.getKey(player.level().getBlockState(pos).getBlock()).toString();
            if (!id.endsWith("_ore")) continue;
            counts.merge(id, 1, Integer::sum);
            // Squared distance is enough to compare, and a tie keeps the position found first.
            // immutable() is needed because betweenClosed reuses one mutable position while
            // iterating.
            if (!nearest.containsKey(id) || pos.distSqr(origin) < nearest.get(id).distSqr(origin)) {
                nearest.put(id, pos.immutable());
            }
        }
        if (counts.isEmpty()) return tell(player, 0, "asistant.msg.explore_none");
        // The TreeMap sends one message per ore id, in alphabetical order.
        counts.forEach((id, count) -> tell(player, 1, "asistant.msg.explore_ore", id, count,
                nearest.get(id).getX(), nearest.get(id).getY(), nearest.get(id).getZ()));
        // The result is the number of ore kinds, not the number of ore blocks.
        return counts.size();
    }
}
