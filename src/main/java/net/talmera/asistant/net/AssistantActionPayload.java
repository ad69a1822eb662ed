/*
 * Carries an assistant reply (text to say, commands to run, and a slow-mode flag) as a custom
 * network payload; the codec writes and reads its fields in one fixed order.
 */
package net.talmera.asistant.net;

import java.util.ArrayList;
import java.util.List;

import net.talmera.asistant.Asistant;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record AssistantActionPayload(String say, List<String> commands, boolean slowMode) implements CustomPacketPayload {
	public static final Type<AssistantActionPayload> TYPE =
		new Type<>(Asistant.id("assistant_action"));

	public static final StreamCodec<RegistryFriendlyByteBuf, AssistantActionPayload> STREAM_CODEC =
		CustomPacketPayload.codec(AssistantActionPayload::write, AssistantActionPayload::new);

	private AssistantActionPayload(RegistryFriendlyByteBuf buf) {
		// Java evaluates these arguments left to right, which mirrors the write order of text,
		// then commands, then flag; reordering them would misread the buffer.
		this(buf.readUtf(), readCommands(buf), buf.readBoolean());
	}

	private static List<String> readCommands(RegistryFriendlyByteBuf buf) {
		// The VarInt count written ahead of the commands says how many strings follow.
		int size = buf.readVarInt();
		var out = new ArrayList<String>(size);
		for (int i = 0; i < size; i++) {
			out.add(buf.readUtf());
		}
		return out;
	}

	private void write(RegistryFriendlyByteBuf buf) {
		// A null say is sent as an empty string, so the decoded record never holds null there.
		buf.writeUtf(say == null ? "" : say);
		buf.writeVarInt(commands.size());
		for (String command : commands) {
			buf.writeUtf(command);
		}
		buf.writeBoolean(slowMode);
	}

	@Override
	public Type<AssistantActionPayload> type() {
		return TYPE;
	}
}
