/*
 * Replaces the text of each wrapped chat line whose message has a sender. The line is first
 * flattened into code points paired with their styles. On a line with "<...>", the bracket content
 * is split into team prefix, player name and team suffix using the online player list, and the
 * player's own name tags are inserted. The name and the message go through that player's effects,
 * while the other characters keep their original styles. Lines without brackets get the sender's
 * chat effect over their plain text, with the sender name supplied by GuiMessageMixin through
 * GuiMessageAccessor.
 */
package me.marti.chromanames.mixin;

import java.util.ArrayList;
import java.util.List;

import me.marti.chromanames.accessor.GuiMessageAccessor;
import me.marti.chromanames.client.util.AnimatedTextUtil;
import me.marti.chromanames.client.util.NameTagManager;
import me.marti.chromanames.client.util.NameTagType;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.multiplayer.chat.GuiMessage;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Rebuilds each visible line of a player's message one character at a time, keeping the original
 * per-character styles while inserting name tags and the sender's effects.
 */
@Mixin(targets = "net.minecraft.client.multiplayer.chat.GuiMessage$Line")
public class GuiMessageLineMixin {

    /**
     * The message this line was wrapped from. Its sender name, recorded when the message was
     * built, decides whether the line is changed at all.
     */
    @Shadow @Final private GuiMessage parent;

    @Unique private record CharacterInfo(int codePoint, Style style) {}

