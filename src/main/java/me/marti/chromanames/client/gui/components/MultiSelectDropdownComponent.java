/*
 * Draws a titled dropdown whose list toggles several options and reports the whole selection after
 * each click. Layout, hover-driven opening and the eased animation follow the same scheme as the
 * single-choice dropdown, rebuilt from the GuiRect in render, mouseClicked and
 * getListVisibleHeight so they agree on positions. Selection lives in an insertion-ordered set in
 * which "None" stands for an empty choice: picking "None" clears everything else, picking any
 * other option removes "None", and emptying the set puts "None" back. A click changes the
 * selection but leaves the list open, and onSelect and getSelectedOptions each receive a copy of
 * the set.
 */
package me.marti.chromanames.client.gui.components;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Consumer;

import me.marti.chromanames.client.gui.layout.GuiRect;
import me.marti.chromanames.client.gui.util.GuiTextureTiler;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

public class MultiSelectDropdownComponent {
    private static final float PHI = 1.618f;
    private static final Identifier BACKGROUND =
            Identifier.fromNamespaceAndPath("chromanames", "textures/background.png");

    private final String title;
    private final String[] options;
    private final Consumer<Set<String>> onSelect;
    /**
     * Insertion order is kept, so the button label names the earliest selected option first.
     */
    private final Set<String> selected = new LinkedHashSet<>();

    private boolean isOpen = false;
    private boolean justClosed = false;
    private float animation = 0f;
    private long lastTime = System.nanoTime();

    public MultiSelectDropdownComponent(String title, String[] options, Set<String> defaultSelected, Consumer<Set<String>> onSelect) {
        this.title = title;
        this.options = options;
        this.onSelect = onSelect;

        // Null or empty defaults become {"None"}; given defaults are copied in as they are and not
        // checked against options.
        if (defaultSelected != null && !defaultSelected.isEmpty()) {
            this.selected.addAll(defaultSelected);
        } else {
            this.selected.add("None");
        }
    }

    /**
     * Returns a copy, so callers cannot change the selection through it.
     */
    public Set<String> getSelectedOptions() { return new LinkedHashSet<>(selected); }

