/*
 * Registers /nameformat: "add" parses the rest of the line into a Style with StyleParser and
 * stores it through ConfigManager.setNameFormat, and "clear" removes it. Unlike the prefix and
 * suffix format commands, neither branch checks for a local player first.
 */
package me.marti.chromanames.client.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import me.marti.chromanames.client.config.ConfigManager;
import me.marti.chromanames.client.util.StyleParser;

import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.network.chat.Component;

public class NameFormatCommand {
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(ClientCommands.literal("nameformat")
                .then(ClientCommands.literal("add")
                        .then(ClientCommands.argument("formats", StringArgumentType.greedyString())
                                .suggests((context, builder) -> StyleParser.getSuggestions(builder))
                                .executes(ctx -> {
                                    // greedyString takes everything after "add", spaces included,
                                    // so several format words arrive as one string for StyleParser
                                    // to split.
                                    String input = StringArgumentType.getString(ctx, "formats");
                                    ConfigManager.setNameFormat(StyleParser.parse(input));
                                    // The echo shows the raw text the player typed, not the parsed
                                    // Style, so unrecognized words still appear in the message.
                                    ctx.getSource().sendFeedback(Component.literal("Name format set: " + input));
                                    return 1;
                                })))
                .then(ClientCommands.literal("clear")
                        .executes(ctx -> {
                            // Clear runs without arguments and reports success regardless of the
                            // prior state.
                            ConfigManager.clearNameFormat();
                            ctx.getSource().sendFeedback(Component.literal("Name format cleared"));
                            return 1;
                        })));
    }
}
