package me.marti.chromanames.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import java.util.ArrayList;
import java.util.List;

import me.marti.chromanames.client.util.AnimatedTextUtil;
import me.marti.chromanames.client.util.NameTagManager;
import me.marti.chromanames.client.util.NameTagType;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_303;
import net.minecraft.class_310;
import net.minecraft.class_5250;
import net.minecraft.class_5481;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Rebuilds each visible line one character at a time, keeping the original per-character styles
 * while inserting name tags.
 */
@Mixin(class_303.class_7590.class)
public abstract class ChatHudLineVisibleMixin {
    /**
     * One entry per visited code point, paired with the style it was given.
     */
    @Unique private record CharacterInfo(int codePoint, class_2583 style) {}

    @ModifyReturnValue(method = "comp_896()Lnet/minecraft/class_5481;", at = @At("RETURN"))
    private class_5481 modifyContent(class_5481 original) {
        StringBuilder sb = new StringBuilder();
        List<CharacterInfo> chars = new ArrayList<>();
        original.accept((index, style, codePoint) -> {
            sb.appendCodePoint(codePoint);
            chars.add(new CharacterInfo(codePoint, style));
            return true;
        });
        String lineText = sb.toString();
        int start = lineText.indexOf('<');
        // Only the first '<' and the first '>' after it are used. Lines without both come back
        // unchanged, and text before '<' is not kept.
        int end = lineText.indexOf('>', start);

        if (start != -1 && end != -1) {
            String senderName = lineText.substring(start + 1, end);
            // Find the actual player name inside the bracketed sender, which may carry team prefix/suffix
            String purePlayerName = senderName;
            if (class_310.method_1551().method_1562() != null) {
                // The first listed name contained in senderName wins, so list order decides
                // between overlapping names. With no match, the whole bracket content counts as
                // the name.
                for (class_640 player : class_310.method_1551().method_1562().method_2880()) {
                    String name = player.method_2966().name();
                    if (senderName.contains(name)) { purePlayerName = name; break; }
                }
            }

            // nameIndex is never -1, since purePlayerName is either found in senderName or equals
            // it. Example: "[Red] Steve!" splits into team prefix "[Red] ", name "Steve" and team
            // suffix "!".
            int nameIndex = senderName.indexOf(purePlayerName);
            String vanillaTeamPrefix = senderName.substring(0, nameIndex);
            String vanillaTeamSuffix = senderName.substring(nameIndex + purePlayerName.length());
            String prefix = NameTagManager.get(NameTagType.PREFIX, purePlayerName);
            String suffix = NameTagManager.get(NameTagType.SUFFIX, purePlayerName);

            int vPrefixStart = start + 1;
            int vPrefixEnd = vPrefixStart + vanillaTeamPrefix.length();
            // A team prefix that already ends with the custom prefix, with or without a following
            // space, is cut from the copied range so the tag is not shown twice. Example: team
            // prefix "VIP " and prefix "VIP" shrink the range by 4.
            if (!prefix.isEmpty()) {
                if (vanillaTeamPrefix.endsWith(prefix + " ")) vPrefixEnd -= (prefix.length() + 1);
                else if (vanillaTeamPrefix.endsWith(prefix)) vPrefixEnd -= prefix.length();
            }

            // This is computed from the untrimmed team prefix, so trimming never shifts the name
            // range.
            int pNameStart = start + 1 + vanillaTeamPrefix.length();
            int pNameEnd = pNameStart + purePlayerName.length();
            int vSuffixStart = pNameEnd;
            int vSuffixEnd = end;
            if (!suffix.isEmpty()) {
                if (vanillaTeamSuffix.startsWith(" " + suffix)) vSuffixStart += (suffix.length() + 1);
                else if (vanillaTeamSuffix.startsWith(suffix)) vSuffixStart += suffix.length();
            }

            class_5250 vanillaPrefixComp = class_2561.method_43473();
            // Each character becomes its own component carrying its recorded style, which keeps
            // the team styling.
            for (int i = vPrefixStart; i < vPrefixEnd; i++) {
                CharacterInfo ci = chars.get(i);
                vanillaPrefixComp.method_10852(class_2561.method_43470(new String(Character.toChars(ci.codePoint()))).method_10862(ci.style()));
            }

            class_5250 rawNameComp = class_2561.method_43473();
            for (int i = pNameStart; i < pNameEnd; i++) {
                CharacterInfo ci = chars.get(i);
                rawNameComp.method_10852(class_2561.method_43470(new String(Character.toChars(ci.codePoint()))).method_10862(ci.style()));
            }

            class_5250 vanillaSuffixComp = class_2561.method_43473();
            for (int i = vSuffixStart; i < vSuffixEnd; i++) {
                CharacterInfo ci = chars.get(i);
                vanillaSuffixComp.method_10852(class_2561.method_43470(new String(Character.toChars(ci.codePoint()))).method_10862(ci.style()));
            }

            class_5250 rawMessageComp = class_2561.method_43473();
            int messageStart = end + 1;
            // One space after '>' is skipped because a single space is appended after the closing
            // bracket.
            if (messageStart < chars.size() && chars.get(messageStart).codePoint() == (int)' ') messageStart++;
            for (int i = messageStart; i < chars.size(); i++) {
                CharacterInfo ci = chars.get(i);
                rawMessageComp.method_10852(class_2561.method_43470(new String(Character.toChars(ci.codePoint()))).method_10862(ci.style()));
            }

            class_5250 insideBrackets = class_2561.method_43473();
            if (vPrefixStart < vPrefixEnd) insideBrackets.method_10852(vanillaPrefixComp);
            if (!prefix.isEmpty()) {
                // The separating space uses class_2583.field_24360 instead of a neighbouring
                // character's style.
                insideBrackets.method_10852(AnimatedTextUtil.applyNameTagForPlayer(NameTagType.PREFIX, purePlayerName, class_2561.method_43470(prefix))).method_10852(class_2561.method_43470(" ").method_10862(class_2583.field_24360));
            }
            insideBrackets.method_10852(AnimatedTextUtil.applyNameForPlayer(purePlayerName, rawNameComp));
            if (!suffix.isEmpty()) {
                insideBrackets.method_10852(class_2561.method_43470(" ").method_10862(class_2583.field_24360)).method_10852(AnimatedTextUtil.applyNameTagForPlayer(NameTagType.SUFFIX, purePlayerName, class_2561.method_43470(suffix)));
            }
            if (vSuffixStart < vSuffixEnd) insideBrackets.method_10852(vanillaSuffixComp);

            // The brackets keep the style they had in the original line.
            class_2583 openBracketStyle = (start < chars.size()) ? chars.get(start).style() : class_2583.field_24360;
            class_2583 closeBracketStyle = (end < chars.size()) ? chars.get(end).style() : class_2583.field_24360;

            class_5250 finalLine = class_2561.method_43473()
                    .method_10852(class_2561.method_43470("<").method_10862(openBracketStyle))
                    .method_10852(insideBrackets)
                    .method_10852(class_2561.method_43470(">").method_10862(closeBracketStyle))
                    .method_10852(class_2561.method_43470(" "))
                    .method_10852(AnimatedTextUtil.applyChatForPlayer(purePlayerName, rawMessageComp));
            return finalLine.method_30937();
        }
        return original;
    }
}
