// Stand-in for Minecraft's client-side player (the game is not served here).
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;

public class LocalPlayer {
    private final GameProfile profile;

    public LocalPlayer(GameProfile profile) {
        this.profile = profile;
    }

    public Component getName() {
        return Component.literal(profile.name());
    }
}
