// Stand-in for Minecraft's chat message signature (the game is not served here): ChromaNames only names the type.
package net.minecraft.network.chat;

/** The signature bytes of a chat message. */
public final class MessageSignature {
    private final byte[] bytes;

    public MessageSignature(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] bytes() {
        return bytes;
    }
}
