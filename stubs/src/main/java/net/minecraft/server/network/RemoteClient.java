// Part of the stand-in integrated server (the game is not served here): the client of a second
// player that has no game in this JVM. It keeps what the server sends it, and sends payloads as
// that player's client would, through the registered codecs.
package net.minecraft.server.network;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public class RemoteClient implements ServerGamePacketListenerImpl.ClientLink {
    private final List<byte[]> payloads = new ArrayList<>();
    private ServerPlayer player;

    public void setPlayer(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer player() {
        return player;
    }

    @Override
    public void payload(byte[] bytes) {
        payloads.add(bytes);
    }

    /** Chat is not kept: the payloads are what the mod sends. */
    @Override
    public void chat(Component message, GameProfile sender) {
    }

    /** Every payload received so far, decoded with the clientbound codecs. */
    public List<CustomPacketPayload> receivedPayloads() {
        return payloads.stream().map(PayloadTypeRegistry.clientboundPlay()::decode).toList();
    }

    public void send(CustomPacketPayload payload) {
        player.connection.handlePayload(PayloadTypeRegistry.serverboundPlay().encode(payload));
    }

    public void sendChat(String text) {
        player.connection.handleChat(text);
    }
}
