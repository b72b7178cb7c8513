/*
 * Draws a titled single-choice dropdown inside a GuiRect and turns clicks on its list into a
 * selection. Each method rebuilds the same layout from the rectangle, so render and mouseClicked
 * agree on where the button and rows are. The list opens while the pointer hovers the button and
 * closes once it leaves both button and list; render also advances animation, which sets how much
 * of the list is visible to render, mouseClicked and getListVisibleHeight alike. A chosen option
 * is stored, passed to onSelect and closes the list, and justClosed keeps hover from reopening it
 * until a frame where the pointer is off the button.
 */
package me.marti.chromanames.client.gui.components;

import java.util.function.Consumer;

import me.marti.chromanames.client.gui.layout.GuiRect;
import me.marti.chromanames.client.gui.util.GuiTextureTiler;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

public class DropdownComponent {
    /**
     * Golden-ratio factor that scales padding into the gap below the title.
     */
    private static final float PHI = 1.618f;
    private static final Identifier BACKGROUND =
            Identifier.fromNamespaceAndPath("chromanames", "textures/background.png");

    private final String title;
    private final String[] options;
    private final Consumer<String> onSelect;

    private String currentSelected;
    private boolean isOpen = false;
    private boolean justClosed = false;
    /**
     * Open progress from 0 (closed) to 1 (fully open), stepped by render.
     */
    private float animation = 0f;
    /**
     * Time of the previous render, so each animation step depends on elapsed time rather than
     * frame rate.
     */
    private long lastTime = System.nanoTime();

    public DropdownComponent(String title, String[] options, String initialSelected, Consumer<String> onSelect) {
        this.title = title;
        this.options = options;
        this.onSelect = onSelect;
        // A null initial value falls back to the first option, or to "" when there are no options.
        this.currentSelected = initialSelected != null ? initialSelected : options.length > 0 ? options[0] : "";
    }

