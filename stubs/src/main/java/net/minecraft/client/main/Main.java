// Stand-in for the game's start: a console host running the mod (settings: game.dir, model.port, model.key).
package net.minecraft.client.main;

import com.google.gson.*;
import com.mojang.blaze3d.vertex.*;
import com.mojang.brigadier.*;
import com.mojang.brigadier.exceptions.*;
import java.io.*;
import java.nio.charset.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import net.fabricmc.api.*;
import net.fabricmc.fabric.api.client.command.v2.*;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.*;
import net.fabricmc.fabric.api.client.keymapping.v1.*;
import net.fabricmc.fabric.api.client.rendering.v1.*;
import net.fabricmc.fabric.api.client.rendering.v1.hud.*;
import net.fabricmc.fabric.api.command.v2.*;
import net.fabricmc.loader.api.*;
import net.minecraft.client.*;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.components.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.player.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.client.renderer.state.level.*;
import net.minecraft.client.resources.language.*;
import net.minecraft.commands.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.storage.*;
import net.minecraft.world.phys.*;
import standin.*;

public class Main {
    private static final BlockingQueue<String> LINES = new LinkedBlockingQueue<>();
    private static final CommandDispatcher<FabricClientCommandSource> CLIENT_COMMANDS = new CommandDispatcher<>();
    private static MinecraftServer server;
    private static ServerLevel level;
    private static ServerPlayer player;
    private static Minecraft mc;
    private static String hud = "", texture = "";
    private static long resumeAt;

