package me.marti.chromanames.mixin;

import me.marti.chromanames.accessor.GuiMessageAccessor;
import me.marti.chromanames.client.format.FormatManager;
import me.marti.chromanames.client.util.AnimatedTextUtil;
import me.marti.chromanames.client.util.NameTagManager;
import me.marti.chromanames.client.util.NameTagType;

import net.minecraft.class_2561;
import net.minecraft.class_303;
import net.minecraft.class_310;
import net.minecraft.class_5250;
import net.minecraft.class_7469;
import net.minecraft.class_7591;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Adds a sender name, a player flag and a kept component to each class_303 line, read and written
 * through GuiMessageAccessor.
 */
@Mixin(class_303.class)
public abstract class ChatHudLineMixin implements GuiMessageAccessor {
    @Unique private class_2561 originalComponent;
    @Unique private boolean isFromPlayer;
    @Unique private String senderName;

    @Inject(method = "<init>(ILnet/minecraft/class_2561;Lnet/minecraft/class_7469;Lnet/minecraft/class_7591;)V", at = @At("RETURN"))
    private void onInit(int creationTick, class_2561 content, class_7469 signature, class_7591 indicator, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        if (content != null) {
            String fullText = content.getString();
            // The sender is read only from a leading "<name>": "<Steve> hi" gives "Steve". Without
            // a '>' senderName stays null.
            if (fullText.startsWith("<")) {
                int end = fullText.indexOf('>');
                if (end != -1) this.senderName = fullText.substring(1, end);
            }
            // When client.field_1724 is null, isFromPlayer stays false and originalComponent stays
            // null.
            if (client.field_1724 != null) {
                String playerName = client.field_1724.method_5477().getString();
                // The closing '>' is part of the match, so a sender whose name merely begins with
                // playerName does not count.
                this.isFromPlayer = fullText.startsWith("<" + playerName + ">");
                if (this.isFromPlayer) {
                    // The cast requires content to be a class_5250; any other class_2561 throws
                    // ClassCastException here.
                    this.originalComponent = ((class_5250) content).method_10862(FormatManager.getChatStyle());
                } else {
                    this.originalComponent = content;
                }
            }
        }
    }

    @Inject(method = "comp_893()Lnet/minecraft/class_2561;", at = @At("RETURN"), cancellable = true)
    private void onGetContent(CallbackInfoReturnable<class_2561> cir) {
        class_2561 original = cir.getReturnValue();
        if (original == null) return;
        String lineText = original.getString();
        // Only the first '<' and the first '>' after it are used, and a line without both is
        // returned unchanged. Text before '<' is left out of the rebuilt line.
        int start = lineText.indexOf('<');
        int end = lineText.indexOf('>', start);

        if (start != -1 && end != -1) {
            int afterBracket = end + 1;
            // At most one space after '>' is dropped, because exactly one is added back when the
            // line is rebuilt. Example: "<Steve> hi" gives rawName "Steve" and messagePart "hi".
            if (lineText.length() > afterBracket && lineText.charAt(afterBracket) == ' ') afterBracket++;

            String rawName = lineText.substring(start + 1, end);
            String messagePart = lineText.substring(afterBracket);
            // NameTagManager.get must not return null here; an empty string means no tag.
            String prefix = NameTagManager.get(NameTagType.PREFIX, rawName);
            String suffix = NameTagManager.get(NameTagType.SUFFIX, rawName);

            class_5250 insideBrackets = class_2561.method_43473();

            // The prefix carries its own trailing space, while the suffix gets a separate " "
            // component before it.
            if (!prefix.isEmpty()) {
                insideBrackets.method_10852(AnimatedTextUtil.applyNameTagForPlayer(NameTagType.PREFIX, rawName, class_2561.method_43470(prefix + " ")));
            }

            insideBrackets.method_10852(AnimatedTextUtil.applyNameForPlayer(rawName, class_2561.method_43470(rawName)));

            if (!suffix.isEmpty()) {
                insideBrackets.method_10852(class_2561.method_43470(" ")).method_10852(AnimatedTextUtil.applyNameTagForPlayer(NameTagType.SUFFIX, rawName, class_2561.method_43470(suffix)));
            }

            class_5250 finalLine = class_2561.method_43473()
                    .method_10852(class_2561.method_43470("<"))
                    .method_10852(insideBrackets)
                    .method_10852(class_2561.method_43470(">"))
                    .method_10852(class_2561.method_43470(" "))
                    .method_10852(AnimatedTextUtil.applyChatForPlayer(rawName, class_2561.method_43470(messagePart)));

            cir.setReturnValue(finalLine);
        }
    }

    @Override public class_2561 animatedText$getOriginal() { return originalComponent; }
    @Override public void animatedText$setOriginal(class_2561 text) { this.originalComponent = text; }
    @Override public boolean animatedText$isPlayer() { return isFromPlayer; }
    @Override public void animatedText$setPlayer(boolean isPlayer) { this.isFromPlayer = isPlayer; }
    @Override public String animatedText$getSenderName() { return senderName; }
    @Override public void animatedText$setSenderName(String name) { this.senderName = name; }
}
