// Stand-in for Fabric API's client message events (not served here).
package net.fabricmc.fabric.api.client.message.v1;

import com.mojang.authlib.GameProfile;

import java.time.Instant;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.PlayerChatMessage;

import org.jetbrains.annotations.Nullable;

public final class ClientReceiveMessageEvents {
    /** A player chat message is shown only if every listener allows it. */
    public static final Event<AllowChat> ALLOW_CHAT = new Event<>(listeners -> (message, signed, sender, params, time) -> {
        for (AllowChat listener : listeners) {
            if (!listener.allowReceiveChatMessage(message, signed, sender, params, time)) return false;
        }
        return true;
    });

    @FunctionalInterface
    public interface AllowChat {
        boolean allowReceiveChatMessage(Component message, @Nullable PlayerChatMessage signedMessage,
                @Nullable GameProfile sender, ChatType.Bound params, Instant receptionTimestamp);
    }
}
