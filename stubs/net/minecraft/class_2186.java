// Stand-in for Minecraft's EntityArgumentType (intermediary class_2186), player form: a name, @s or @p.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Comparator;
import java.util.concurrent.CompletableFuture;

public class class_2186 implements ArgumentType<String> {
    public static class_2186 method_9305() {
        return new class_2186();
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') {
            reader.skip();
        }
        if (reader.getCursor() == start) {
            throw new CommandSyntaxException("Expected a player name or selector");
        }
        return reader.getString().substring(start, reader.getCursor());
    }

    /** getPlayer: @s is the source's player, @p the nearest online player, else the online player of that name. */
    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        class_2168 source = context.getSource();
        class_243 at = source.method_9222();
        class_3222 player = switch (selector) {
            case "@s" -> source.method_44023();
            case "@p" -> source.method_9211().method_3760().method_14571().stream()
                    .min(Comparator.comparingDouble(p -> Math.pow(p.method_23317() - at.field_1352, 2) + Math.pow(p.method_19538().field_1351 - at.field_1351, 2) + Math.pow(p.method_23321() - at.field_1350, 2)))
                    .orElse(null);
            // Any other text, @a and @e included, is looked up here as a player name; the game
            // parses full selectors.
            default -> source.method_9211().method_3760().method_14566(selector);
        };
        if (player == null) {
            throw new CommandSyntaxException("No player was found");
        }
        return player;
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        return context.getSource() instanceof class_2168 source
                ? class_2172.method_9265(source.method_9211().method_3760().method_14571().stream().map(p -> p.method_7334().getName()).toList(), builder)
                : builder.buildFuture();
    }
}