    /**
     * Unlike the game's launcher, this ignores its arguments. Main entrypoints run before server
     * command handlers are called, and client entrypoints run after them, so every handler is
     * registered before the console loop starts.
     */
    public static void main(String[] args) throws Exception {
        System.setProperty("javax.sound.sampled.TargetDataLine", "standin.SoundMixer");
        System.setProperty("javax.sound.sampled.SourceDataLine", "standin.SoundMixer");
        ModelServer.start(Integer.getInteger("model.port", 8089), System.getProperty("model.key", "local-key"));
        FabricLoader.getInstance().gameDir = Path.of(System.getProperty("game.dir", "run"));
        server = new MinecraftServer();
        level = server.overworld();
        player = addPlayer("Steve", 0, 64, 0);
        mc = new Minecraft(new ClientPacketListener(player));
        mc.level = new ClientLevel(level);
        mc.player = new LocalPlayer(mc.level, "Steve");

        JsonObject mod = json("fabric.mod.json");
        json("assets/" + mod.get("id").getAsString() + "/lang/en_us.json").entrySet()
                .forEach(e -> I18n.LANGUAGE.put(e.getKey(), e.getValue().getAsString()));
        for (JsonElement main : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(main.getAsString()).getConstructor().newInstance()).onInitialize();
        }
        CommandRegistrationCallback.EVENT.handlers.forEach(h -> h.register(server.getCommands().getDispatcher(),
                new CommandBuildContext(), Commands.CommandSelection.INTEGRATED));
        for (JsonElement client : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(client.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
        ClientCommandRegistrationCallback.EVENT.handlers.forEach(h -> h.register(CLIENT_COMMANDS, new CommandBuildContext()));

        Thread reader = new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)).lines().forEach(l -> LINES.add(l.trim()));
            LINES.add("quit");
        });
        reader.setDaemon(true);
        reader.start();
        // 20 ticks a second; one input line a tick, none while a wait runs.
        while (true) {
            long next = System.currentTimeMillis() + 50;
            tick();
            // While a wait is pending the queue is not polled, so later lines stay queued; for
            // example, "wait 2" holds input for about 40 ticks of 50 ms.
            String line = System.currentTimeMillis() >= resumeAt ? LINES.poll() : null;
            if (line != null) run(line, line.split(" +"));
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
    }

    private static JsonObject json(String resource) {
        InputStream in = Main.class.getClassLoader().getResourceAsStream(resource);
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static ServerPlayer addPlayer(String name, double x, double y, double z) {
        ServerPlayer p = new ServerPlayer(level, name);
        p.setPos(x, y, z);
        server.getPlayerList().getPlayers().add(p);
        level.addFreshEntity(p);
        return p;
    }

    private static void tick() {
        mc.runTasks();
        server.tickServer();
        mc.player.setPos(player.getX(), player.getY(), player.getZ());
        ClientTickEvents.END_CLIENT_TICK.handlers.forEach(h -> h.onEndTick(mc));
        // The frame: HUD and companions in view, printed when they change.
        GuiGraphics graphics = new GuiGraphics();
        HudElementRegistry.ELEMENTS.forEach(e -> e.render(graphics, 1f));
        // HUD text is printed only when it differs from the last frame, so a steady HUD prints
        // once.
        if (!graphics.drawn.equals(hud)) System.out.println("[hud] " + ((hud = graphics.drawn).isEmpty() ? "(none)" : hud));
        for (Entity e : List.copyOf(level.entities)) {
            EntityRendererProvider<?> provider = EntityRendererRegistry.PROVIDERS.get(e.getType());
            // Entities with no registered renderer or more than 64 blocks away (squared distance
            // 4096) are skipped. The texture check compares against the last texture from any
            // entity, so two entities with different textures print on every tick.
            if (provider == null || e.distanceToSqr(player) > 64 * 64) continue;
            Identifier used = submit(provider.create(new EntityRendererProvider.Context()));
            if (used.toString().equals(texture)) continue;
            texture = used.toString();
            System.out.println("[render] " + texture);
        }
        // Particles are counted per type and printed once a second, every 20 game ticks, then
        // reset.
        if (level.getGameTime() % 20 == 0 && !mc.level.particles.isEmpty()) {
            System.out.println("[particles] " + mc.level.particles);
            mc.level.particles.clear();
        }
    }

    @SuppressWarnings("unchecked")
    private static Identifier submit(EntityRenderer renderer) {
        SubmitNodeCollector collector = new SubmitNodeCollector();
        renderer.submit(renderer.createRenderState(), new PoseStack(), collector, new CameraRenderState());
        return collector.lastType.texture();
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }

    private static void run(String line, String[] w) {
        try {
            switch (w[0]) {
                case "" -> { }
                case "hold" -> mc.getWindow().keysDown.add((int) w[1].charAt(0));
                case "release" -> mc.getWindow().keysDown.remove((int) w[1].charAt(0));
                case "press" -> KeyMappingHelper.MAPPINGS.stream().filter(m -> m.key == w[1].charAt(0)).forEach(m -> m.clicks++);
                case "wait" -> resumeAt = System.currentTimeMillis() + (long) (d(w[1]) * 1000);
                case "mic" -> SoundMixer.queueClip(Path.of(w[1]));
                case "look" -> mc.hitResult = w[1].equals("none") ? null
                        : new BlockHitResult(BlockPos.containing(d(w[1]), d(w[2]), d(w[3])));
                case "pos" -> player.teleportTo(d(w[1]), d(w[2]), d(w[3]));
                case "block" -> level.setBlockAndUpdate(BlockPos.containing(d(w[1]), d(w[2]), d(w[3])),
                        BuiltInRegistries.BLOCK.getValue(Identifier.parse(w[4])).defaultBlockState());
                case "spawn" -> {
                    Entity e = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(w[1])).create(level, EntitySpawnReason.COMMAND);
                    e.setPos(d(w[2]), d(w[3]), d(w[4]));
                    level.addFreshEntity(e);
                }
                case "player" -> addPlayer(w[1], d(w[2]), d(w[3]), d(w[4]));
                case "time" -> level.setDayTime(w[1].equals("night") ? 13000 : 1000);
                case "die" -> player.die(new DamageSource(null));
                case "use" -> {
                    Mob nearest = level.getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(8), m -> true).stream()
                            .min(Comparator.comparingDouble(m -> m.distanceToSqr(player))).orElseThrow();
                    player.setShiftKeyDown(line.endsWith("sneak"));
                    System.out.println("[use] " + nearest.getName().getString() + ": " + nearest.interact(player, InteractionHand.MAIN_HAND));
                    player.setShiftKeyDown(false);
                }
                case "steer" -> {
                    player.zza = Float.parseFloat(w[1]);
                    player.xxa = Float.parseFloat(w[2]);
                    player.setXRot(Float.parseFloat(w[3]));
                }
                case "screen" -> {
                    for (int i = 0; i < mc.screen.widgets.size(); i++) System.out.println("[screen] " + i + ": " + mc.screen.widgets.get(i));
                }
                case "click" -> mc.screen.widgets.get(Integer.parseInt(w[1])).onPress();
                // Everything after the second word is the value; the added space makes the split
                // always give three parts, so "type 2" sets an empty value.
                case "type" -> ((EditBox) mc.screen.widgets.get(Integer.parseInt(w[1]))).setValue((line + " ").split(" +", 3)[2].trim());
                case "esc" -> mc.screen.onClose();
                case "rejoin" -> rejoin();
                case "status" -> status();
                case "quit" -> System.exit(0);
                // Any other line is run as a command with an optional leading slash; a client
                // command with the same first word wins over a server one.
                default -> command(line.substring(line.startsWith("/") ? 1 : 0));
            }
        } catch (Exception e) {
            // A bad index, a missing word or a failed parse only prints this line, and the loop
            // keeps going.
            System.out.println("[host] cannot run '" + line + "': " + e);
        }
    }

    private static void command(String command) throws CommandSyntaxException {
        if (CLIENT_COMMANDS.hasRoot(command.split(" ")[0])) CLIENT_COMMANDS.execute(command, new FabricClientCommandSource());
        else mc.getConnection().sendCommand(command);
    }

    // Every entity but the players is saved, removed and loaded back as a new object.
    private static void rejoin() {
        for (Entity e : List.copyOf(level.entities)) {
            if (e instanceof Player) continue;
            ValueOutput saved = new ValueOutput();
            e.saveWithoutId(saved);
            level.entities.remove(e);
            Entity loaded = e.getType().create(level, EntitySpawnReason.LOAD);
            loaded.load(new ValueInput(saved.data));
            level.addFreshEntity(loaded);
        }
        System.out.println("[world] rejoined");
    }

    private static void status() {
        System.out.println("[status] Steve at " + at(player) + (level.isBrightOutside() ? ", day" : ", night"));
        for (Entity e : level.entities) {
            if (e == player) continue;
            ValueOutput saved = new ValueOutput();
            e.saveWithoutId(saved);
            saved.data.keySet().removeAll(List.of("X", "Y", "Z", "CustomName"));
            for (ServerPlayer p : server.getPlayerList().getPlayers()) {
                // UUID strings in the saved data are shown as the matching player names.
                saved.data.replaceAll((k, v) -> p.getUUID().toString().equals(v) ? p.getName().getString() : v);
            }
            System.out.println("[status] " + BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()) + " "
                    + e.getName().getString() + " at " + at(e) + " " + saved.data);
        }
        Map<String, Integer> blocks = new TreeMap<>();
        level.blocks.values().forEach(s -> blocks.merge(BuiltInRegistries.BLOCK.getKey(s.getBlock()).toString(), 1, Integer::sum));
        System.out.println("[status] blocks " + blocks);
    }

    private static String at(Entity e) {
        return String.format(Locale.ROOT, "%.1f %.1f %.1f", e.getX(), e.getY(), e.getZ());
    }
}
