// Stand-in for Brigadier.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.*;
import com.mojang.brigadier.exceptions.*;
import java.util.*;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S>> roots = new ArrayList<>();
    public void register(ArgumentBuilder<S> root) { roots.add(root); }
    public boolean hasRoot(String name) { return roots.stream().anyMatch(r -> r.name.equals(name)); }
    /**
     * No node requirements are checked here, whereas Brigadier checks each node's permission
     * requirement.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S>> nodes = roots;
        ArgumentBuilder<S> at = null;
        String rest = input.trim();
        while (!rest.isEmpty()) {
            int space = rest.indexOf(' ');
            String token = space < 0 ? rest : rest.substring(0, space);
            String after = space < 0 ? "" : rest.substring(space + 1).trim();
            ArgumentBuilder<S> next = null;
            for (ArgumentBuilder<S> node : nodes) { if (node.type == null && node.name.equals(token)) next = node; }
            for (int i = 0; next == null && i < nodes.size(); i++) {
                ArgumentBuilder<S> node = nodes.get(i);
                if (node.type == null) continue;
                try {
                    arguments.put(node.name, node.type.parse(node.type.greedy() ? rest : token));
                    next = node;
                    if (node.type.greedy()) after = "";
                } catch (RuntimeException ignored) { }
            }
            if (next == null) break;
            at = next;
            nodes = next.children;
            rest = after;
        }
        // This message is the stub's own. Brigadier raises its built-in exception types instead.
        if (!rest.isEmpty() || at == null || at.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return at.command.run(new CommandContext<>(source, arguments));
    }
}
