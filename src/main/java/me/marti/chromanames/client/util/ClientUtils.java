package me.marti.chromanames.client.util;

import net.minecraft.client.Minecraft;

public class ClientUtils {
    /**
     * The local player's name, or null while not in a world.
     */
    public static String getLocalPlayerName() {
        Minecraft client = Minecraft.getInstance();
        return client != null && client.player != null ? client.player.getName().getString() : null;
    }
}
