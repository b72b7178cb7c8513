// Stand-in for Minecraft's server-side player (the game is not served here).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

/**
 * Unlike Minecraft's, this ServerPlayer is no entity: it holds only a profile and connection.
 */
public class ServerPlayer {
    private final GameProfile profile;
    public ServerGamePacketListenerImpl connection;

    public ServerPlayer(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    public Component getName() {
        return Component.literal(profile.name());
    }
}
