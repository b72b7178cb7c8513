/*
 * Sends one player's prefix effect JSON as a custom payload, where json may be null. The codec
 * writes the player name, then a presence flag, then the json only when the flag is true, and the
 * reader consumes the same fields in the same order. type() returns the shared TYPE constant.
 */
package me.marti.chromanames.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;
import org.jspecify.annotations.NonNull;

public record PrefixEffectUpdatePayload(String playerName, @Nullable String json) implements CustomPacketPayload {
    /**
     * The chromanames namespaced identifier that type() reports for every instance of this
     * payload.
     */
    public static final Type<PrefixEffectUpdatePayload> TYPE = new Type<>(
        Identifier.fromNamespaceAndPath("chromanames", "prefix_effect_update")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, PrefixEffectUpdatePayload> CODEC =
        StreamCodec.of(
            (buf, value) -> {
                buf.writeUtf(value.playerName);
                // The flag lets the reader tell null from a real string. A null json encodes as
                // the name followed by false, with nothing after it.
                buf.writeBoolean(value.json != null);
                if (value.json != null) buf.writeUtf(value.json);
            },
            buf -> {
                String playerName = buf.readUtf();
                String json = buf.readBoolean() ? buf.readUtf() : null;
                return new PrefixEffectUpdatePayload(playerName, json);
            }
        );

    @Override
    public CustomPacketPayload.@NonNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
