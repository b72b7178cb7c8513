package me.marti.chromanames.mixin;

import me.marti.chromanames.accessor.GuiMessageAccessor;
import me.marti.chromanames.client.format.FormatManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.chat.GuiMessage;
import net.minecraft.client.multiplayer.chat.GuiMessageSource;
import net.minecraft.client.multiplayer.chat.GuiMessageTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;
import net.minecraft.network.chat.MutableComponent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GuiMessage.class)
public class GuiMessageMixin implements GuiMessageAccessor {

    @Unique private Component originalComponent;
    @Unique private boolean isFromPlayer;

    @Inject(method = "<init>", at = @At("RETURN"))
    private void onInit(int addedTime, Component content, MessageSignature signature, GuiMessageSource source, GuiMessageTag tag, CallbackInfo ci) {
        Minecraft client = Minecraft.getInstance();
        // Without a player or content, both fields keep their defaults: not from the player, and
        // no original.
        if (client.player != null && content != null) {
            String playerName = client.player.getName().getString();
            // This matches only the vanilla "<name>" prefix with the local player's own name, so
            // other players' messages are never marked.
            isFromPlayer = content.getString().startsWith("<" + playerName + ">");

            if (isFromPlayer) {
                // withStyle on a MutableComponent changes it in place, so the message content
                // itself also takes the chat style as it stands at creation.
                originalComponent = ((MutableComponent) content).withStyle(FormatManager.getChatStyle());
            } else {
                originalComponent = content;
            }
        }
    }

    @Override public Component animatedText$getOriginal() { return originalComponent; }
    @Override public void animatedText$setOriginal(Component text) { this.originalComponent = text; }
    @Override public boolean animatedText$isPlayer() { return isFromPlayer; }
    @Override public void animatedText$setPlayer(boolean isPlayer) { this.isFromPlayer = isPlayer; }
}
