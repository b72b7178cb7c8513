/*
 * Stores per-message data on each GuiMessage and rewrites the message's content for display. At
 * construction it records the sender from a leading "<name>" and whether the local player sent it,
 * and keeps the content, styled with the global chat style when the player is the sender. When
 * content is read, any "<...>" is rebuilt with the sender's name tags, name effect and chat
 * effect.
 */
package me.marti.chromanames.mixin;

import me.marti.chromanames.accessor.GuiMessageAccessor;
import me.marti.chromanames.client.format.FormatManager;
import me.marti.chromanames.client.util.AnimatedTextUtil;
import me.marti.chromanames.client.util.NameTagManager;
import me.marti.chromanames.client.util.NameTagType;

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
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Adds a sender name, a player flag and a kept component to each GuiMessage, read and written
 * through GuiMessageAccessor, and shows the sender's name tags and effects in its content.
 */
@Mixin(GuiMessage.class)
public class GuiMessageMixin implements GuiMessageAccessor {

    @Unique private Component originalComponent;
    @Unique private boolean isFromPlayer;
    @Unique private String senderName;

    /**
     * Only content that starts with '<' and contains a '>' gets a sender. For example, "<Steve>
     * hi" gives "Steve", while "[Server] hi" leaves senderName null.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void onInit(int addedTime, Component content, MessageSignature signature, GuiMessageSource source, GuiMessageTag tag, CallbackInfo ci) {
        Minecraft client = Minecraft.getInstance();
        if (content != null) {
            String fullText = content.getString();
            if (fullText.startsWith("<")) {
                int end = fullText.indexOf('>');
                if (end != -1) this.senderName = fullText.substring(1, end);
            }
        }
        // With no local player, isFromPlayer stays false and originalComponent stays null.
        if (client.player != null && content != null) {
            String playerName = client.player.getName().getString();
            isFromPlayer = content.getString().startsWith("<" + playerName + ">");

            if (isFromPlayer) {
                // withStyle changes the style of the cast content itself, so the stored component
                // is the same object as the message content.
                originalComponent = ((MutableComponent) content).withStyle(FormatManager.getChatStyle());
            } else {
                originalComponent = content;
            }
        }
    }

    @Inject(method = "content", at = @At("RETURN"), cancellable = true)
    private void onGetContent(CallbackInfoReturnable<Component> cir) {
        Component original = cir.getReturnValue();
        if (original == null) return;
        String lineText = original.getString();
        // Unlike the line mixin, the whole bracket content is treated as the name here, with no
        // online-player lookup. The rebuild uses plain strings, so original styles and any text
        // before '<' are dropped.
        int start = lineText.indexOf('<');
        int end = lineText.indexOf('>', start);

        // Content without a '<' followed by a '>' is returned unchanged.
        if (start != -1 && end != -1) {
            int afterBracket = end + 1;
            // For "<Steve> hi", start is 0 and end is 6. The space at index 7 is skipped, so
            // messagePart is "hi".
            if (lineText.length() > afterBracket && lineText.charAt(afterBracket) == ' ') afterBracket++;

            String rawName = lineText.substring(start + 1, end);
            String messagePart = lineText.substring(afterBracket);
            String prefix = NameTagManager.get(NameTagType.PREFIX, rawName);
            String suffix = NameTagManager.get(NameTagType.SUFFIX, rawName);

            MutableComponent insideBrackets = Component.empty();

            if (!prefix.isEmpty()) {
                // The prefix tag's trailing space is part of the styled text, while the suffix's
                // leading space is a separate unstyled literal.
                insideBrackets.append(AnimatedTextUtil.applyNameTagForPlayer(NameTagType.PREFIX, rawName, Component.literal(prefix + " ")));
            }

            insideBrackets.append(AnimatedTextUtil.applyNameForPlayer(rawName, Component.literal(rawName)));

            if (!suffix.isEmpty()) {
                insideBrackets.append(Component.literal(" ")).append(AnimatedTextUtil.applyNameTagForPlayer(NameTagType.SUFFIX, rawName, Component.literal(suffix)));
            }

            MutableComponent finalLine = Component.empty()
                    .append(Component.literal("<"))
                    .append(insideBrackets)
                    .append(Component.literal(">"))
                    .append(Component.literal(" "))
                    .append(AnimatedTextUtil.applyChatForPlayer(rawName, Component.literal(messagePart)));

            cir.setReturnValue(finalLine);
        }
    }

    /**
     * Getters and setters expose the three fields through GuiMessageAccessor. The setters let
     * other code replace what the constructor hook recorded.
     */
    @Override public Component animatedText$getOriginal() { return originalComponent; }
    @Override public void animatedText$setOriginal(Component text) { this.originalComponent = text; }
    @Override public boolean animatedText$isPlayer() { return isFromPlayer; }
    @Override public void animatedText$setPlayer(boolean isPlayer) { this.isFromPlayer = isPlayer; }
    @Override public String animatedText$getSenderName() { return senderName; }
    @Override public void animatedText$setSenderName(String name) { this.senderName = name; }
}
