/*
 * Encodes a prefix text update for one player as the name, a presence flag, and an optional prefix
 * string. Decoding reads them back in the same order to rebuild the record. type() returns the
 * shared TYPE constant.
 */
package me.marti.chromanames.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;
import org.jspecify.annotations.NonNull;

/**
 * Payload carrying a player's prefix text; a null prefix clears it.
 */
public record PrefixUpdatePayload(String playerName, @Nullable String prefix) implements CustomPacketPayload {
    public static final Type<PrefixUpdatePayload> TYPE = new Type<>(
        Identifier.fromNamespaceAndPath("chromanames", "prefix_update")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, PrefixUpdatePayload> CODEC =
        StreamCodec.of(
            (buf, value) -> {
                buf.writeUtf(value.playerName);
                // The flag tests for null, not for emptiness. An empty prefix is sent as true
                // followed by an empty string, and it decodes as an empty string, not null.
                buf.writeBoolean(value.prefix != null);
                if (value.prefix != null) buf.writeUtf(value.prefix);
            },
            buf -> {
                String playerName = buf.readUtf();
                // When the flag is false, no further bytes are read for this record, and the
                // prefix comes back as null.
                String prefix = buf.readBoolean() ? buf.readUtf() : null;
                return new PrefixUpdatePayload(playerName, prefix);
            }
        );

    @Override
    public CustomPacketPayload.@NonNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
