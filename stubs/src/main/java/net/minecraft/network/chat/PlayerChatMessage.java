// Stand-in for Minecraft's signed chat message (the game is not served here): the stand-in server
// signs nothing, so none is ever handed on.
package net.minecraft.network.chat;

public final class PlayerChatMessage {
    private PlayerChatMessage() {
    }
}
