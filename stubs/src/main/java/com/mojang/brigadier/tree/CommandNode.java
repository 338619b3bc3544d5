// Stand-in for Mojang Brigadier: one node of the command tree: a literal word (no type) or a typed argument.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    /**
     * Brigadier's CommandNode keeps no parent; here it is set once, when the node is first added
     * under another.
     */
    private CommandNode<S> parent;
    private Command<S> command;
    private Predicate<S> requirement = s -> true;
    private SuggestionProvider<S> suggestions;

    public CommandNode(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    public String getName() { return name; }
    public ArgumentType<?> getType() { return type; }
    public boolean isLiteral() { return type == null; }
    public Collection<CommandNode<S>> getChildren() { return children.values(); }
    public CommandNode<S> getParent() { return parent; }
    public Command<S> getCommand() { return command; }
    public void setCommand(Command<S> command) { this.command = command; }
    public void setRequirement(Predicate<S> requirement) { this.requirement = requirement; }
    public boolean canUse(S source) { return requirement.test(source); }
    public SuggestionProvider<S> getSuggestions() { return suggestions; }
    public void setSuggestions(SuggestionProvider<S> suggestions) { this.suggestions = suggestions; }

    /** A child of the same name merges into the one already there, as in Brigadier. */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> existing = children.get(node.name);
        if (existing == null) {
            node.parent = this;
            children.put(node.name, node);
            return;
        }
        if (node.command != null) {
            existing.command = node.command;
        }
        node.getChildren().forEach(existing::addChild);
    }
}
