// Stand-in for Brigadier: one builder for literal and argument nodes.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.*;
import java.util.*;

/**
 * A null type marks a literal, and unlike Brigadier's builders there is no requires() or redirect.
 */
public class ArgumentBuilder<S> {
    public final String name;
    public final ArgumentType<?> type;
    public final List<ArgumentBuilder<S>> children = new ArrayList<>();
    public Command<S> command;
    public ArgumentBuilder(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }
    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
        children.add(child);
        return this;
    }
    public ArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }
}