    public void render(GuiGraphicsExtractor gui, Font font, GuiRect bounds, int mouseX, int mouseY) {
        int x = bounds.x();
        int y = bounds.y();
        int width = bounds.width();
        int height = bounds.height();

        // The layout here must stay identical in mouseClicked and getListVisibleHeight. Example
        // for 480x400: padding 8, headerGap 13, titleScale 2, titleBlockH 31, buttonH 20, rowH 16.
        int padding = Math.max(4, Math.round(width / 60f));
        int headerGap = Math.max(4, Math.round(padding * PHI));
        int titleScale = Mth.clamp(Math.round(width / 240f), 1, 2);
        int titleBlockH = Math.round(fontLineHeightGuess() * titleScale + headerGap);

        int buttonH = Math.max(18, Math.round(height / 20f));
        int rowH = Math.max(14, Math.round(height / 25f));
        int totalComponentHeight = titleBlockH + buttonH;
        // Continuing that example, the title and button take 51 pixels, so startY is y + 174,
        // buttonY is y + 205 and the list starts at y + 225; the list hangs below the centered
        // block and is not counted in it.
        int startY = y + Math.max(0, (height - totalComponentHeight) / 2);

        int buttonW = width - (padding * 2);
        int buttonX = x + padding;
        int buttonY = startY + titleBlockH;
        int listY = buttonY + buttonH;

        // Animation calculations (smoothstep easing)
        int fullHeight = options.length * rowH;
        float t = animation;
        // Smoothstep eases the linear progress: t = 0.25 gives 0.15625 and t = 0.5 gives 0.5, so 5
        // rows of 16 pixels show 40 pixels halfway.
        float eased = t * t * (3 - 2 * t);
        int visibleHeight = (int)(fullHeight * eased);

        // Determine hover states
        boolean hoverButton = mouseX >= buttonX && mouseX <= buttonX + buttonW &&
                mouseY >= buttonY && mouseY <= buttonY + buttonH;
        // The list only counts as hovered while open, and its whole visible area keeps it open.
        boolean hoverList = isOpen && mouseX >= buttonX && mouseX <= buttonX + buttonW &&
                mouseY >= listY && mouseY <= listY + visibleHeight;

        // Handle open/close logic
        if (!isOpen && !justClosed && hoverButton) {
            isOpen = true;
        }
        if (isOpen && !hoverButton && !hoverList) {
            isOpen = false;
        }
        // justClosed, set by a click, is cleared only once the list is closed and the pointer is
        // off the button.
        if (!hoverButton && !isOpen) {
            justClosed = false;
        }

        // Animation update
        long now = System.nanoTime();
        // Progress moves 6 units per second, so opening or closing takes about a sixth of a second
        // and a 16 ms frame adds 0.096; the sizes above were computed from the progress before
        // this update.
        float delta = (now - lastTime) / 1_000_000_000f;
        lastTime = now;
        animation = isOpen ? Math.min(1f, animation + delta * 6f)
                : Math.max(0f, animation - delta * 6f);

        // Render the title (centered)
        gui.pose().pushMatrix();
        gui.pose().scale(titleScale, titleScale);
        float centerX = x + (width / 2f);
        // The pose is scaled, so positions are divided by titleScale: with x 0, width 480 and
        // scale 2 the title centers at 120 scaled units, 240 on screen.
        int scaledX = Math.round(centerX / titleScale - font.width(title) / 2f);
        int scaledY = Math.round((startY + (titleBlockH - (font.lineHeight * titleScale)) / 2f) / titleScale);
        gui.text(font, Component.literal(title), scaledX, scaledY, 0xFFFFFFFF, false);
        gui.pose().popMatrix();

        // Render button border
        boolean hoverAny = hoverButton || hoverList;
        int baseColor = hoverAny ? 0xFFC7C7C7 : 0xFF4A4857;

        // Button background
        GuiTextureTiler.drawTiled(gui, BACKGROUND, buttonX, buttonY, buttonW, buttonH, 10, 255);
        drawBorder(gui, buttonX, buttonY, buttonX + buttonW, buttonY + buttonH, baseColor, true);

        // Selected option text
        int textX = Math.round(buttonX + (buttonW - font.width(currentSelected)) / 2f);
        int textY = Math.round(buttonY + (buttonH - font.lineHeight) / 2f);
        gui.text(font, Component.literal(currentSelected), textX, textY, 0xFFFFFFFF, false);

        // Arrow indicator
        String arrow = animation > 0.5f ? "▲" : "▼";
        int arrowX = buttonX + buttonW - padding - font.width(arrow);
        gui.text(font, Component.literal(arrow), arrowX, textY, 0xFFFFFFFF, false);

        // Render options list
        GuiTextureTiler.drawTiled(gui, BACKGROUND, buttonX, listY, buttonW, visibleHeight, 10, (int)(255 * eased));

        for (int i = 0; i < options.length; i++) {
            int optionY = listY + (i * rowH);
            // Only rows that fit entirely in the visible height are drawn: with 40 visible and
            // rowH 16, rows at offsets 0 and 16 are drawn and the one at 32 stops the loop.
            if (optionY > listY + visibleHeight - rowH) break;

            // Option background
            boolean hoverOption = mouseX >= buttonX && mouseX <= buttonX + buttonW &&
                    mouseY >= optionY && mouseY <= optionY + rowH;
            if (hoverOption) {
                int hoverAlpha = (int)(128 * eased);
                // Alpha goes in the top byte; fully open gives 128, so the fill is 0x8000A97F.
                int fill = (hoverAlpha << 24) | 0x00A97F;
                gui.fill(buttonX, optionY, buttonX + buttonW, optionY + rowH, fill);
            }

            // Option text (centered)
            String opt = options[i];
            int optX = Math.round(buttonX + (buttonW - font.width(opt)) / 2f);
            int optY = Math.round(optionY + (rowH - font.lineHeight) / 2f);
            gui.text(font, Component.literal(opt), optX, optY, 0xFFFFFFFF, false);
        }

        // List border
        int borderAlpha = (int)(255 * eased);
        // The list border keeps the button's RGB but fades with the list.
        int listBorderColor = (borderAlpha << 24) | (baseColor & 0xFFFFFF);
        // No top edge here, since the button's bottom border sits directly above the list.
        drawBorder(gui, buttonX, listY, buttonX + buttonW, listY + visibleHeight, listBorderColor, false);
    }

