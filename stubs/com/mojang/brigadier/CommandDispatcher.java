// Stand-in for Brigadier's CommandDispatcher: walks the words of a command line through the registered tree.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> parsed = new HashMap<>();
        List<ArgumentBuilder<S, ?>> candidates = roots;
        Command<S> command = null;
        for (String word : input.trim().split("\\s+")) {
            ArgumentBuilder<S, ?> node = null;
            CommandSyntaxException failure = new CommandSyntaxException("Unknown or incomplete command at '" + word + "'");
            for (ArgumentBuilder<S, ?> candidate : candidates) {
                try {
                    // Takes the first child that accepts the word and never backtracks; Brigadier
                    // tries every matching child and keeps the best parse.
                    if (candidate.accepts(word, parsed)) {
                        node = candidate;
                        break;
                    }
                } catch (CommandSyntaxException e) {
                    failure = e;
                }
            }
            if (node == null) throw failure;
            candidates = node.getArguments();
            command = node.getCommand();
        }
        if (command == null) throw new CommandSyntaxException("Incomplete command: " + input);
        return command.run(new CommandContext<>(source, parsed));
    }
}
