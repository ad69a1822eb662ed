/*
 * Wires the assistant into the client: it registers the entity renderer, a settings key binding, a
 * per-tick handler, a HUD status label and the /asistant client command tree. Each tick the
 * handler drains settings-key presses, edge-detects the V key while the mouse is grabbed to start
 * and stop recording in the AssistantBrain singleton, and spawns particles around nearby
 * assistants while the brain is recording or busy. Most subcommands are rewritten as "asistantsv
 * ..." strings and sent over the connection's command channel. The quest, look, text and reset
 * subcommands call the brain directly, and config opens the settings screen. The only state kept
 * between ticks is pttHeld.
 */
package net.talmera.asistant.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.talmera.asistant.Asistant;
import net.talmera.asistant.client.brain.AssistantBrain;
import net.talmera.asistant.client.config.HexConfigScreen;
import net.talmera.asistant.client.render.HexAssistantRenderer;
import net.talmera.asistant.entity.HexAssistantEntity;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import org.lwjgl.glfw.GLFW;

/**
 * İstemci tarafı: push-to-talk (V), ayarlar tuşu (K), durum göstergesi,
 * asistanın etrafındaki parçacıklar ve /asistant komutları.
 *
 * Ses akışı: V basılı tutulurken (fare oyuna yakalıyken) kayıt alınır,
 * bırakılınca kayıt işlenmek üzere {@link AssistantBrain}'e verilir.
 *
 * Sunucuda iş gerektiren /asistant alt komutları "asistantsv ..." komutu
 * olarak sunucuya iletilir.
 */
public class AsistantClient implements ClientModInitializer {
    /**
     * Settings binding with K as its default; it is assigned before the tick handler is
     * registered, so onEndTick can consume its clicks.
     */
    private KeyMapping configKey;
    /**
     * Whether V counted as held on the previous tick; comparing it with this tick's state makes
     * recording start and stop once per press instead of on every tick.
     */
    private boolean pttHeld;

