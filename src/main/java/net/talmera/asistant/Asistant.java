/*
 * Registers the companion entity type with its attributes, accepts the client's action packet,
 * hooks up the asistantsv commands and keeps per-player build queues. A received packet's reply is
 * shown to the player, and its commands run with game-master permission, either at once or queued.
 * The end-of-tick hook then takes one step from every queue on each even tick, so several players'
 * builds advance side by side. A death hook counts the kills a guarding companion makes while its
 * level is not bright outside.
 */
package net.talmera.asistant;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.talmera.asistant.entity.HexAssistantEntity;
import net.talmera.asistant.net.AssistantActionPayload;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/**
 * Ortak giriş noktası: asistan varlığı, istemciden gelen eylem paketi,
 * "asistantsv" komutları, inşa kuyruğu ve gece nöbeti sayacı.
 */
public class Asistant implements ModInitializer {
    public static final String MOD_ID = "asistant";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Registered during class initialisation, so the type exists before onInitialize registers its
     * default attributes under the same reference.
     */
    public static final EntityType<HexAssistantEntity> HEX_ASSISTANT = Registry.register(BuiltInRegistries.ENTITY_TYPE,
            id("hex_assistant"), EntityType.Builder.of(HexAssistantEntity::new, MobCategory.CREATURE)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, id("hex_assistant"))));

    /** Per-player build steps; one step of each queue runs every 2 server ticks. */
    private static final Map<UUID, Deque<Runnable>> BUILD_QUEUES = new HashMap<>();

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    @Override
    public void onInitialize() {
        FabricDefaultAttributeRegistry.register(HEX_ASSISTANT, HexAssistantEntity.createAttributes());

        PayloadTypeRegistry.serverboundPlay().register(AssistantActionPayload.TYPE, AssistantActionPayload.STREAM_CODEC);
        ServerPlayNetworking.registerGlobalReceiver(AssistantActionPayload.TYPE,
                (payload, context) -> runActions(context.player(), payload));

        CommandRegistrationCallback.EVENT.register((dispatcher, buildContext, selection) ->
                AsistantCommands.register(dispatcher));

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Only even tick counts run steps. At the usual 20 ticks per second, each queue
            // advances ten steps a second, so an 81-step farm takes about 8 seconds.
            if (server.getTickCount() % 2 == 0) runBuildSteps();
        });

        // Gece nöbetindeki asistanın öldürdükleri sayılır; rapor sabah varlıkta verilir.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            // source.getEntity() is the entity behind the damage, not a projectile. A kill counts
            // only when that entity is a companion with guard on and its level is not bright
            // outside.
            if (source.getEntity() instanceof HexAssistantEntity hex && hex.isGuarding()
                    && !hex.level().isBrightOutside()) {
                hex.incrementNightKills();
            }
        });
    }

    /** Says the reply, then runs its commands at once or, in slow mode, one per build step. */
    private static void runActions(ServerPlayer player, AssistantActionPayload payload) {
        // A null or blank say is skipped, so a reply that holds only commands sends no chat line.
        if (payload.say() != null && !payload.say().isBlank()) {
            player.sendSystemMessage(Component.translatable("asistant.msg.say", payload.say()));
        }
        for (String command : payload.commands()) {
            // Only one leading slash is removed: "/give @s apple" runs as "give @s apple".
            String line = command.startsWith("/") ? command.substring(1) : command;
            if (payload.slowMode()) {
                // Each queued lambda captures its own line. Slow-mode commands therefore run in
                // order, one every other tick, after any steps the player already had waiting.
                queueBuildStep(player, () -> runCommand(player, line));
            } else {
                runCommand(player, line);
            }
        }
    }

    /** Runs a command as the player, with game-master permission. */
    static void runCommand(ServerPlayer player, String command) {
        // The source stack is built from the player, so position, level and @s refer to them,
        // while the permission level is raised to game master whatever the player's own level is.
        player.level().getServer().getCommands().performPrefixedCommand(
                player.createCommandSourceStack().withPermission(LevelBasedPermissionSet.GAMEMASTER), command);
    }

    static void queueBuildStep(ServerPlayer player, Runnable step) {
        BUILD_QUEUES.computeIfAbsent(player.getUUID(), uuid -> new ArrayDeque<>()).add(step);
    }

    static int clearBuildQueue(ServerPlayer player) {
        // Removing the whole deque stops the build. The result counts only the steps still
        // waiting, not one already taken for this tick, and is 0 when the player has no queue.
        Deque<Runnable> dropped = BUILD_QUEUES.remove(player.getUUID());
        return dropped == null ? 0 : dropped.size();
    }

    private static void runBuildSteps() {
        // Steps are taken first and run after, since a step may itself change the queues.
        List<Runnable> due = new ArrayList<>();
        // Each pass polls the head of every queue. Empty queues are removed right here, so poll
        // never meets an empty deque, and queues that still hold steps stay for the next pass.
        BUILD_QUEUES.values().removeIf(queue -> {
            due.add(queue.poll());
            return queue.isEmpty();
        });
        // A step that queues more work does so only after iteration has ended, so its steps start
        // on the next pass.
        due.forEach(Runnable::run);
    }
}
