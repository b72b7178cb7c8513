// Stand-in for Minecraft's server side of a player's connection (the game is not served here).
package net.minecraft.server.network;

import com.mojang.authlib.GameProfile;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    /** The player's client, as the server reaches it. */
    public interface ClientLink {
        void payload(byte[] bytes);

        void chat(Component message, GameProfile sender);
    }

    private final MinecraftServer server;
    private final ServerPlayer player;
    private final ClientLink client;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player, ClientLink client) {
        this.server = server;
        this.player = player;
        this.client = client;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public void send(CustomPacketPayload payload) {
        client.payload(PayloadTypeRegistry.clientboundPlay().encode(payload));
    }

    public void sendChat(Component message, GameProfile sender) {
        client.chat(message, sender);
    }

    /** A payload's bytes from the client. */
    public void handlePayload(byte[] bytes) {
        CustomPacketPayload payload = PayloadTypeRegistry.serverboundPlay().decode(bytes);
        ServerPlayNetworking.receive(payload, new ServerPlayNetworking.Context(player, server));
    }

    /** Chat text typed by the player. */
    public void handleChat(String text) {
        server.broadcastChat(player, text);
    }
}