    @Override
    public void onInitializeClient() {
        EntityRendererRegistry.register(Asistant.HEX_ASSISTANT, HexAssistantRenderer::new);

        // Only the settings key goes through a KeyMapping; push-to-talk is not registered and is
        // polled as the fixed V key in onEndTick.
        configKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.asistant.config", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_K, KeyMapping.Category.MISC));

        // Runs once at the end of every client tick, including on menus where no player exists,
        // which onEndTick guards against.
        ClientTickEvents.END_CLIENT_TICK.register(this::onEndTick);

        // Ekranın sağ üstünde durum: dinliyor / düşünüyor.
        HudElementRegistry.addLast(Asistant.id("status"), (extractor, delta) -> {
            AssistantBrain brain = AssistantBrain.get();
            Minecraft mc = Minecraft.getInstance();
            if (mc.player == null) return;
            // Recording wins over busy, so if both are true the label reads as listening rather
            // than thinking.
            String key = brain.isRecording() ? "asistant.hud.listening"
                    : brain.isBusy() ? "asistant.hud.thinking" : null;
            // An idle brain draws nothing at all.
            if (key == null) return;
            Component text = Component.translatable(key);
            int w = mc.font.width(text);
            // Right-aligned with an 8 px margin: with a GUI width of 480 and a text width of 60, x
            // = 480 - 60 - 8 = 412 at y = 8, in opaque white.
            extractor.textWithBackdrop(mc.font, text, extractor.guiWidth() - w - 8, 8, w, 0xFFFFFFFF);
        });

        // Sunucuda çalışması gereken alt komutlar "asistantsv ..." olarak sunucuya gönderilir.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, access) -> dispatcher.register(
                ClientCommands.literal("asistant")
                        .then(ClientCommands.literal("summon")
                                .then(ClientCommands.argument("name", StringArgumentType.word())
                                        .executes(ctx -> {
                                            // word() takes one unquoted token, so a name
                                            // containing spaces cannot be passed; returning 1
                                            // reports success to Brigadier even when
                                            // forwardToServer drops the command for lack of a
                                            // connection.
                                            forwardToServer("asistantsv summon " + StringArgumentType.getString(ctx, "name"));
                                            return 1;
                                        }))
                                .executes(ctx -> {
                                    // Runs when summon is typed with no name argument.
                                    forwardToServer("asistantsv summon");
                                    return 1;
                                }))
                        .then(ClientCommands.literal("mark")
                                .executes(ctx -> {
                                    Minecraft mc = Minecraft.getInstance();
                                    // Only a crosshair hit on a block forwards anything; a null
                                    // hitResult, an entity hit or a miss falls to the local error
                                    // message.
                                    if (mc.hitResult instanceof BlockHitResult hit
                                            && hit.getType() == HitResult.Type.BLOCK) {
                                        BlockPos pos = hit.getBlockPos();
                                        // Coordinates are sent as three integers, e.g. a block at
                                        // (10, 64, -3) becomes "asistantsv mark 10 64 -3".
                                        forwardToServer("asistantsv mark " + pos.getX() + " "
                                                + pos.getY() + " " + pos.getZ());
                                    } else {
                                        ctx.getSource().sendFeedback(Component.literal("§c[Asistant] Bir bloğa bakarken kullan."));
                                    }
                                    return 1;
                                }))
                        .then(ClientCommands.literal("quest")
                                .executes(ctx -> {
                                    // The quest request is a fixed Turkish prompt sent through
                                    // handleText, so it gets the world snapshot appended and is
                                    // refused with the busy message while another request is
                                    // running.
                                    AssistantBrain.get().handleText("Şu anki oyun durumuma bakarak "
                                            + "bana 3 kısa ve eğlenceli görev öner. Numaralı liste yap, "
                                            + "en uygun olanı işaretle. Komut çalıştırma.");
                                    return 1;
                                }))
                        .then(ClientCommands.literal("dismiss")
                                .executes(ctx -> {
                                    forwardToServer("asistantsv dismiss");
                                    return 1;
                                }))
                        .then(ClientCommands.literal("come")
                                .executes(ctx -> {
                                    forwardToServer("asistantsv come");
                                    return 1;
                                }))
                        .then(ClientCommands.literal("warp")
                                .then(ClientCommands.literal("set")
                                        .then(ClientCommands.argument("name", StringArgumentType.word())
                                                .executes(ctx -> {
                                                    // Sends only the warp name; the server side decides
                                                    // what position to store.
                                                    forwardToServer("asistantsv warp set "
                                                            + StringArgumentType.getString(ctx, "name"));
                                                    return 1;
                                                })))
                                .then(ClientCommands.literal("go")
                                        .then(ClientCommands.argument("name", StringArgumentType.word())
                                                .executes(ctx -> {
                                                    // Like set, the warp name is limited to a single
                                                    // word.
                                                    forwardToServer("asistantsv warp go "
                                                            + StringArgumentType.getString(ctx, "name"));
                                                    return 1;
                                                })))
                                .then(ClientCommands.literal("list")
                                        .executes(ctx -> {
                                            forwardToServer("asistantsv warp list");
                                            return 1;
                                        })))
                        .then(ClientCommands.literal("deathback")
                                .executes(ctx -> {
                                    forwardToServer("asistantsv deathback");
                                    return 1;
                                }))
                        .then(ClientCommands.literal("dj")
                                .executes(ctx -> {
                                    // dj runs on its own, and also accepts an optional stop
                                    // literal below.
                                    forwardToServer("asistantsv dj");
                                    return 1;
                                })
                                .then(ClientCommands.literal("stop")
                                        .executes(ctx -> {
                                            forwardToServer("asistantsv dj stop");
                                            return 1;
                                        })))
                        .then(ClientCommands.literal("buildfarm")
                                .executes(ctx -> {
                                    forwardToServer("asistantsv buildfarm");
                                    return 1;
                                }))
                        .then(ClientCommands.literal("explore")
                                .executes(ctx -> {
                                    forwardToServer("asistantsv explore");
                                    return 1;
                                }))
                        .then(ClientCommands.literal("buildschem")
                                .then(ClientCommands.argument("name", StringArgumentType.word())
                                        .executes(ctx -> {
                                            // The schematic name is a single word and is forwarded
                                            // as-is.
                                            forwardToServer("asistantsv buildschem "
                                                    + StringArgumentType.getString(ctx, "name"));
                                            return 1;
                                        })))
                        .then(ClientCommands.literal("look")
                                .then(ClientCommands.argument("question", StringArgumentType.greedyString())
                                        .executes(ctx -> {
                                            // greedyString takes the rest of the line, spaces
                                            // included, as the question; handleLook then captures
                                            // a screenshot before calling the model.
                                            AssistantBrain.get().handleLook(
                                                    StringArgumentType.getString(ctx, "question"));
                                            return 1;
                                        })))
                        .then(ClientCommands.literal("guard")
                                .then(ClientCommands.literal("on")
                                        .executes(ctx -> {
                                            forwardToServer("asistantsv guard on");
                                            return 1;
                                        }))
                                .then(ClientCommands.literal("off")
                                        .executes(ctx -> {
                                            forwardToServer("asistantsv guard off");
                                            return 1;
                                        })))
                        .then(ClientCommands.literal("goto")
                                .then(ClientCommands.argument("player", StringArgumentType.word())
                                        .executes(ctx -> {
                                            // The player name is passed through unchecked against
                                            // the client's player list.
                                            forwardToServer("asistantsv goto "
                                                    + StringArgumentType.getString(ctx, "player"));
                                            return 1;
                                        })))
                        .then(ClientCommands.literal("collect")
                                .then(ClientCommands.argument("block", StringArgumentType.word())
                                        .then(ClientCommands.argument("count", StringArgumentType.word())
                                                .executes(ctx -> {
                                                    // Both values are forwarded as raw words with no
                                                    // numeric parsing here, e.g. "/asistant collect
                                                    // oak_log 16" becomes "asistantsv collect oak_log
                                                    // 16".
                                                    forwardToServer("asistantsv collect "
                                                            + StringArgumentType.getString(ctx, "block") + " "
                                                            + StringArgumentType.getString(ctx, "count"));
                                                    return 1;
                                                }))))
                        .then(ClientCommands.literal("stopbuild")
                                .executes(ctx -> {
                                    forwardToServer("asistantsv stopbuild");
                                    return 1;
                                }))
                        .then(ClientCommands.literal("text")
                                .then(ClientCommands.argument("message", StringArgumentType.greedyString())
                                        .executes(ctx -> {
                                            // The free text reaches the brain through the same
                                            // path as the quest prompt, including the busy check
                                            // and the world snapshot.
                                            AssistantBrain.get().handleText(StringArgumentType.getString(ctx, "message"));
                                            return 1;
                                        })))
                        .then(ClientCommands.literal("reset")
                                .executes(ctx -> {
                                    // Clears only the client-side LLM conversation, and the
                                    // confirmation goes straight to this command source because
                                    // nothing is sent to the server.
                                    AssistantBrain.get().resetConversation();
                                    ctx.getSource().sendFeedback(Component.literal("§b[Asistant] Sohbet sıfırlandı."));
                                    return 1;
                                }))
                        .then(ClientCommands.literal("config")
                                .executes(ctx -> {
                                    // Hands the screen change to the game thread's executor
                                    // instead of opening it inside the command callback.
                                    Minecraft.getInstance().execute(this::openConfig);
                                    return 1;
                                }))
        ));

        Asistant.LOGGER.info("Asistant client ready. Push-to-talk: V. Ayarlar: K.");
    }

    // --- Ses (push-to-talk) ---

    private void onEndTick(Minecraft mc) {
        while (configKey.consumeClick()) openConfig();

        // The null checks cover menus and loading, where no player or window exists; a released
        // mouse also blocks talking.
        boolean canTalk = mc.player != null && mc.getWindow() != null
                && mc.mouseHandler != null && mc.mouseHandler.isMouseGrabbed();
        // Short-circuiting means the window is only queried for the raw V state when talking is
        // allowed at all.
        boolean want = canTalk && InputConstants.isKeyDown(mc.getWindow(), GLFW.GLFW_KEY_V);

        // Yalnızca fare oyuna yakalıyken (menü/sohbet kapalıyken) çalışır.
        if (want && !pttHeld) {
            // Rising edge; startRecording itself ignores the press while the brain is busy.
            AssistantBrain.get().startRecording();
        } else if (!want && pttHeld) {
            // Falling edge, which also fires when a menu opens mid-press, because the mouse is
            // released and want becomes false, so the partial recording is processed.
            AssistantBrain.get().stopRecordingAndProcess();
        }
        // Updated even when startRecording refused, so holding V through a busy period does not
        // retry until V is released and pressed again.
        pttHeld = want;

        spawnStatusParticles(mc);
    }

    /**
     * Asistan düşünürken veya dinlerken, yakındaki asistanların etrafında
     * dönen büyü parçacıkları.
     */
    private void spawnStatusParticles(Minecraft mc) {
        if (mc.level == null || mc.player == null) return;
        AssistantBrain brain = AssistantBrain.get();
        boolean active = brain.isBusy() || brain.isRecording();
        // Throttles spawning to even game ticks, i.e. ten particles per second per assistant at
        // the normal 20 ticks per second.
        if (!active || mc.level.getGameTime() % 2 != 0) return;
        for (var entity : mc.level.entitiesForRendering()) {
            // The distance test uses squared blocks, so 64 * 64 = 4096 means within 64 blocks.
            if (entity instanceof HexAssistantEntity assistant
                    && assistant.distanceToSqr(mc.player) < 64 * 64) {
                // One full turn every 40 ticks: at time % 40 = 10 the angle is 10/40 * 2π = π/2,
                // which places the particle at x + 0, z + 0.8.
                double angle = (mc.level.getGameTime() % 40) / 40.0 * Math.PI * 2;
                // Places the particle on a 0.8-block circle 0.9 above the entity's feet, with a
                // downward velocity of -0.5.
                mc.level.addParticle(ParticleTypes.ENCHANT,
                        assistant.getX() + Math.cos(angle) * 0.8,
                        assistant.getY() + 0.9,
                        assistant.getZ() + Math.sin(angle) * 0.8,
                        0, -0.5, 0);
            }
        }
    }

    // --- /asistant komutu: yerel komutu sunucunun komut hattına yönlendir ---

    /** Komutu sunucuya gönderir; bağlantı yoksa hiçbir şey yapmaz. */
    private static void forwardToServer(String command) {
        Minecraft mc = Minecraft.getInstance();
        // Without a connection, outside a world, the command is silently dropped.
        if (mc.getConnection() != null) {
            // The string carries no leading slash, which is the form sendCommand takes.
            mc.getConnection().sendCommand(command);
        }
    }

    private void openConfig() {
        // Reached both from K presses in onEndTick and from /asistant config.
        Minecraft.getInstance().setScreenAndShow(new HexConfigScreen(null));
    }
}
