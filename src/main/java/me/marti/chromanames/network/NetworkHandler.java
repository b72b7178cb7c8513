/*
 * Syncs each player's name, chat, prefix and suffix looks between clients and a server over Fabric
 * custom payloads. A client sends its own setting as a payload that carries its account name and
 * either a JSON string or plain text, with null meaning clear. The server checks that the name
 * matches the sending player and, for JSON channels, that the text parses. It then stores the
 * value and relays the same payload to every online player. Clients apply each received payload to
 * the effect, format and name tag managers, and a joining player is sent every stored entry.
 */
package me.marti.chromanames.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.util.Map;

import me.marti.chromanames.client.config.ConfigManager;
import me.marti.chromanames.client.effect.EffectManager;
import me.marti.chromanames.client.effect.TextEffect;
import me.marti.chromanames.client.format.FormatManager;
import me.marti.chromanames.client.util.NameTagManager;
import me.marti.chromanames.client.util.NameTagType;
import me.marti.chromanames.server.ServerEffectStorage;
import me.marti.chromanames.server.ServerFormatStorage;
import me.marti.chromanames.server.ServerNameTagStorage;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

/**
 * Every member is static, and the class keeps no state besides the shared Gson; the synced
 * settings live in the server storage classes and the client managers.
 */
public class NetworkHandler {
    /**
     * One Gson instance writes JSON on clients and reads it on both sides, so the server check in
     * parses uses the same parser settings as the client receivers.
     */
    private static final Gson GSON = new GsonBuilder().create();

