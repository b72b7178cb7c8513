/*
 * Wraps a vanilla edit box as a hex color field that shows '#' followed by up to six uppercase hex
 * digits. setText normalizes outside values into lastValid, render builds the edit box from that
 * value on the first frame, when a Font is available, and the box's responder reformats each edit
 * before reporting it to onChange as a 0x-prefixed string. The owner must route mouse clicks, key
 * presses and typed characters through the matching methods, which do nothing until render has run
 * once.
 */
package me.marti.chromanames.client.gui.components;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.function.Consumer;

import me.marti.chromanames.client.util.ColorUtil;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class ColorTextBoxComponent {
    /**
     * Null until the first render call, because building it needs the Font passed there.
     */
    private EditBox editBox;
    private final Consumer<String> onChange;
    private int x, y, width, height;

    /**
     * Last value accepted in the display format; it seeds the edit box when the box is created.
     */
    private String lastValid = "#FFFFFF"; // default safe value

    public ColorTextBoxComponent(Consumer<String> onChange) {
        this.onChange = onChange;
    }

    public void setBounds(int x, int y, int width, int height) {
        this.x = x; this.y = y; this.width = width; this.height = height;
    }

    public void setText(String text) {
        String formatted = normalize(text);
        this.lastValid = formatted;
        // A focused box is left alone so an outside update does not overwrite what the user is
        // typing, though lastValid still takes the new value.
        if (editBox != null && !editBox.isFocused()) {
            editBox.setValue(formatted);
        }
    }

    public void render(GuiGraphicsExtractor guiGraphics, Font font, int mouseX, int mouseY) {
        if (editBox == null) {
            editBox = new EditBox(font, x, y, width, height, Component.literal(""));
            editBox.setMaxLength(7); // allow #AB12F3
            editBox.setBordered(true);
            editBox.setValue(lastValid);
            // Runs on each text change. A value that needs fixing is written back instead of
            // reported, so onChange only receives strings that enforceFormat leaves unchanged,
            // partial ones included, such as "#A1" reported as "0xA1".
            editBox.setResponder(value -> {
                String fixed = enforceFormat(value);
                if (!fixed.equals(value)) {
                    editBox.setValue(fixed);
                } else {
                    lastValid = fixed;
                    onChange.accept(toInternalHex(fixed));
                }
            });
        }

        // Only the position follows setBounds on later frames; width and height stay as they were
        // when the box was built.
        editBox.setX(x);
        editBox.setY(y);
        editBox.extractWidgetRenderState(guiGraphics, mouseX, mouseY, 0.0F);
    }

    public void mouseClicked(double mouseX, double mouseY) {
        if (editBox == null) return;
        // Bounds are inclusive on all sides, and a click anywhere else removes focus.
        boolean inside = mouseX >= x && mouseX <= x + width &&
                mouseY >= y && mouseY <= y + height;
        editBox.setFocused(inside);
    }

    public boolean keyPressed(KeyEvent event) {
        if (editBox == null) return false;

        // Backspace must not remove the leading '#'
        if (editBox.getCursorPosition() <= 1 && event.key() == InputConstants.KEY_BACKSPACE) {
            // Reports the key as handled without passing it to the box; at cursor 1 the only
            // character before the cursor is '#'.
            return true;
        }
        return editBox.keyPressed(event);
    }

    public boolean charTyped(CharacterEvent event) {
        if (editBox == null) return false;
        // Only the first char of the code point string is checked.
        char character = event.codepointAsString().charAt(0);

        if (isHexChar(character)) {
            return editBox.charTyped(event);
        }
        // Non-hex characters are reported as handled but never inserted.
        return true;
    }

    private boolean isHexChar(char c) {
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
    }

    /**
     * Forces a leading '#' and keeps only uppercased hex digits after it, cut to seven characters;
     * "ab#c" becomes "#ABC", and null or empty becomes "#".
     */
    private String enforceFormat(String input) {
        if (input == null || input.isEmpty()) return "#";

        if (!input.startsWith("#")) {
            input = "#" + input.replace("#", "");
        }

        StringBuilder sb = new StringBuilder();
        sb.append("#");

        for (int i = 1; i < input.length(); i++) {
            char c = input.charAt(i);
            if (isHexChar(c)) {
                sb.append(Character.toUpperCase(c));
            }
        }

        if (sb.length() > 7) sb.setLength(7);
        return sb.toString();
    }

    /**
     * Pads to six digits with F and cuts extras. Example: "0xab" becomes "#ABFFFF", and "#1234567"
     * becomes "#123456". Null gives "#FFFFFF", and a color name such as "red" gives its value.
     */
    private String normalize(String input) {
        if (input == null) return "#FFFFFF";
        if (!input.startsWith("#") && !input.startsWith("0x")) input = String.format("#%06X", ColorUtil.parseColor(input));
        // Every '0x' and '#' is stripped, not just the prefix, before the digits are filtered.
        input = input.replace("0x", "").replace("#", "");

        StringBuilder sb = new StringBuilder();
        sb.append("#");

        for (char c : input.toCharArray()) {
            if (isHexChar(c)) sb.append(Character.toUpperCase(c));
        }

        while (sb.length() < 7) sb.append("F");

        if (sb.length() > 7) sb.setLength(7);
        return sb.toString();
    }

    /**
     * Swaps the leading '#' for '0x', so "#AB12F3" becomes "0xAB12F3"; the argument must be
     * non-empty.
     */
    private String toInternalHex(String display) {
        return "0x" + display.substring(1);
    }
}
