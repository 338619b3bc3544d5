// Stand-in for Mojang Brigadier: the command tree, parsing a line and running the command it reaches.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.concurrent.CompletableFuture;

/**
 * Has no redirects, forks, ambiguity checks or result callbacks, which Brigadier's dispatcher has.
 */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public CommandNode<S> getRoot() { return root; }

    /**
     * Walks the tree word by word: a literal child that matches the word wins over argument children; a child whose
     * requirement fails is not there for this source.
     */
    public ParseResults<S> parse(String command, S source) {
        StringReader reader = new StringReader(command);
        CommandContext<S> context = new CommandContext<>(source, command, new HashMap<>(), null);
        CommandNode<S> node = root;
        int start = 0;
        while (reader.canRead()) {
            start = reader.getCursor();
            CommandNode<S> next = null;
            for (CommandNode<S> child : node.getChildren()) {
                if (child.isLiteral() && child.canUse(source)) {
                    reader.setCursor(start);
                    if (reader.readUnquotedString().equals(child.getName())) {
                        next = child;
                        break;
                    }
                }
            }
            CommandSyntaxException error = null;
            for (CommandNode<S> child : node.getChildren()) {
                if (next != null) {
                    break;
                }
                if (!child.isLiteral() && child.canUse(source)) {
                    reader.setCursor(start);
                    try {
                        Object value = child.getType().parse(reader);
                        if (reader.canRead() && reader.peek() != ' ') {
                            throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                        }
                        context.arguments.put(child.getName(), value);
                        next = child;
                    } catch (CommandSyntaxException e) {
                        error = e;
                    }
                }
            }
            if (next == null) {
                reader.setCursor(start);
                String word = reader.readUnquotedString();
                reader.setCursor(start);
                String near = (start > 10 ? "..." : "") + command.substring(Math.max(0, start - 10), start) + word + "<--[HERE]";
                return new ParseResults<>(context, node, start, error != null ? error : new CommandSyntaxException(node == root
                        ? "Unknown or incomplete command, see below for error: " + near
                        : "Incorrect argument for command at position " + start + ": " + near));
            }
            node = next;
            if (reader.canRead()) {
                reader.skip();
                if (!reader.canRead()) {
                    start = reader.getCursor();
                    return new ParseResults<>(context.withCommand(node.getCommand()), node, start, null);
                }
            }
        }
        return new ParseResults<>(context.withCommand(node.getCommand()), node, start, null);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.error != null) {
            throw parse.error;
        }
        if (parse.context.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return parse.context.getCommand().run(parse.context);
    }

    /** Suggestions for the last word of the line, from the node before it. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.context.getInput();
        CommandNode<S> parent = parse.error == null && parse.lastStart < input.length() ? parse.last.getParent() : parse.last;
        int start = parse.error == null && parse.lastStart < input.length() ? input.lastIndexOf(' ', input.length() - 1) + 1 : parse.lastStart;
        SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
        if (parent == null) {
            return builder.buildFuture();
        }
        S source = parse.context.getSource();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            if (child.isLiteral()) {
                // This match is case-sensitive, whereas Brigadier matches the start of a literal
                // ignoring case.
                if (child.getName().startsWith(builder.getRemaining())) {
                    builder.suggest(child.getName());
                }
            } else if (child.getSuggestions() != null) {
                try {
                    child.getSuggestions().getSuggestions(parse.context, builder).join();
                } catch (CommandSyntaxException ignored) {
                    // no suggestions from this argument
                }
            }
        }
        return builder.buildFuture();
    }
}