    /**
     * Returns true only when a click lands on an option row; clicks on the button return false,
     * since opening happens by hover in render. It uses the progress left by the last render.
     */
    public boolean mouseClicked(double mouseX, double mouseY, GuiRect bounds) {
        int x = bounds.x();
        int y = bounds.y();
        int width = bounds.width();
        int height = bounds.height();

        int padding = Math.max(4, Math.round(width / 60f));
        int headerGap = Math.max(4, Math.round(padding * PHI));
        int titleScale = Mth.clamp(Math.round(width / 240f), 1, 2);
        int titleBlockH = Math.round(fontLineHeightGuess() * titleScale + headerGap);
        int buttonH = Math.max(18, Math.round(height / 20f));
        int rowH = Math.max(14, Math.round(height / 25f));

        int totalComponentHeight = titleBlockH + buttonH;
        int startY = y + Math.max(0, (height - totalComponentHeight) / 2);

        int buttonX = x + padding;
        int buttonY = startY + titleBlockH;
        int buttonW = width - (padding * 2);
        int listY = buttonY + buttonH;

        // Animation calculations
        int fullHeight = options.length * rowH;
        float t = animation;
        float eased = t * t * (3 - 2 * t);
        int visibleHeight = (int)(fullHeight * eased);

        // Check if clicked on an option
        if (mouseX >= buttonX && mouseX <= buttonX + buttonW &&
                mouseY >= listY && mouseY <= listY + visibleHeight) {
            // Rows are found by offset: 35 pixels below listY with rowH 16 gives index 2. The
            // index check also rejects a click on the bottom edge of a fully open list, where the
            // index equals options.length.
            int clickedIndex = (int)((mouseY - listY) / rowH);
            if (clickedIndex >= 0 && clickedIndex < options.length) {
                currentSelected = options[clickedIndex];
                onSelect.accept(currentSelected);
                isOpen = false;
                // Blocks hover from reopening the list until render sees the pointer off the
                // button.
                justClosed = true;
                return true;
            }
        }

        return false;
    }

    /**
     * Draws one-pixel edges inside the rectangle: the bottom row is y2 - 1 and the right column x2
     * - 1; fillTop false leaves the top edge out.
     */
    private void drawBorder(GuiGraphicsExtractor gui, int x1, int y1, int x2, int y2, int color, boolean fillTop) {
        if (fillTop) {
            gui.fill(x1, y1, x2, y1 + 1, color); // top
        }
        gui.fill(x1, y2 - 1, x2, y2, color); // bottom
        gui.fill(x1, y1, x1 + 1, y2, color); // left
        gui.fill(x2 - 1, y1, x2, y2, color); // right
    }

    // Method to get the current visible height of the list
    public int getListVisibleHeight(GuiRect bounds) {
        // Needs only the height, because rowH depends on nothing else, and reflects the progress
        // as of the last render.
        int height = bounds.height();
        int rowH = Math.max(14, Math.round(height / 25f));
        int fullHeight = options.length * rowH;
        float t = animation;
        float eased = t * t * (3 - 2 * t);
        return (int)(fullHeight * eased);
    }

    /**
     * The layout uses this fixed 9 instead of font.lineHeight, which lets mouseClicked, which gets
     * no Font, compute the same titleBlockH as render.
     */
    private int fontLineHeightGuess() {
        return 9;
    }
}
