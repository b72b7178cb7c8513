// Stand-in for Minecraft's integrated server (the game is not served here): players connect, chat is
// sent to everyone as "<name> text", and payloads go through Fabric API's receivers.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.RemoteClient;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();

    public PlayerList getPlayerList() {
        return playerList;
    }

    /** A player's client connects: the player joins the list, then JOIN fires. */
    public ServerPlayer connect(GameProfile profile, ServerGamePacketListenerImpl.ClientLink client) {
        ServerPlayer player = new ServerPlayer(profile);
        player.connection = new ServerGamePacketListenerImpl(this, player, client);
        playerList.add(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.connection, player.connection::send, this);
        return player;
    }

    /** Another player joins, with no game of its own in this JVM: what it is sent is kept. */
    public RemoteClient connectRemote(String name) {
        RemoteClient client = new RemoteClient();
        client.setPlayer(connect(GameProfile.offline(name), client));
        return client;
    }

    public void disconnect(ServerPlayer player) {
        playerList.remove(player);
    }

    /** Player chat, as the vanilla chat type shows it: "<name> text", to every player. */
    public void broadcastChat(ServerPlayer sender, String text) {
        Component message = Component.empty().append("<").append(sender.getName()).append("> ").append(text);
        for (ServerPlayer player : playerList.getPlayers()) {
            player.connection.sendChat(message, sender.getGameProfile());
        }
    }
}
