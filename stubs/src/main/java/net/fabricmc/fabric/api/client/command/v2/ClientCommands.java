// Stand-in for Fabric API.
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.arguments.*;
import com.mojang.brigadier.builder.*;

public final class ClientCommands {
    public static ArgumentBuilder<FabricClientCommandSource> literal(String name) {
        // A null type makes a literal, where Fabric returns a LiteralArgumentBuilder.
        return new ArgumentBuilder<>(name, null);
    }
    public static ArgumentBuilder<FabricClientCommandSource> argument(String name, ArgumentType<?> type) {
        return new ArgumentBuilder<>(name, type);
    }
}
