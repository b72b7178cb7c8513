// Stand-in for Minecraft's packet buffer (the game is not served here): real bytes, written and read
// in order; a string is its UTF-8 length as a VarInt, then the bytes.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class RegistryFriendlyByteBuf {
    private static final int MAX_STRING_LENGTH = 32767;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * A buffer here either writes or reads, so written bytes are never readable from it, unlike
     * Minecraft's buffer.
     */
    private final byte[] in;
    private int readIndex;

    /** An empty buffer to write into. */
    public RegistryFriendlyByteBuf() {
        this.in = null;
    }

    /** A buffer that reads the given bytes. */
    public RegistryFriendlyByteBuf(byte[] bytes) {
        this.in = bytes;
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    public boolean isReadable() {
        return in != null && readIndex < in.length;
    }

    public void writeBoolean(boolean value) {
        out.write(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public void writeUtf(String value) {
        if (value.length() > MAX_STRING_LENGTH) {
            throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + MAX_STRING_LENGTH + ")");
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    public String readUtf() {
        int length = readVarInt();
        if (length < 0 || length > MAX_STRING_LENGTH * 3 || readIndex + length > in.length) {
            throw new IllegalStateException("Bad string length " + length);
        }
        // Unlike Minecraft, the decoded string's length is not checked again against the limit.
        String value = new String(in, readIndex, length, StandardCharsets.UTF_8);
        readIndex += length;
        return value;
    }

    private void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }

    private int readVarInt() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalStateException("VarInt too big");
    }

    private byte readByte() {
        if (!isReadable()) throw new IndexOutOfBoundsException("No more bytes to read");
        return in[readIndex++];
    }
}
