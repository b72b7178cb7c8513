/*
 * Encodes a suffix text update for one player as the name, a presence flag, and an optional suffix
 * string. Decoding reads the same sequence back into the record. type() returns the shared TYPE
 * constant.
 */
package me.marti.chromanames.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;
import org.jspecify.annotations.NonNull;

/**
 * Payload carrying a player's suffix text; a null suffix clears it.
 */
public record SuffixUpdatePayload(String playerName, @Nullable String suffix) implements CustomPacketPayload {
    public static final Type<SuffixUpdatePayload> TYPE = new Type<>(
        Identifier.fromNamespaceAndPath("chromanames", "suffix_update")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, SuffixUpdatePayload> CODEC =
        StreamCodec.of(
            (buf, value) -> {
                buf.writeUtf(value.playerName);
                // The flag reflects null only. An empty suffix is sent as true plus an empty
                // string, and it arrives as an empty string rather than as null.
                buf.writeBoolean(value.suffix != null);
                if (value.suffix != null) buf.writeUtf(value.suffix);
            },
            buf -> {
                String playerName = buf.readUtf();
                // A false flag yields a null suffix, and no further bytes of this record are
                // consumed.
                String suffix = buf.readBoolean() ? buf.readUtf() : null;
                return new SuffixUpdatePayload(playerName, suffix);
            }
        );

    @Override
    public CustomPacketPayload.@NonNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