    public void render(GuiGraphicsExtractor gui, Font font, GuiRect bounds, int mouseX, int mouseY) {
        int x = bounds.x();
        int y = bounds.y();
        int width = bounds.width();
        int height = bounds.height();

        // This layout must match mouseClicked. For a 240x250 rectangle: padding 4, headerGap 6,
        // titleScale 1, titleBlockH 15, buttonH 18 (12.5 rounds to 13, raised to the minimum) and
        // rowH 14; startY is y + 108, the button sits at y + 123 and the list starts at y + 141.
        int padding = Math.max(4, Math.round(width / 60f));
        int headerGap = Math.max(4, Math.round(padding * PHI));
        int titleScale = Mth.clamp(Math.round(width / 240f), 1, 2);
        int titleBlockH = Math.round(fontLineHeightGuess() * titleScale + headerGap);

        int buttonH = Math.max(18, Math.round(height / 20f));
        int rowH = Math.max(14, Math.round(height / 25f));
        int totalComponentHeight = titleBlockH + buttonH;
        int startY = y + Math.max(0, (height - totalComponentHeight) / 2);

        int buttonW = width - (padding * 2);
        int buttonX = x + padding;
        int buttonY = startY + titleBlockH;
        int listY = buttonY + buttonH;

        // Animation calculations (smoothstep easing)
        int fullHeight = options.length * rowH;
        float t = animation;
        float eased = t * t * (3 - 2 * t);
        // Smoothstep easing: at t = 0.75 eased is 0.84375, so 4 rows of 14 pixels show 47 pixels.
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
        if (!hoverButton && !isOpen) {
            justClosed = false;
        }

        // Animation update
        long now = System.nanoTime();
        float delta = (now - lastTime) / 1_000_000_000f;
        lastTime = now;
        // Six units of progress per second, so opening or closing takes about a sixth of a second
        // at any frame rate.
        animation = isOpen ? Math.min(1f, animation + delta * 6f)
                : Math.max(0f, animation - delta * 6f);

        // Render the title (centered)
        gui.pose().pushMatrix();
        gui.pose().scale(titleScale, titleScale);
        float titleCenterX = x + (width / 2f);
        // Positions are divided by titleScale because the pose is scaled; at scale 1 they are
        // plain screen coordinates.
        int scaledTitleX = Math.round(titleCenterX / titleScale - font.width(title) / 2f);
        int scaledTitleY = Math.round((startY + (titleBlockH - (font.lineHeight * titleScale)) / 2f) / titleScale);
        gui.text(font, Component.literal(title), scaledTitleX, scaledTitleY, 0xFFFFFFFF, false);
        gui.pose().popMatrix();

        // Render button border
        boolean hoverAny = hoverButton || hoverList;
        int baseColor = hoverAny ? 0xFFC7C7C7 : 0xFF4A4857;

        // Button background
        GuiTextureTiler.drawTiled(gui, BACKGROUND, buttonX, buttonY, buttonW, buttonH, 10, 255);
        drawBorder(gui, buttonX, buttonY, buttonX + buttonW, buttonY + buttonH, baseColor, true);

        // Selected options text (compact display)
        String displayText = buildCompactDisplay();
        int textX = Math.round(buttonX + (buttonW - font.width(displayText)) / 2f);
        int textY = Math.round(buttonY + (buttonH - font.lineHeight) / 2f);
        gui.text(font, Component.literal(displayText), textX, textY, 0xFFFFFFFF, false);

        // Arrow indicator
        String arrow = animation > 0.5f ? "▲" : "▼";
        int arrowX = buttonX + buttonW - padding - font.width(arrow);
        gui.text(font, Component.literal(arrow), arrowX, textY, 0xFFFFFFFF, false);

        // Render options list
        GuiTextureTiler.drawTiled(gui, BACKGROUND, buttonX, listY, buttonW, visibleHeight, 10, (int)(255 * eased));

        for (int i = 0; i < options.length; i++) {
            int optionY = listY + (i * rowH);
            // Only rows entirely within the visible height are drawn: with 47 visible and rowH 14,
            // rows at offsets 0, 14 and 28 are drawn and the one at 42 stops the loop.
            if (optionY > listY + visibleHeight - rowH) break;

            // Option background
            boolean hoverOption = mouseX >= buttonX && mouseX <= buttonX + buttonW &&
                    mouseY >= optionY && mouseY <= optionY + rowH;
            if (hoverOption) {
                int hoverAlpha = (int)(128 * eased);
                // Hover alpha grows with the list, reaching 0x80 when fully open.
                int fillColor = (hoverAlpha << 24) | 0x00A97F;
                gui.fill(buttonX, optionY, buttonX + buttonW, optionY + rowH, fillColor);
            }

            // Option text (with checkmark if selected)
            String opt = options[i];
            if (selected.contains(opt)) {
                // The mark is added before measuring, so checked rows stay centered with it
                // included.
                opt = "✔ " + opt;
            }
            int optX = Math.round(buttonX + (buttonW - font.width(opt)) / 2f);
            int optY = Math.round(optionY + (rowH - font.lineHeight) / 2f);
            gui.text(font, Component.literal(opt), optX, optY, 0xFFFFFFFF, false);
        }

        // List border
        int borderAlpha = (int)(255 * eased);
        // The list border keeps the button's RGB, fades with the list and has no top edge, since
        // the button's bottom border sits above it.
        int listBorderColor = (borderAlpha << 24) | (baseColor & 0xFFFFFF);
        drawBorder(gui, buttonX, listY, buttonX + buttonW, listY + visibleHeight, listBorderColor, false);
    }

    /**
     * Returns true only for a click on an option row, after updating the selection and calling
     * onSelect; the list stays open, and a click on the button returns false.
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
            // In the 240x250 example, a click 30 pixels below listY falls in row 2 (30 / 14). A
            // click on the bottom edge of a fully open list gives options.length and is rejected.
            int clickedIndex = (int)((mouseY - listY) / rowH);
            if (clickedIndex >= 0 && clickedIndex < options.length) {
                String option = options[clickedIndex];

                // Example: from {"None"}, clicking an option such as "Red" gives {"Red"}; clicking
                // "Red" again empties the set, which turns back into {"None"}; clicking "None" at
                // any point resets to {"None"}.
                if (option.equals("None")) {
                    selected.clear();
                    selected.add("None");
                } else {
                    // After a click on any other option, "None" is present only when the set would
                    // otherwise be empty.
                    selected.remove("None");

                    if (selected.contains(option)) {
                        selected.remove(option);
                    } else {
                        selected.add(option);
                    }

                    if (selected.isEmpty()) {
                        selected.add("None");
                    }
                }

                // A copy is passed so the callback cannot change the stored set.
                onSelect.accept(new LinkedHashSet<>(selected));
                return true;
            }
        }
        return false;
    }

    /**
     * Shows "None" for an empty or None-only set, the single entry alone, or the first entry plus
     * a count of the rest: {"Red", "Blue", "Green"} shows "Red +2".
     */
    private String buildCompactDisplay() {
        if (selected.isEmpty() || (selected.size() == 1 && selected.contains("None"))) {
            return "None";
        }
        String first = selected.iterator().next();
        if (selected.size() == 1) {
            return first;
        }
        return first + " +" + (selected.size() - 1);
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
