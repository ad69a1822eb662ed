/*
 * Speaks an assistant reply and either shows it in chat or sends it to the server, with all work
 * queued onto the client game thread. If the server cannot receive the action payload, the spoken
 * text is echoed into chat and the commands go nowhere. Otherwise the text, the command list and
 * the realistic-build flag are sent together.
 */
package net.talmera.asistant.client.net;

import net.talmera.asistant.client.brain.AssistantReply;
import net.talmera.asistant.client.config.HexConfig;
import net.talmera.asistant.client.voice.TextToSpeech;
import net.talmera.asistant.net.AssistantActionPayload;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * Speaks an assistant reply and ships its action batch to the server.
 */
public final class ClientActionSender {
    private ClientActionSender() {
    }

    public static void send(AssistantReply reply) {
        var mc = Minecraft.getInstance();
        // Queuing through execute lets callers use any thread. The player is checked inside the
        // task because it may be gone by the time the task runs.
        mc.execute(() -> {
            if (mc.player == null) return;

            // Speak the reply out loud.
            TextToSpeech.speak(reply.say());

            // No server-side mod: only show the reply in chat.
            if (!ClientPlayNetworking.canSend(AssistantActionPayload.TYPE)) {
                if (reply.say() != null && !reply.say().isBlank() && mc.gui != null) {
                    mc.gui.chatListener().handleSystemMessage(
                            Component.translatable("asistant.msg.say", reply.say()), false);
                }
                return;
            }

            // The build mode is read when the task runs, not when the reply was made, so a config
            // change in between takes effect.
            boolean realistic = HexConfig.get().buildMode == HexConfig.BuildMode.REALISTIC;
            ClientPlayNetworking.send(new AssistantActionPayload(
                    reply.say(), reply.commands(), realistic));
        });
    }
}
