// Stand-in for Fabric API's client command handling (not served here): on joining a world the mods
// register into a fresh dispatcher; a typed command runs there, and its feedback and errors go to
// the chat as the game shows them.
package net.fabricmc.fabric.impl.command.client;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;

import java.util.List;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.chat.GuiMessageSource;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.network.chat.Component;

public final class ClientCommandInternals {
    private static CommandDispatcher<FabricClientCommandSource> dispatcher;

    private static final FabricClientCommandSource SOURCE = new FabricClientCommandSource() {
        @Override
        public void sendFeedback(Component message) {
            Minecraft.getInstance().gui.getChat().addMessage(message, GuiMessageSource.SYSTEM);
        }

        @Override
        public void sendError(Component message) {
            sendFeedback(Component.empty().append(message).withStyle(ChatFormatting.RED));
        }
    };

    public static void registerCommands() {
        dispatcher = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new CommandBuildContext());
    }

    /** Runs a command typed without its '/'; a syntax error is shown in the chat. */
    public static void executeCommand(String command) {
        try {
            dispatcher.execute(command, SOURCE);
        } catch (CommandSyntaxException e) {
            SOURCE.sendError(Component.literal(e.getMessage()));
        }
    }

    /** The completions offered for a partly typed command, without its '/'. */
    public static List<String> complete(String command) {
        return dispatcher.getCompletionSuggestions(dispatcher.parse(command, SOURCE)).join()
                .getList().stream().map(Suggestion::getText).toList();
    }
}
