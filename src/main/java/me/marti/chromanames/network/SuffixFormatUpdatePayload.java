/*
 * Defines the wire form of the suffix format update. The player name goes first, then a boolean
 * presence flag, then the json only when the flag is true. Decoding reads these fields in the same
 * sequence, so the writer and reader must be changed together or the stream falls out of step.
 */
package me.marti.chromanames.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;
import org.jspecify.annotations.NonNull;

/**
 * Payload carrying a player's suffix format JSON; a null json clears it.
 */
public record SuffixFormatUpdatePayload(String playerName, @Nullable String json) implements CustomPacketPayload {
    public static final Type<SuffixFormatUpdatePayload> TYPE = new Type<>(
        Identifier.fromNamespaceAndPath("chromanames", "suffix_format_update")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, SuffixFormatUpdatePayload> CODEC =
        StreamCodec.of(
            (buf, value) -> {
                buf.writeUtf(value.playerName);
                // Without this flag, null could not be distinguished on the wire. True means the
                // json string follows, and false means the record ends after the flag.
                buf.writeBoolean(value.json != null);
                if (value.json != null) buf.writeUtf(value.json);
            },
            buf -> {
                String playerName = buf.readUtf();
                // When the flag is false the string is not read, so a cleared json is rebuilt as
                // null, not as empty text.
                String json = buf.readBoolean() ? buf.readUtf() : null;
                return new SuffixFormatUpdatePayload(playerName, json);
            }
        );

    @Override
    public CustomPacketPayload.@NonNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
