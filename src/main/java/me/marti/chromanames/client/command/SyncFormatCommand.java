/*
 * Registers the client-side /syncformat command with two branches: "add" takes the rest of the
 * input as one string, runs it through StyleParser.parse and stores the result with
 * ConfigManager.setSyncFormat, while "clear" calls ConfigManager.clearSyncFormat. Tab completion
 * for the add argument comes from StyleParser.getSuggestions, and both branches echo a
 * confirmation to the command source.
 */
package me.marti.chromanames.client.command;

import static net.fabricmc.fabric.api.client.command.v2.ClientCommands.argument;
import static net.fabricmc.fabric.api.client.command.v2.ClientCommands.literal;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import me.marti.chromanames.client.config.ConfigManager;
import me.marti.chromanames.client.util.StyleParser;

import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.network.chat.Component;

public class SyncFormatCommand {
    /**
     * The whole command tree is built and handed to the dispatcher in this single call, so the
     * command is only available once a caller has passed in the client command dispatcher.
     */
    public static void register(
            CommandDispatcher<FabricClientCommandSource> dispatcher
    ) {
        dispatcher.register(
                literal("syncformat")

                        .then(literal("add")
                                .then(argument("formats", StringArgumentType.greedyString())

                                        .suggests((context, builder) ->
                                                StyleParser.getSuggestions(builder)
                                        )

                                        .executes(ctx -> {

                                            // greedyString consumes everything after "add", spaces
                                            // included, so typing "add bold red" yields input
                                            // "bold red" as one string rather than two arguments.
                                            String input =
                                                    StringArgumentType.getString(ctx, "formats");

                                            // The config receives the parsed form, while the
                                            // feedback below echoes the raw text exactly as the
                                            // user typed it.
                                            ConfigManager.setSyncFormat(
                                                    StyleParser.parse(input)
                                            );

                                            ctx.getSource().sendFeedback(
                                                    Component.literal(
                                                            "Sync format set: " + input
                                                    )
                                            );

                                            // Brigadier treats the returned int as the result
                                            // count; 1 marks a single successful run.
                                            return 1;
                                        })
                                )
                        )

                        .then(literal("clear")
                                .executes(ctx -> {

                                    // The clear branch takes no argument and always reports
                                    // success, since nothing is returned from the clear call to
                                    // inspect.
                                    ConfigManager.clearSyncFormat();

                                    ctx.getSource().sendFeedback(
                                            Component.literal(
                                                    "Sync format cleared"
                                            )
                                    );

                                    return 1;
                                })
                        )
        );
    }
}