    /**
     * Running at RETURN lets the handler read the vanilla line and replace it. Returning early
     * keeps the vanilla line.
     */
    @Inject(method = "content", at = @At("RETURN"), cancellable = true)
    private void onGetContent(CallbackInfoReturnable<FormattedCharSequence> cir) {
        GuiMessageAccessor accessor = (GuiMessageAccessor) parent;

        // If the message has no sender, do nothing.
        if (accessor == null || accessor.animatedText$getSenderName() == null) return;

        // Get the fully wrapped text content of this line from the vanilla logic.
        FormattedCharSequence original = cir.getReturnValue();

        StringBuilder sb = new StringBuilder();
        List<CharacterInfo> chars = new ArrayList<>();
        // Each code point is kept with its style, so slices of the line can later be rebuilt
        // character by character with the same look.
        original.accept((index, style, codePoint) -> {
            sb.appendCodePoint(codePoint);
            chars.add(new CharacterInfo(codePoint, style));
            return true;
        });
        String lineText = sb.toString();
        int start = lineText.indexOf('<');
        // Only the first '<' and the first '>' after it are used, and text before '<' is not kept.
        int end = lineText.indexOf('>', start);

        // An empty line goes to neither branch and is left as vanilla built it.
        if (lineText.isEmpty()) return;

        if (start != -1 && end != -1) {
            String senderName = lineText.substring(start + 1, end);
            // Find the actual player name inside the bracketed sender, which may carry team prefix/suffix
            String purePlayerName = senderName;
            // Without a connection, the whole bracket content counts as the name, so there is no
            // team prefix or suffix. Otherwise the first online name found inside it is used, e.g.
            // "[Red] Steve" gives "Steve".
            if (Minecraft.getInstance().getConnection() != null) {
                for (PlayerInfo player : Minecraft.getInstance().getConnection().getOnlinePlayers()) {
                    String name = player.getProfile().name();
                    if (senderName.contains(name)) { purePlayerName = name; break; }
                }
            }

            // nameIndex is never -1, because purePlayerName is either contained in senderName or
            // equal to it.
            int nameIndex = senderName.indexOf(purePlayerName);
            String vanillaTeamPrefix = senderName.substring(0, nameIndex);
            String vanillaTeamSuffix = senderName.substring(nameIndex + purePlayerName.length());
            String prefix = NameTagManager.get(NameTagType.PREFIX, purePlayerName);
            String suffix = NameTagManager.get(NameTagType.SUFFIX, purePlayerName);

            int vPrefixStart = start + 1;
            int vPrefixEnd = vPrefixStart + vanillaTeamPrefix.length();
            // If the team prefix already ends with the player's prefix tag, with or without a
            // space, those characters are cut from the copied range so the tag shows only once.
            // For "<[VIP] Steve>" with tag "[VIP]", start is 0, and the range [1,7) shrinks by 6
            // to the empty [1,1).
            if (!prefix.isEmpty()) {
                if (vanillaTeamPrefix.endsWith(prefix + " ")) vPrefixEnd -= (prefix.length() + 1);
                else if (vanillaTeamPrefix.endsWith(prefix)) vPrefixEnd -= prefix.length();
            }

            int pNameStart = start + 1 + vanillaTeamPrefix.length();
            int pNameEnd = pNameStart + purePlayerName.length();
            int vSuffixStart = pNameEnd;
            int vSuffixEnd = end;
            // The suffix tag is handled the same way at the start of the team suffix. This range
            // runs up to the '>' at end but does not include it.
            if (!suffix.isEmpty()) {
                if (vanillaTeamSuffix.startsWith(" " + suffix)) vSuffixStart += (suffix.length() + 1);
                else if (vanillaTeamSuffix.startsWith(suffix)) vSuffixStart += suffix.length();
            }

            MutableComponent vanillaPrefixComp = Component.empty();
            // Building one literal per character, each with its captured style, keeps
            // per-character colours in the team prefix.
            for (int i = vPrefixStart; i < vPrefixEnd; i++) {
                CharacterInfo ci = chars.get(i);
                vanillaPrefixComp.append(Component.literal(new String(Character.toChars(ci.codePoint()))).setStyle(ci.style()));
            }

            MutableComponent rawNameComp = Component.empty();
            for (int i = pNameStart; i < pNameEnd; i++) {
                CharacterInfo ci = chars.get(i);
                rawNameComp.append(Component.literal(new String(Character.toChars(ci.codePoint()))).setStyle(ci.style()));
            }

            MutableComponent vanillaSuffixComp = Component.empty();
            for (int i = vSuffixStart; i < vSuffixEnd; i++) {
                CharacterInfo ci = chars.get(i);
                vanillaSuffixComp.append(Component.literal(new String(Character.toChars(ci.codePoint()))).setStyle(ci.style()));
            }

            MutableComponent rawMessageComp = Component.empty();
            int messageStart = end + 1;
            // One space after '>' is skipped here and added back, unstyled, between '>' and the
            // message.
            if (messageStart < chars.size() && chars.get(messageStart).codePoint() == ' ') messageStart++;
            for (int i = messageStart; i < chars.size(); i++) {
                CharacterInfo ci = chars.get(i);
                rawMessageComp.append(Component.literal(new String(Character.toChars(ci.codePoint()))).setStyle(ci.style()));
            }

            MutableComponent insideBrackets = Component.empty();
            if (vPrefixStart < vPrefixEnd) insideBrackets.append(vanillaPrefixComp);
            if (!prefix.isEmpty()) {
                // The separating space uses Style.EMPTY instead of a neighbouring
                // character's style.
                insideBrackets.append(AnimatedTextUtil.applyNameTagForPlayer(NameTagType.PREFIX, purePlayerName, Component.literal(prefix))).append(Component.literal(" ").setStyle(Style.EMPTY));
            }
            // The name effect gets only the name characters as input, still carrying their
            // original styles.
            insideBrackets.append(AnimatedTextUtil.applyNameForPlayer(purePlayerName, rawNameComp));
            if (!suffix.isEmpty()) {
                insideBrackets.append(Component.literal(" ").setStyle(Style.EMPTY)).append(AnimatedTextUtil.applyNameTagForPlayer(NameTagType.SUFFIX, purePlayerName, Component.literal(suffix)));
            }
            if (vSuffixStart < vSuffixEnd) insideBrackets.append(vanillaSuffixComp);

            // The brackets keep the styles their characters had in the vanilla line.
            Style openBracketStyle = (start < chars.size()) ? chars.get(start).style() : Style.EMPTY;
            Style closeBracketStyle = (end < chars.size()) ? chars.get(end).style() : Style.EMPTY;

            MutableComponent finalLine = Component.empty()
                    .append(Component.literal("<").setStyle(openBracketStyle))
                    .append(insideBrackets)
                    .append(Component.literal(">").setStyle(closeBracketStyle))
                    .append(Component.literal(" "))
                    .append(AnimatedTextUtil.applyChatForPlayer(purePlayerName, rawMessageComp));
            // Return the styled, visually-ordered text.
            cir.setReturnValue(finalLine.getVisualOrderText());
        } else {
            // This is a continuation line (or a line with no name): the sender's chat effect and
            // format cover all of it.
            cir.setReturnValue(AnimatedTextUtil.applyChatForPlayer(accessor.animatedText$getSenderName(), Component.literal(lineText)).getVisualOrderText());
        }
    }
}
