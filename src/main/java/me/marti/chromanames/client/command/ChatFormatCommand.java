/*
 * Registers the client-side /chatformat command: "add" parses the rest of the input with
 * StyleParser and stores the resulting style through ConfigManager.setChatFormat, and "clear"
 * removes it. StyleParser also provides tab suggestions for the formats argument.
 */
package me.marti.chromanames.client.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import me.marti.chromanames.client.config.ConfigManager;
import me.marti.chromanames.client.util.StyleParser;

import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.network.chat.Component;

public class ChatFormatCommand {
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(
            ClientCommands.literal("chatformat")
                        .then(ClientCommands.literal("add")
                            .then(ClientCommands.argument("formats", StringArgumentType.greedyString())
                                .suggests((ctx, builder) -> StyleParser.getSuggestions(builder))
                                .executes(ctx -> {
                                    // greedyString takes everything after "add", spaces included,
                                    // so "add bold italic" hands "bold italic" to the parser in
                                    // one piece; for that reason this argument has to stay last in
                                    // its branch.
                                    String input = StringArgumentType.getString(ctx, "formats");
                                    ConfigManager.setChatFormat(StyleParser.parse(input));
                                    // The feedback repeats the raw input rather than the parsed
                                    // style, so words the parser ignores still appear in the
                                    // message.
                                    ctx.getSource().sendFeedback(Component.literal("Chat format set: " + input));
                                    return 1;
                                })))
                        .then(ClientCommands.literal("clear")
                            .executes(ctx -> {
                                // Clearing sends only a fixed message and takes no argument, so
                                // one call removes the whole chat format.
                                ConfigManager.clearChatFormat();
                                ctx.getSource().sendFeedback(Component.literal("Chat format cleared"));
                                return 1;
                            }))
        );
    }
}
