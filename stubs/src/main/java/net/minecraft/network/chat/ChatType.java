// Stand-in for Minecraft's chat type (the game is not served here): only its bound form is handed on.
package net.minecraft.network.chat;

public final class ChatType {
    public record Bound(Component name) {
    }
}
