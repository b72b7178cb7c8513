// Stand-in for Minecraft's text box (the game is not served here): a value edited at a cursor by
// typing, Backspace, Delete, the arrows, Home and End while focused, up to a maximum length; the
// responder hears every change.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class EditBox {
    private final Font font;
    private int x;
    private int y;
    private int width;
    private int height;
    private String value = "";
    private int maxLength = 32;
    private int cursor;
    private boolean bordered = true;
    private boolean focused;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setX(int x) { this.x = x; }
    public void setY(int y) { this.y = y; }
    public void setWidth(int width) { this.width = width; }
    public void setHeight(int height) { this.height = height; }
    public void setBordered(boolean bordered) { this.bordered = bordered; }
    public void setResponder(Consumer<String> responder) { this.responder = responder; }
    public boolean isFocused() { return focused; }
    public void setFocused(boolean focused) { this.focused = focused; }
    public String getValue() { return value; }
    public int getCursorPosition() { return cursor; }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) change(value.substring(0, maxLength), maxLength);
    }

    /** Replaces the value, cut to the maximum length, with the cursor at its end. */
    public void setValue(String text) {
        String cut = text.length() > maxLength ? text.substring(0, maxLength) : text;
        change(cut, cut.length());
    }

    public boolean keyPressed(KeyEvent event) {
        if (!focused) return false;
        // Modifiers are ignored here; Minecraft's box also selects with Shift and uses Control for
        // word moves, copy, cut and paste.
        switch (event.key()) {
            case 259 -> { if (cursor > 0) change(value.substring(0, cursor - 1) + value.substring(cursor), cursor - 1); }
            case 261 -> { if (cursor < value.length()) change(value.substring(0, cursor) + value.substring(cursor + 1), cursor); }
            case 262 -> cursor = Math.min(value.length(), cursor + 1);
            case 263 -> cursor = Math.max(0, cursor - 1);
            case 268 -> cursor = 0;
            case 269 -> cursor = value.length();
            default -> { return false; }
        }
        return true;
    }

    public boolean charTyped(CharacterEvent event) {
        if (!focused) return false;
        String typed = event.codepointAsString();
        // Text that does not fit is dropped whole and nothing is filtered; Minecraft's box inserts
        // as much as fits and skips characters not allowed in chat.
        if (value.length() + typed.length() <= maxLength) {
            change(value.substring(0, cursor) + typed + value.substring(cursor), cursor + typed.length());
        }
        return true;
    }

    public void extractRenderState(GuiGraphicsExtractor gui, int mouseX, int mouseY, float delta) {
        extractWidgetRenderState(gui, mouseX, mouseY, delta);
    }

    public void extractWidgetRenderState(GuiGraphicsExtractor gui, int mouseX, int mouseY, float delta) {
        if (bordered) {
            gui.fill(x - 1, y - 1, x + width + 1, y + height + 1, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
            gui.fill(x, y, x + width, y + height, 0xFF000000);
        }
        int textX = bordered ? x + 4 : x;
        int textY = bordered ? y + (height - 8) / 2 : y;
        // The whole value is drawn with a steady cursor, whereas Minecraft's box scrolls the value
        // to its width and blinks the cursor.
        gui.text(font, Component.literal(value), textX, textY, 0xFFE0E0E0, true);
        if (focused) {
            int cursorX = textX + font.width(value.substring(0, cursor));
            gui.fill(cursorX, textY - 1, cursorX + 1, textY + font.lineHeight, 0xFFD0D0D0);
        }
    }

    private void change(String newValue, int newCursor) {
        value = newValue;
        cursor = newCursor;
        if (responder != null) responder.accept(newValue);
    }
}