    // Register payload types in both directions
    public static void registerPayloads() {
        // The server sends the same record type back out to clients when it relays an update, so
        // every payload type is registered serverbound for the request and clientbound for the
        // relay.
        PayloadTypeRegistry.serverboundPlay().register(NameEffectUpdatePayload.TYPE, NameEffectUpdatePayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(NameEffectUpdatePayload.TYPE, NameEffectUpdatePayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ChatEffectUpdatePayload.TYPE, ChatEffectUpdatePayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(ChatEffectUpdatePayload.TYPE, ChatEffectUpdatePayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(NameFormatUpdatePayload.TYPE, NameFormatUpdatePayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(NameFormatUpdatePayload.TYPE, NameFormatUpdatePayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ChatFormatUpdatePayload.TYPE, ChatFormatUpdatePayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(ChatFormatUpdatePayload.TYPE, ChatFormatUpdatePayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(PrefixUpdatePayload.TYPE, PrefixUpdatePayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(PrefixUpdatePayload.TYPE, PrefixUpdatePayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(SuffixUpdatePayload.TYPE, SuffixUpdatePayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(SuffixUpdatePayload.TYPE, SuffixUpdatePayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(PrefixEffectUpdatePayload.TYPE, PrefixEffectUpdatePayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(PrefixEffectUpdatePayload.TYPE, PrefixEffectUpdatePayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(SuffixEffectUpdatePayload.TYPE, SuffixEffectUpdatePayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(SuffixEffectUpdatePayload.TYPE, SuffixEffectUpdatePayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(PrefixFormatUpdatePayload.TYPE, PrefixFormatUpdatePayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(PrefixFormatUpdatePayload.TYPE, PrefixFormatUpdatePayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(SuffixFormatUpdatePayload.TYPE, SuffixFormatUpdatePayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(SuffixFormatUpdatePayload.TYPE, SuffixFormatUpdatePayload.CODEC);
    }

    // ---------------------------------------------------------------------
    // CLIENT: receive updates
    // ---------------------------------------------------------------------
    @Environment(EnvType.CLIENT)
    public static void registerClientReceiver() {
        // Effects
        ClientPlayNetworking.registerGlobalReceiver(NameEffectUpdatePayload.TYPE, (payload, context) -> {
            String json = payload.json();
            // A null json skips Gson and hands null to the manager, the value the server relays
            // when a player clears the effect. Otherwise the JSON is read into EffectConfig, the
            // same type the server parsed it as, before it becomes a live effect.
            TextEffect effect = json != null ? ConfigManager.createEffect(GSON.fromJson(json, ConfigManager.EffectConfig.class)) : null;
            // The key is the name carried in the payload, not the connection, because the server
            // relays one player's update to everyone.
            EffectManager.setPlayerNameEffect(payload.playerName(), effect);
        });
        ClientPlayNetworking.registerGlobalReceiver(ChatEffectUpdatePayload.TYPE, (payload, context) -> {
            String json = payload.json();
            // Same decode as the name effect channel; only the EffectManager slot differs.
            TextEffect effect = json != null ? ConfigManager.createEffect(GSON.fromJson(json, ConfigManager.EffectConfig.class)) : null;
            EffectManager.setPlayerChatEffect(payload.playerName(), effect);
        });

        // Name tags
        ClientPlayNetworking.registerGlobalReceiver(PrefixUpdatePayload.TYPE, (payload, context) -> {
            // Prefix text arrives raw with no JSON step, and null is passed straight through as a
            // clear.
            NameTagManager.set(NameTagType.PREFIX, payload.playerName(), payload.prefix());
        });
        ClientPlayNetworking.registerGlobalReceiver(SuffixUpdatePayload.TYPE, (payload, context) -> {
            // Suffix text follows the same raw path as the prefix.
            NameTagManager.set(NameTagType.SUFFIX, payload.playerName(), payload.suffix());
        });

        // Formats, plus name tag effects and formats
        ClientPlayNetworking.registerGlobalReceiver(NameFormatUpdatePayload.TYPE, (payload, context) -> {
            String json = payload.json();
            Style style = null;
            // With null json the style stays null, so the setter below receives a clear.
            if (json != null) {
                // Gson reads into a raw Map, so this is an unchecked assignment. Numbers inside
                // come back as Double, so a value written as 5 reads as 5.0, and deserializeStyle
                // receives them that way.
                @SuppressWarnings("unchecked")
                Map<String, Object> map = GSON.fromJson(json, Map.class);
                style = ConfigManager.deserializeStyle(map);
            }
            FormatManager.setPlayerNameStyle(payload.playerName(), style);
        });
        ClientPlayNetworking.registerGlobalReceiver(ChatFormatUpdatePayload.TYPE, (payload, context) -> {
            String json = payload.json();
            Style style = null;
            if (json != null) {
                @SuppressWarnings("unchecked")
                Map<String, Object> map = GSON.fromJson(json, Map.class);
                style = ConfigManager.deserializeStyle(map);
            }
            // Chat formats use the same JSON to Map to Style path as name formats.
            FormatManager.setPlayerChatStyle(payload.playerName(), style);
        });
        ClientPlayNetworking.registerGlobalReceiver(PrefixEffectUpdatePayload.TYPE, (payload, context) -> {
            String json = payload.json();
            TextEffect effect = json != null ? ConfigManager.createEffect(GSON.fromJson(json, ConfigManager.EffectConfig.class)) : null;
            // Prefix and suffix effects share one EffectManager setter and are told apart by
            // NameTagType.
            EffectManager.setPlayerNameTagEffect(NameTagType.PREFIX, payload.playerName(), effect);
        });
        ClientPlayNetworking.registerGlobalReceiver(SuffixEffectUpdatePayload.TYPE, (payload, context) -> {
            String json = payload.json();
            TextEffect effect = json != null ? ConfigManager.createEffect(GSON.fromJson(json, ConfigManager.EffectConfig.class)) : null;
            EffectManager.setPlayerNameTagEffect(NameTagType.SUFFIX, payload.playerName(), effect);
        });
        ClientPlayNetworking.registerGlobalReceiver(PrefixFormatUpdatePayload.TYPE, (payload, context) -> {
            String json = payload.json();
            Style style = null;
            if (json != null) {
                @SuppressWarnings("unchecked")
                Map<String, Object> map = GSON.fromJson(json, Map.class);
                style = ConfigManager.deserializeStyle(map);
            }
            // Prefix and suffix formats likewise share one FormatManager setter keyed by
            // NameTagType.
            FormatManager.setPlayerNameTagStyle(NameTagType.PREFIX, payload.playerName(), style);
        });
        ClientPlayNetworking.registerGlobalReceiver(SuffixFormatUpdatePayload.TYPE, (payload, context) -> {
            String json = payload.json();
            Style style = null;
            if (json != null) {
                @SuppressWarnings("unchecked")
                Map<String, Object> map = GSON.fromJson(json, Map.class);
                style = ConfigManager.deserializeStyle(map);
            }
            FormatManager.setPlayerNameTagStyle(NameTagType.SUFFIX, payload.playerName(), style);
        });
    }

    // ---------------------------------------------------------------------
    // CLIENT: send updates
    // ---------------------------------------------------------------------
    public static void sendNameEffectUpdate(ConfigManager.EffectConfig config) {
        // A null config sends null json, which the server accepts without parsing and relays to
        // everyone as a clear.
        String json = config != null ? GSON.toJson(config) : null;
        // The local account name is sent as the owner; the server drops the payload unless it
        // equals the name in the sender's game profile.
        String localName = Minecraft.getInstance().getUser().getName();
        // Nothing changes in the local managers here; they change when the server's relay arrives,
        // since the relay goes to every online player, the sender included.
        ClientPlayNetworking.send(new NameEffectUpdatePayload(localName, json));
    }

    public static void sendChatEffectUpdate(ConfigManager.EffectConfig config) {
        String json = config != null ? GSON.toJson(config) : null;
        String localName = Minecraft.getInstance().getUser().getName();
        ClientPlayNetworking.send(new ChatEffectUpdatePayload(localName, json));
    }

    public static void sendNameFormatUpdate(@Nullable Style style) {
        // serializeStyle produces the structure the receivers read back as a Map and pass to
        // deserializeStyle, so a style survives the round trip only as far as those two agree.
        String json = style != null ? GSON.toJson(ConfigManager.serializeStyle(style)) : null;
        String localName = Minecraft.getInstance().getUser().getName();
        ClientPlayNetworking.send(new NameFormatUpdatePayload(localName, json));
    }

    public static void sendChatFormatUpdate(@Nullable Style style) {
        String json = style != null ? GSON.toJson(ConfigManager.serializeStyle(style)) : null;
        String localName = Minecraft.getInstance().getUser().getName();
        ClientPlayNetworking.send(new ChatFormatUpdatePayload(localName, json));
    }

    public static void sendPrefixUpdate(@Nullable String prefix) {
        String localName = Minecraft.getInstance().getUser().getName();
        // Prefix text is sent as is, without JSON, and may be null to clear it.
        ClientPlayNetworking.send(new PrefixUpdatePayload(localName, prefix));
    }

    public static void sendSuffixUpdate(@Nullable String suffix) {
        String localName = Minecraft.getInstance().getUser().getName();
        ClientPlayNetworking.send(new SuffixUpdatePayload(localName, suffix));
    }

    public static void sendPrefixEffectUpdate(ConfigManager.EffectConfig config) {
        String json = config != null ? GSON.toJson(config) : null;
        String localName = Minecraft.getInstance().getUser().getName();
        // Same owner name and null rule as sendNameEffectUpdate, on the prefix effect channel.
        ClientPlayNetworking.send(new PrefixEffectUpdatePayload(localName, json));
    }

    public static void sendSuffixEffectUpdate(ConfigManager.EffectConfig config) {
        String json = config != null ? GSON.toJson(config) : null;
        String localName = Minecraft.getInstance().getUser().getName();
        ClientPlayNetworking.send(new SuffixEffectUpdatePayload(localName, json));
    }

    public static void sendPrefixFormatUpdate(@Nullable Style style) {
        String json = style != null ? GSON.toJson(ConfigManager.serializeStyle(style)) : null;
        String localName = Minecraft.getInstance().getUser().getName();
        // Same serialize-then-send path as sendNameFormatUpdate, on the prefix format channel.
        ClientPlayNetworking.send(new PrefixFormatUpdatePayload(localName, json));
    }

    public static void sendSuffixFormatUpdate(@Nullable Style style) {
        String json = style != null ? GSON.toJson(ConfigManager.serializeStyle(style)) : null;
        String localName = Minecraft.getInstance().getUser().getName();
        ClientPlayNetworking.send(new SuffixFormatUpdatePayload(localName, json));
    }

    // ---------------------------------------------------------------------
    // SERVER: handle incoming updates and broadcast
    // ---------------------------------------------------------------------
    public static void registerServerListener() {
        // Effects
        ServerPlayNetworking.registerGlobalReceiver(NameEffectUpdatePayload.TYPE, (payload, context) -> processServerEffect(context.player(), payload.playerName(), payload.json(), "name", context));
        // Each server receiver only forwards the sending player, the claimed name, the payload
        // text and a channel string; all checks happen in the process methods.
        ServerPlayNetworking.registerGlobalReceiver(ChatEffectUpdatePayload.TYPE, (payload, context) -> processServerEffect(context.player(), payload.playerName(), payload.json(), "chat", context));

        // Formats
        ServerPlayNetworking.registerGlobalReceiver(NameFormatUpdatePayload.TYPE, (payload, context) -> processServerFormat(context.player(), payload.playerName(), payload.json(), "name", context));
        ServerPlayNetworking.registerGlobalReceiver(ChatFormatUpdatePayload.TYPE, (payload, context) -> processServerFormat(context.player(), payload.playerName(), payload.json(), "chat", context));

        // On every join the new player gets one payload per stored entry in each of the ten
        // storage maps. This brings its managers in line with everyone else's before any later
        // relay, and its own stored settings are included.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {

            // Send every stored effect, format and name tag to the joining player
            for (var e : ServerEffectStorage.getAllNames().entrySet())
                ServerPlayNetworking.send(handler.getPlayer(), new NameEffectUpdatePayload(e.getKey(), e.getValue()));

            for (var e : ServerEffectStorage.getAllChats().entrySet())
                ServerPlayNetworking.send(handler.getPlayer(), new ChatEffectUpdatePayload(e.getKey(), e.getValue()));

            for (var e : ServerFormatStorage.getAllNames().entrySet())
                ServerPlayNetworking.send(handler.getPlayer(), new NameFormatUpdatePayload(e.getKey(), e.getValue()));

            for (var e : ServerFormatStorage.getAllChats().entrySet())
                ServerPlayNetworking.send(handler.getPlayer(), new ChatFormatUpdatePayload(e.getKey(), e.getValue()));

            for (var e : ServerNameTagStorage.getAllPrefixes().entrySet())
                ServerPlayNetworking.send(handler.getPlayer(), new PrefixUpdatePayload(e.getKey(), e.getValue()));

            for (var e : ServerNameTagStorage.getAllSuffixes().entrySet())
                ServerPlayNetworking.send(handler.getPlayer(), new SuffixUpdatePayload(e.getKey(), e.getValue()));

            for (var e : ServerEffectStorage.getAllPrefixes().entrySet())
                ServerPlayNetworking.send(handler.getPlayer(), new PrefixEffectUpdatePayload(e.getKey(), e.getValue()));

            for (var e : ServerEffectStorage.getAllSuffixes().entrySet())
                ServerPlayNetworking.send(handler.getPlayer(), new SuffixEffectUpdatePayload(e.getKey(), e.getValue()));

            for (var e : ServerFormatStorage.getAllPrefixes().entrySet())
                ServerPlayNetworking.send(handler.getPlayer(), new PrefixFormatUpdatePayload(e.getKey(), e.getValue()));

            for (var e : ServerFormatStorage.getAllSuffixes().entrySet())
                ServerPlayNetworking.send(handler.getPlayer(), new SuffixFormatUpdatePayload(e.getKey(), e.getValue()));
        });

        // Prefixes/Suffixes
        ServerPlayNetworking.registerGlobalReceiver(PrefixUpdatePayload.TYPE, (payload, context) -> processServerNameTag(context.player(), payload.playerName(), payload.prefix(), "prefix", context));
        // Prefix and suffix text goes through processServerNameTag, which checks only the name,
        // while their effects and formats reuse the JSON-checked paths.
        ServerPlayNetworking.registerGlobalReceiver(SuffixUpdatePayload.TYPE, (payload, context) -> processServerNameTag(context.player(), payload.playerName(), payload.suffix(), "suffix", context));
        ServerPlayNetworking.registerGlobalReceiver(PrefixEffectUpdatePayload.TYPE, (payload, context) -> processServerEffect(context.player(), payload.playerName(), payload.json(), "prefix", context));
        ServerPlayNetworking.registerGlobalReceiver(SuffixEffectUpdatePayload.TYPE, (payload, context) -> processServerEffect(context.player(), payload.playerName(), payload.json(), "suffix", context));
        ServerPlayNetworking.registerGlobalReceiver(PrefixFormatUpdatePayload.TYPE, (payload, context) -> processServerFormat(context.player(), payload.playerName(), payload.json(), "prefix", context));
        ServerPlayNetworking.registerGlobalReceiver(SuffixFormatUpdatePayload.TYPE, (payload, context) -> processServerFormat(context.player(), payload.playerName(), payload.json(), "suffix", context));
    }

    /**
     * Example: a player whose profile name is p1 sends a name effect that names p1 with valid
     * JSON. It is stored under p1, and a NameEffectUpdatePayload goes to each of the N online
     * players, p1 included. The same payload naming p2 returns at the first check, and nothing is
     * stored or sent.
     */
    private static void processServerEffect(ServerPlayer sender, String playerName, String json, String type, ServerPlayNetworking.Context context) {
        // Both checks must pass before anything is stored. JSON that fails the EffectConfig parse
        // is dropped without a reply, and null passes as a clear.
        if (!sender.getGameProfile().name().equals(playerName) || !parses(json, ConfigManager.EffectConfig.class)) return;

        // A type string that matches no case falls to default, and the update is dropped after
        // passing the checks.
        switch (type) {
            case "name":
                ServerEffectStorage.setNameEffect(playerName, json);
                // The player list is read at this moment, so anyone who joins later gets this
                // value from storage through the join handler instead.
                for (ServerPlayer player : context.server().getPlayerList().getPlayers()) {
                    ServerPlayNetworking.send(player, new NameEffectUpdatePayload(playerName, json));
                }
                break;
            case "chat":
                ServerEffectStorage.setChatEffect(playerName, json);
                for (ServerPlayer player : context.server().getPlayerList().getPlayers()) {
                    ServerPlayNetworking.send(player, new ChatEffectUpdatePayload(playerName, json));
                }
                break;
            case "prefix":
                ServerEffectStorage.setPrefixEffect(playerName, json);
                for (ServerPlayer player : context.server().getPlayerList().getPlayers()) {
                    ServerPlayNetworking.send(player, new PrefixEffectUpdatePayload(playerName, json));
                }
                break;
            case "suffix":
                ServerEffectStorage.setSuffixEffect(playerName, json);
                for (ServerPlayer player : context.server().getPlayerList().getPlayers()) {
                    ServerPlayNetworking.send(player, new SuffixEffectUpdatePayload(playerName, json));
                }
                break;
            default:
                break;
        }
    }

    private static void processServerFormat(ServerPlayer sender, String playerName, String json, String type, ServerPlayNetworking.Context context) {
        // Same gate as processServerEffect, but the JSON is checked against Map, the type the
        // client receivers read formats into.
        if (!sender.getGameProfile().name().equals(playerName) || !parses(json, Map.class)) return;

        switch (type) {
            case "name":
                ServerFormatStorage.setNameFormat(playerName, json);
                for (ServerPlayer player : context.server().getPlayerList().getPlayers()) {
                    ServerPlayNetworking.send(player, new NameFormatUpdatePayload(playerName, json));
                }
                break;
            case "chat":
                ServerFormatStorage.setChatFormat(playerName, json);
                for (ServerPlayer player : context.server().getPlayerList().getPlayers()) {
                    ServerPlayNetworking.send(player, new ChatFormatUpdatePayload(playerName, json));
                }
                break;
            case "prefix":
                ServerFormatStorage.setPrefixFormat(playerName, json);
                for (ServerPlayer player : context.server().getPlayerList().getPlayers()) {
                    ServerPlayNetworking.send(player, new PrefixFormatUpdatePayload(playerName, json));
                }
                break;
            case "suffix":
                ServerFormatStorage.setSuffixFormat(playerName, json);
                // Relayed like the other cases: stored first, then sent to each player online now.
                for (ServerPlayer player : context.server().getPlayerList().getPlayers()) {
                    ServerPlayNetworking.send(player, new SuffixFormatUpdatePayload(playerName, json));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Whether the JSON reads as the type the clients parse it into; null clears and always passes.
     * The server keeps and passes on only JSON that passes, so no client's parse throws.
     */
    private static boolean parses(@Nullable String json, Class<?> type) {
        try {
            // Malformed text or a value of the wrong shape makes Gson throw JsonSyntaxException, a
            // subtype of JsonParseException, which becomes false below. A parse that yields null
            // also counts as failing.
            return json == null || GSON.fromJson(json, type) != null;
        } catch (JsonParseException e) {
            return false;
        }
    }

    /**
     * Plain prefix or suffix text is stored and relayed as received after only the name check. Any
     * type other than prefix takes the suffix branch.
     */
    private static void processServerNameTag(ServerPlayer sender, String playerName, String text, String type, ServerPlayNetworking.Context context) {
        if (!sender.getGameProfile().name().equals(playerName)) return;
        // Each accepted update is printed to standard output with the owner's name and the text.
        System.out.println("SET " + playerName + " -> " + text);

        if (type.equals("prefix")) {
            ServerNameTagStorage.setPrefix(playerName, text);

            // Every online player, the sender included, receives the new text; that relay is how
            // the sender's own client applies it.
            for (ServerPlayer p : context.server().getPlayerList().getPlayers()) {
                ServerPlayNetworking.send(p, new PrefixUpdatePayload(playerName, text));
            }

        }
        else {
            // Reached for "suffix" and for any other type string.
            ServerNameTagStorage.setSuffix(playerName, text);

            for (ServerPlayer p : context.server().getPlayerList().getPlayers()) {
                ServerPlayNetworking.send(p, new SuffixUpdatePayload(playerName, text));
            }
        }
    }
}
