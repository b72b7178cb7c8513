// Stand-in for Minecraft's client side of the connection (the game is not served here): payloads
// go through Fabric API's receivers, player chat through ALLOW_CHAT into the chat.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import java.time.Instant;
import java.util.Collection;

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.chat.GuiMessageSource;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class ClientPacketListener implements ServerGamePacketListenerImpl.ClientLink {
    private final Minecraft minecraft;
    private final MinecraftServer server;
    private ServerGamePacketListenerImpl serverSide;

    public ClientPacketListener(Minecraft minecraft, MinecraftServer server) {
        this.minecraft = minecraft;
        this.server = server;
    }

    public void setServerSide(ServerGamePacketListenerImpl serverSide) {
        this.serverSide = serverSide;
    }

    /** Everyone on the (integrated) server. */
    public Collection<PlayerInfo> getOnlinePlayers() {
        // Built afresh from the server's player list on each call; Minecraft keeps the entries the
        // server sends.
        return server.getPlayerList().getPlayers().stream().map(p -> new PlayerInfo(p.getGameProfile())).toList();
    }

    public void send(CustomPacketPayload payload) {
        serverSide.handlePayload(PayloadTypeRegistry.serverboundPlay().encode(payload));
    }

    public void sendChat(String text) {
        serverSide.handleChat(text);
    }

    @Override
    public void payload(byte[] bytes) {
        ClientPlayNetworking.receive(PayloadTypeRegistry.clientboundPlay().decode(bytes), minecraft);
    }

    @Override
    public void chat(Component message, GameProfile sender) {
        if (ClientReceiveMessageEvents.ALLOW_CHAT.invoker().allowReceiveChatMessage(
                message, null, sender, new ChatType.Bound(Component.literal(sender.name())), Instant.now())) {
            // The message is added undecorated, whereas in Minecraft the chat type wraps it with
            // the sender's name.
            minecraft.gui.getChat().addMessage(message, GuiMessageSource.PLAYER);
        }
    }
}
