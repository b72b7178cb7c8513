package me.marti.chromanames.mixin;

import me.marti.chromanames.accessor.GuiMessageAccessor;
import me.marti.chromanames.client.util.AnimatedTextUtil;

import net.minecraft.client.multiplayer.chat.GuiMessage;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.FormattedCharSequence;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net.minecraft.client.multiplayer.chat.GuiMessage$Line")
public class GuiMessageLineMixin {

    @Shadow @Final private GuiMessage parent;

    /**
     * This runs on each content() call and rebuilds this wrapped line, so effects are reapplied
     * every time rather than cached.
     */
    @Inject(method = "content", at = @At("RETURN"), cancellable = true)
    private void onGetContent(CallbackInfoReturnable<FormattedCharSequence> cir) {
        // parent is the owning GuiMessage, which GuiMessageMixin makes a GuiMessageAccessor.
        GuiMessageAccessor accessor = (GuiMessageAccessor) parent;

        // If the message isn't from us, do nothing.
        if (accessor == null || !accessor.animatedText$isPlayer()) return;

        // Get the fully wrapped text content of this line from the vanilla logic.
        FormattedCharSequence lineContent = cir.getReturnValue();

        // This flattens the line to plain code points. Vanilla per-character styling is dropped
        // and replaced by the name and chat styles below.
        StringBuilder sb = new StringBuilder();
        lineContent.accept((index, style, codePoint) -> {
            sb.appendCodePoint(codePoint);
            return true;
        });

        String lineText = sb.toString();
        if (lineText.isEmpty()) return;

        MutableComponent finalLine;

        // Check if this line contains the name separator ">"
        if (lineText.contains(">")) {
            // This line has the name. Split it and style it accordingly.
            int localSplit = lineText.indexOf(">") + 1;
            // Only the first ">" counts. Everything up to and including it, such as "<Name>", gets
            // the name style, and the rest gets the chat style.
            String namePart = lineText.substring(0, localSplit);
            String messagePart = lineText.substring(localSplit);

            finalLine = Component.empty()
                    .append(AnimatedTextUtil.applyName(Component.literal(namePart)))
                    .append(AnimatedTextUtil.applyChat(Component.literal(messagePart)));
        } else {
            // This is a continuation line (or a line with no name).
            // Just apply the chat style to the whole thing.
            finalLine = (MutableComponent) AnimatedTextUtil.applyChat(Component.literal(lineText));
        }

        // Return the styled, visually-ordered text.
        cir.setReturnValue(finalLine.getVisualOrderText());
    }
}
