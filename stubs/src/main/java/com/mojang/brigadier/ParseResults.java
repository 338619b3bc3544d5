// Stand-in for Mojang Brigadier: a parsed command line: the nodes walked, the arguments read, and the error if the line does not parse.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public class ParseResults<S> {
    final CommandContext<S> context;
    final CommandNode<S> last;
    final int lastStart;
    final CommandSyntaxException error;

    ParseResults(CommandContext<S> context, CommandNode<S> last, int lastStart, CommandSyntaxException error) {
        this.context = context;
        this.last = last;
        this.lastStart = lastStart;
        this.error = error;
    }

    public CommandContext<S> getContext() { return context; }
}
