// Stand-in for Brigadier.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.*;

public final class StringArgumentType implements ArgumentType<String> {
    private final boolean greedy;
    private StringArgumentType(boolean greedy) { this.greedy = greedy; }
    public static StringArgumentType word() { return new StringArgumentType(false); }
    public static StringArgumentType greedyString() { return new StringArgumentType(true); }
    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }
    /**
     * Any token passes, whereas Brigadier's word() accepts only unquoted characters.
     */
    public String parse(String token) {
        return token;
    }
    public boolean greedy() { return greedy; }
}
