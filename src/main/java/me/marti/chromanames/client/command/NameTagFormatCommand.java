/*
 * Registers /prefixformat and /suffixformat, one tree per NameTagType, each with an "add" branch
 * and a "clear" branch. "add" parses the rest of the line with StyleParser and passes the Style to
 * the matching ConfigManager setter. "clear" calls the matching clear method. Both branches act
 * and reply only when ClientUtils.getLocalPlayerName() returns non-null, and both return 1 either
 * way.
 */
package me.marti.chromanames.client.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import me.marti.chromanames.client.config.ConfigManager;
import me.marti.chromanames.client.util.ClientUtils;
import me.marti.chromanames.client.util.NameTagType;
import me.marti.chromanames.client.util.StyleParser;

import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

public class NameTagFormatCommand {
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        for (NameTagType type : NameTagType.values()) {
            dispatcher.register(build(type));
        }
    }

    private static LiteralArgumentBuilder<FabricClientCommandSource> build(NameTagType type) {
        // PREFIX picks the prefix names, and every other constant picks the suffix ones, keeping
        // the command word and the capitalized feedback label in step.
        String commandName = type == NameTagType.PREFIX ? "prefixformat" : "suffixformat";
        String targetName = type == NameTagType.PREFIX ? "Prefix" : "Suffix";
        
        return ClientCommands.literal(commandName)
                .then(ClientCommands.literal("add")
                        .then(ClientCommands.argument("formats", StringArgumentType.greedyString())
                                .suggests((context, builder) -> StyleParser.getSuggestions(builder))
                                .executes(ctx -> {
                                    // With no local player the input is never parsed or stored,
                                    // and no message is sent, though the command still counts as
                                    // successful.
                                    String player = ClientUtils.getLocalPlayerName();
                                    if (player != null) {
                                        String input = StringArgumentType.getString(ctx, "formats");
                                        // The Style is parsed from the greedy string, while the
                                        // echo below prints the raw input, so the two can differ.
                                        Style parsedStyle = StyleParser.parse(input);
                                        if (type == NameTagType.PREFIX) {
                                            ConfigManager.setPrefixFormat(parsedStyle);
                                        } else {
                                            ConfigManager.setSuffixFormat(parsedStyle);
                                        }
                                        ctx.getSource().sendFeedback(Component.literal(targetName + " format set to: " + input));
                                    }
                                    return 1;
                                })))
                .then(ClientCommands.literal("clear")
                        .executes(ctx -> {
                            // Clear needs the same local-player check as add before it touches
                            // either format.
                            String player = ClientUtils.getLocalPlayerName();
                            if (player != null) {
                                if (type == NameTagType.PREFIX) {
                                    ConfigManager.clearPrefixFormat();
                                } else {
                                    ConfigManager.clearSuffixFormat();
                                }
                                ctx.getSource().sendFeedback(Component.literal(targetName + " format cleared."));
                            }
                            return 1;
                        }));
    }
}
