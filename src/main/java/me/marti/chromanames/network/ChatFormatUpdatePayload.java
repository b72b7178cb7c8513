/*
 * Sends a player name and a nullable JSON string between sides as a custom payload. TYPE gives it
 * its own identifier, and CODEC turns it into bytes and back.
 */
package me.marti.chromanames.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;
import org.jspecify.annotations.NonNull;

public record ChatFormatUpdatePayload(String playerName, @Nullable String json) implements CustomPacketPayload {

    public static final Type<ChatFormatUpdatePayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("chromanames", "chat_format_update"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ChatFormatUpdatePayload> CODEC =
            StreamCodec.of(
                    (buf, value) -> {
                        buf.writeUtf(value.playerName());
                        // The boolean records whether a string follows, so a null json takes only
                        // one extra byte and decodes back to null.
                        buf.writeBoolean(value.json() != null);
                        if (value.json() != null) buf.writeUtf(value.json());
                    },
                    buf -> {
                        // Decoding must mirror the encoder's field order exactly, or later reads
                        // would pick up the wrong bytes.
                        String name = buf.readUtf();
                        String json = buf.readBoolean() ? buf.readUtf() : null;
                        return new ChatFormatUpdatePayload(name, json);
                    }
            );

    @Override
    public @NonNull Type<? extends CustomPacketPayload> type() {
        // Returns the static TYPE, whose "chat_format_update" path keeps this payload apart from
        // the other three.
        return TYPE;
    }
}
