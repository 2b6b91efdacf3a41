// Stand-in for brigadier's CommandDispatcher (not served here): walks the typed words through the
// registered literals and runs the last one's command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    /** Throws IllegalArgumentException for unknown or incomplete input. */
    public int execute(String input, S source) {
        LiteralArgumentBuilder<S> node = root;
        int position = 0;
        for (String word : input.split(" ", -1)) {
            node = node.getChild(word);
            if (node == null)
                throw new IllegalArgumentException("Unknown command at position " + position + ": " + input);
            position += word.length() + 1;
        }
        if (node.getCommand() == null)
            throw new IllegalArgumentException("Incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source));
    }
}
