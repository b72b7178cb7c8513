// Stand-in for Minecraft's chat message source (the game is not served here).
package net.minecraft.client.multiplayer.chat;

public enum GuiMessageSource {
    PLAYER,
    SYSTEM
}
