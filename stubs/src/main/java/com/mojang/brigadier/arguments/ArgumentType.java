// Stand-in for Brigadier.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    /**
     * Takes a whole token, whereas Brigadier's parse reads from a StringReader and throws
     * CommandSyntaxException.
     */
    T parse(String token);
    default boolean greedy() { return false; }
}
