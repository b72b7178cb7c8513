/*
 * Wraps a player name and an optional JSON string as a custom network payload. CODEC serializes
 * the record, and TYPE, returned by type(), tells the networking layer which payload it is.
 */
package me.marti.chromanames.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;
import org.jspecify.annotations.NonNull;

public record ChatEffectUpdatePayload(String playerName, @Nullable String json) implements CustomPacketPayload {

    public static final Type<ChatEffectUpdatePayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("chromanames", "chat_effect_update"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ChatEffectUpdatePayload> CODEC =
            StreamCodec.of(
                    (buf, value) -> {
                        buf.writeUtf(value.playerName());
                        // writeUtf cannot encode null, so a boolean presence flag goes first. A
                        // null json writes false and nothing after it.
                        buf.writeBoolean(value.json() != null);
                        if (value.json() != null) buf.writeUtf(value.json());
                    },
                    buf -> {
                        // Reads in the exact order the encoder wrote: name, then the flag, then a
                        // string only when the flag is true.
                        String name = buf.readUtf();
                        String json = buf.readBoolean() ? buf.readUtf() : null;
                        return new ChatEffectUpdatePayload(name, json);
                    }
            );

    @Override
    public @NonNull Type<? extends CustomPacketPayload> type() {
        // The same TYPE instance is returned for every payload of this record.
        return TYPE;
    }
}
