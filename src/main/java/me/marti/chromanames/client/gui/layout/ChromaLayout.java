/*
 * Computes the rectangles of an editor screen: a preview strip at the top, two columns of four
 * cards each (effects on the left, formats on the right) and two footer buttons centred below.
 * Sizes start as fractions of the screen, clamped to fixed ranges, and the gaps are tied to the
 * card height by the golden ratio. Each card's open height pushes down only the cards below it in
 * its own column. If the content is too tall, sizes are scaled down, and then everything is
 * shifted up by any overflow that remains.
 */
package me.marti.chromanames.client.gui.layout;

import net.minecraft.util.Mth;

public record ChromaLayout(
    GuiRect previewText,
    GuiRect prefixEffect,
    GuiRect prefixFormat,
    GuiRect suffixEffect,
    GuiRect suffixFormat,
    GuiRect nameEffect,
    GuiRect nameFormat,
    GuiRect chatEffect,
    GuiRect chatFormat,
    GuiRect applyButton,
    GuiRect backButton
) {
    private static final float PHI = 1.618f;

    /**
     * Each *OpenH is extra height added under its card. Zero places the next card of that column
     * one rowGap below it.
     */
    public static ChromaLayout compute(
        int screenW,
        int screenH,
        int prefixOpenH,
        int prefixFormatOpenH,
        int suffixOpenH,
        int suffixFormatOpenH,
        int nameOpenH,
        int nameFormatOpenH,
        int chatOpenH,
        int chatFormatOpenH
    ) {
        // Trace for 854x480: previewY is 57.6, rounded to 58. cardH is 41, clamped to 40. rowGap
        // is 25, clamped to 18. columnGap is 65, clamped to 32. contentW is 205, buttonW 85,
        // buttonH 22 and bottomMargin 19.
        int previewY = Mth.clamp(Math.round(screenH * 0.12f), 18, 84);

        int cardH = Mth.clamp(Math.round(screenH * 0.085f), 32, 40);
        int rowGap = Mth.clamp(Math.round(cardH / PHI), 10, 18);
        int columnGap = Mth.clamp(Math.round(cardH * PHI), 18, 32);
        int contentW = Mth.clamp(Math.round(screenW * 0.24f), 180, 260);
        int buttonW = Mth.clamp(Math.round(screenW * 0.10f), 80, 110);
        int buttonH = Mth.clamp(Math.round(screenH * 0.045f), 20, 28);
        int bottomMargin = Mth.clamp(Math.round(screenH * 0.04f), 12, 24);

        int leftHeight = cardH * 4 + rowGap * 3 + prefixOpenH + suffixOpenH + nameOpenH + chatOpenH;
        int rightHeight =
            cardH * 4 + rowGap * 3 + prefixFormatOpenH + suffixFormatOpenH + nameFormatOpenH + chatFormatOpenH;
        int tallestColumn = Math.max(leftHeight, rightHeight);
        // With no open heights this is 58 + 65 + 214 + 29 + 22 + 19 = 407, which fits in 480.
        int requiredHeight =
            previewY + Math.round(cardH * PHI) + tallestColumn + Math.round(rowGap * PHI) + buttonH + bottomMargin;
        // Open heights adding 200 to one column give 607 and a scale of about 0.79, so cardH
        // becomes 32 and rowGap 14. previewY, bottomMargin and the open heights are not scaled, so
        // the result may still be too tall; the shift below handles that.
        if (requiredHeight > screenH) {
            float scale = (float) screenH / requiredHeight;
            cardH = Math.max(14, Math.round(cardH * scale));
            rowGap = Math.max(2, Math.round(rowGap * scale));
            columnGap = Math.max(8, Math.round(columnGap * scale));
            contentW = Math.max(120, Math.round(contentW * scale));
            buttonW = Math.max(60, Math.round(buttonW * scale));
            buttonH = Math.max(16, Math.round(buttonH * scale));
        }

        // This centres both columns: (854 - 442) / 2 gives leftX 206, and rightX is then 206 + 205
        // + 32 = 443.
        int totalWidth = contentW * 2 + columnGap;
        int leftX = (screenW - totalWidth) / 2;
        int rightX = leftX + contentW + columnGap;
        int minControlsY = previewY + Math.round(cardH * PHI);

        // Each column stacks on its own. A card's y is the previous card's y plus cardH, that
        // card's open height and rowGap.
        int suffixY = minControlsY + cardH + prefixOpenH + rowGap;
        int nameY = suffixY + cardH + suffixOpenH + rowGap;
        int chatY = nameY + cardH + nameOpenH + rowGap;

        int suffixFormatY = minControlsY + cardH + prefixFormatOpenH + rowGap;
        int nameFormatY = suffixFormatY + cardH + suffixFormatOpenH + rowGap;
        int chatFormatY = nameFormatY + cardH + nameFormatOpenH + rowGap;

        // With buttonW 85 this is 85 / 1.618 / 4 = 13.1, rounded to 13. Both buttons span 183, so
        // buttonsX is 335.
        int footerGap = Math.max(4, Math.round(buttonW / PHI / 4f));
        int buttonsTotalW = buttonW * 2 + footerGap;
        int buttonsX = (screenW - buttonsTotalW) / 2;
        int bottomOfLeft = chatY + cardH + chatOpenH;
        int bottomOfRight = chatFormatY + cardH + chatFormatOpenH;
        int lowestContentY = Math.max(bottomOfLeft, bottomOfRight);
        // The buttons sit at the bottom margin unless the content reaches lower, in which case
        // they go one rowGap under the lowest card.
        int buttonsY = Math.max(screenH - buttonH - bottomMargin, lowestContentY + rowGap);

        int bottomLimit = buttonsY + buttonH + bottomMargin;
        // Every vertical position moves up by the same excess, so the gaps between rows are kept.
        if (bottomLimit > screenH) {
            int shiftUp = bottomLimit - screenH;
            previewY -= shiftUp;
            minControlsY -= shiftUp;
            suffixY -= shiftUp;
            nameY -= shiftUp;
            chatY -= shiftUp;
            suffixFormatY -= shiftUp;
            nameFormatY -= shiftUp;
            chatFormatY -= shiftUp;
            buttonsY -= shiftUp;
        }

        // The preview strip has a fixed height of 32 and spans the full screen width. The
        // arguments follow the record's component order.
        return new ChromaLayout(
            new GuiRect(0, previewY, screenW, 32),
            new GuiRect(leftX, minControlsY, contentW, cardH),
            new GuiRect(rightX, minControlsY, contentW, cardH),
            new GuiRect(leftX, suffixY, contentW, cardH),
            new GuiRect(rightX, suffixFormatY, contentW, cardH),
            new GuiRect(leftX, nameY, contentW, cardH),
            new GuiRect(rightX, nameFormatY, contentW, cardH),
            new GuiRect(leftX, chatY, contentW, cardH),
            new GuiRect(rightX, chatFormatY, contentW, cardH),
            new GuiRect(buttonsX, buttonsY, buttonW, buttonH),
            new GuiRect(buttonsX + buttonW + footerGap, buttonsY, buttonW, buttonH)
        );
    }
}
