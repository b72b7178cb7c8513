// Stand-in for Minecraft's chat message tag (the game is not served here): the stand-in tags nothing.
package net.minecraft.client.multiplayer.chat;

public final class GuiMessageTag {
    private GuiMessageTag() {
    }
}
