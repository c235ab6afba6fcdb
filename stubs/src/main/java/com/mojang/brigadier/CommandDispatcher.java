// Stand-in for Brigadier's CommandDispatcher: only the members the mod calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * Parses a command line word by word through the tree (literals tried before arguments; a node
 * whose requirement fails is not there) and runs the last node's command.
 */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, source -> true, null, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return root.getChild(node.getName());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = walk(reader, source, arguments);
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command", reader, reader.getCursor());
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /**
     * Suggestions for the last (partial) word of {@code input}: the matching literals and what
     * the arguments' suggestion providers give. (Brigadier takes a ParseResults here.)
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        int lastStart = input.lastIndexOf(' ') + 1;
        StringReader reader = new StringReader(input.substring(0, Math.max(0, lastStart - 1)));
        Map<String, Object> arguments = new HashMap<>();
        List<String> result = new ArrayList<>();
        CommandNode<S> node;
        try {
            node = lastStart == 0 ? root : walk(reader, source, arguments);
        } catch (CommandSyntaxException e) {
            return CompletableFuture.completedFuture(new Suggestions(result));
        }
        String partial = input.substring(lastStart);
        CommandContext<S> context = new CommandContext<>(source, arguments);
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            if (child.isLiteral()) {
                if (child.getName().startsWith(partial)) {
                    result.add(child.getName());
                }
            } else if (child.getCustomSuggestions() != null) {
                try {
                    result.addAll(child.getCustomSuggestions()
                            .getSuggestions(context, new SuggestionsBuilder(input, lastStart)).join().getList());
                } catch (CommandSyntaxException ignored) {
                    // A provider that cannot suggest adds nothing.
                }
            }
        }
        return CompletableFuture.completedFuture(new Suggestions(result));
    }

    private CommandNode<S> walk(StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ') {
                    throw new CommandSyntaxException(
                            "Expected whitespace to end one argument, but found trailing data", reader, reader.getCursor());
                }
                reader.skip();
            }
            int start = reader.getCursor();
            CommandNode<S> next = null;
            CommandSyntaxException argumentError = null;
            for (CommandNode<S> child : node.getChildren()) {
                if (child.isLiteral() && child.canUse(source)) {
                    reader.setCursor(start);
                    if (reader.readUnquotedString().equals(child.getName())) {
                        next = child;
                        break;
                    }
                }
            }
            for (CommandNode<S> child : node.getChildren()) {
                if (next != null) {
                    break;
                }
                if (child.isLiteral() || !child.canUse(source)) {
                    continue;
                }
                reader.setCursor(start);
                try {
                    Object value = child.getType().parse(reader);
                    if (reader.canRead() && reader.peek() != ' ') {
                        throw new CommandSyntaxException(
                                "Expected whitespace to end one argument, but found trailing data", reader, reader.getCursor());
                    }
                    arguments.put(child.getName(), value);
                    next = child;
                } catch (CommandSyntaxException e) {
                    if (argumentError == null) {
                        argumentError = e;
                    }
                }
            }
            if (next == null) {
                reader.setCursor(start);
                if (argumentError != null) {
                    throw argumentError;
                }
                throw new CommandSyntaxException(node == root ? "Unknown or incomplete command"
                        : "Incorrect argument for command", reader, start);
            }
            node = next;
        }
        return node;
    }
}
