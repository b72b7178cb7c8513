/*
 * Client entry point that loads the saved config and then wires up everything that reads it: the
 * chat and name commands, the network receiver, a sync that runs on each server join, a key
 * binding and a tick handler. On every join, the client sends the stored effects, the prefix and
 * suffix text and effects, and four styles to the server, so the server gets the full state again
 * after each reconnect. The key binding is polled once per client tick and toggles the config
 * screen while a world is loaded. openGuiKey is static and stays null until registerKeyBindings
 * runs, so the tick handler is registered only after that call.
 */
package me.marti.chromanames.client;

import com.mojang.blaze3d.platform.InputConstants;

import me.marti.chromanames.client.command.ChatEffectCommand;
import me.marti.chromanames.client.command.ChatFormatCommand;
import me.marti.chromanames.client.command.NameEffectCommand;
import me.marti.chromanames.client.command.NameFormatCommand;
import me.marti.chromanames.client.command.NameTagCommand;
import me.marti.chromanames.client.command.NameTagFormatCommand;
import me.marti.chromanames.client.command.SyncEffectCommand;
import me.marti.chromanames.client.command.SyncFormatCommand;
import me.marti.chromanames.client.config.ConfigManager;
import me.marti.chromanames.client.gui.ChromaScreen;
import me.marti.chromanames.network.NetworkHandler;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

/**
 * Client-side mod initializer.
 * Registers command handlers and configures client-specific behavior.
 */
public class ChromanamesClient implements ClientModInitializer {
    /**
     * Registered during static initialization under the chromanames namespace, so the category
     * exists before registerKeyBindings passes it to the new KeyMapping.
     */
    private static final KeyMapping.Category CHROMA_CATEGORY =
        KeyMapping.Category.register(Identifier.fromNamespaceAndPath("chromanames", "category"));

    // Key mappings
    public static KeyMapping openGuiKey;

    @Override
    public void onInitializeClient() {
        // Load config
        ConfigManager.load();
        // Loading comes before init, and both come before any listener below that reads
        // ConfigManager.configData.
        ConfigManager.init();

        // Returns true for every incoming chat message, so this listener never blocks one;
        // returning false here would cancel the message.
        ClientReceiveMessageEvents.ALLOW_CHAT.register((message, signedMessage, sender, params, receptionTimestamp) -> {
            return true; // Don't cancel the message
        });

        // Register client-side commands
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            // Register each command class
            SyncEffectCommand.register(dispatcher);
            // Each command class adds its own root literal to the same dispatcher, so two classes
            // that register the same literal would merge into or clash in one tree.
            ChatEffectCommand.register(dispatcher);
            NameEffectCommand.register(dispatcher);
            SyncFormatCommand.register(dispatcher);
            ChatFormatCommand.register(dispatcher);
            NameFormatCommand.register(dispatcher);
            NameTagCommand.register(dispatcher);
            NameTagFormatCommand.register(dispatcher);
        });

        // Register network receiver
        NetworkHandler.registerClientReceiver();

        // Sync config to server on join
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            // The effect values are sent as stored, including null when nothing is set.
            NetworkHandler.sendChatEffectUpdate(ConfigManager.configData.chatEffect);
            NetworkHandler.sendNameEffectUpdate(ConfigManager.configData.nameEffect);
            // A missing prefix or suffix is sent as null for its text, effect and format; the null
            // check also keeps .text from being read on a null object.
            NetworkHandler.sendPrefixUpdate(ConfigManager.configData.prefix != null ? ConfigManager.configData.prefix.text : null);
            NetworkHandler.sendSuffixUpdate(ConfigManager.configData.suffix != null ? ConfigManager.configData.suffix.text : null);
            NetworkHandler.sendPrefixEffectUpdate(ConfigManager.configData.prefix != null ? ConfigManager.configData.prefix.effect : null);
            NetworkHandler.sendSuffixEffectUpdate(ConfigManager.configData.suffix != null ? ConfigManager.configData.suffix.effect : null);

            // Sync styles by deserializing from config to Style
            NetworkHandler.sendChatFormatUpdate(ConfigManager.configData.chatFormat != null ? ConfigManager.deserializeStyle(ConfigManager.configData.chatFormat) : null);
            // Styles are kept in serialized form in the config and turned back into a Style with
            // deserializeStyle before sending; a null entry sends null instead of being
            // deserialized.
            NetworkHandler.sendNameFormatUpdate(ConfigManager.configData.nameFormat != null ? ConfigManager.deserializeStyle(ConfigManager.configData.nameFormat) : null);
            // The null check covers only the prefix object itself; when a prefix exists, its
            // format is passed to deserializeStyle exactly as stored.
            NetworkHandler.sendPrefixFormatUpdate(ConfigManager.configData.prefix != null ? ConfigManager.deserializeStyle(ConfigManager.configData.prefix.format) : null);
            NetworkHandler.sendSuffixFormatUpdate(ConfigManager.configData.suffix != null ? ConfigManager.deserializeStyle(ConfigManager.configData.suffix.format) : null);
        });

        // Register key bindings
        registerKeyBindings();

        // Register client tick events
        ClientTickEvents.END_CLIENT_TICK.register(this::handleClientTick);
    }

    /**
     * Register key bindings for the mod.
     */
    private void registerKeyBindings() {
        // Open configuration GUI
        openGuiKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.chromanames.open_gui",
            InputConstants.Type.KEYBOARD,
            InputConstants.KEY_6,
            CHROMA_CATEGORY
        ));
    }

    /**
     * Handle client tick events for key binding processing.
     */
    private void handleClientTick(Minecraft client) {
        // Open configuration GUI
        while (openGuiKey.consumeClick() && client.level != null) {
            // Toggle GUI: if already open, close it; if closed, open it
            if (client.gui.screen() instanceof ChromaScreen) {
                // consumeClick runs before the level check, so a press made with no world loaded
                // is used up without opening anything. With a world, each press the loop drains
                // flips the screen once: it closes the screen if ChromaScreen is showing and opens
                // it otherwise.
                client.gui.setScreen(null);
            } else {
                // A new ChromaScreen is built on every open, so no screen object is reused between
                // openings.
                client.gui.setScreen(new ChromaScreen());
            }
        }
    }
}
