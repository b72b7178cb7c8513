/*
 * Draws a clickable text button inside a rectangle the caller passes on each call, and runs its
 * action when a click lands inside that rectangle. The button stores no position, so render and
 * mouseClicked must get the same GuiRect for hover and clicks to agree. The style picks the
 * background texture. The border colours are then chosen by checking that texture by identity. The
 * selected flag is set from outside and brightens the border just as hovering does.
 */
package me.marti.chromanames.client.gui.components;

import me.marti.chromanames.client.gui.layout.GuiRect;
import me.marti.chromanames.client.gui.util.GuiTextureTiler;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

public class TextButtonComponent {
	private static final Identifier DEFAULT_TEXTURE =
			Identifier.fromNamespaceAndPath("chromanames", "textures/default_button_background.png");
	private static final Identifier APPLY_TEXTURE =
			Identifier.fromNamespaceAndPath("chromanames", "textures/apply_button_background.png");
	private static final Identifier BACK_TEXTURE =
			Identifier.fromNamespaceAndPath("chromanames", "textures/back_button_background.png");

	public enum ButtonStyle { DEFAULT, APPLY, BACK }

	private final String text;
	private final Runnable onClick;
	@Nullable
	private final Identifier backgroundTexture;
	private boolean selected = false;

	public TextButtonComponent(String text, Runnable onClick) {
		this(text, onClick, ButtonStyle.DEFAULT);
	}

	public TextButtonComponent(String text, Runnable onClick, ButtonStyle style) {
		this.text = text;
		this.onClick = onClick;
		this.backgroundTexture = switch (style) {
			case DEFAULT -> DEFAULT_TEXTURE;
			case APPLY -> APPLY_TEXTURE;
			case BACK -> BACK_TEXTURE;
		};
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void render(GuiGraphicsExtractor gui, Font font, GuiRect bounds, int mouseX, int mouseY) {
		int x = bounds.x(), y = bounds.y(), width = bounds.width(), height = bounds.height();
		// The edges count as inside on both sides, so a 100-wide button reacts over 101 columns.
		boolean hovered = mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;

		int borderColor = getBorderColor(hovered);

		if (backgroundTexture != null) {
			GuiTextureTiler.drawTiled(gui, backgroundTexture, x, y, width, height, 10, 0xFF);
		} else {
			gui.fill(x, y, x + width, y + height, 0xFF4A4857);
		}
		// The outline is drawn after the background so it stays on top, and the text is drawn last
		// over both.
		gui.outline(x, y, width, height, borderColor);

		// Horizontal centring: at x 0, a width of 100 and text 37 wide, 31.5 rounds to 32.
		int textX = Math.round(x + (width - font.width(text)) / 2F);
		// Centres the font's 9-pixel line. For example, height 20 gives (20 - 9) / 2 = 5.5, which
		// rounds to 6.
		int textY = Math.round(y + (height - font.lineHeight) / 2F);
		gui.text(font, Component.literal(text), textX, textY, 0xFF262626, false);
	}

	public boolean mouseClicked(double mouseX, double mouseY, GuiRect bounds) {
		int x = bounds.x(), y = bounds.y(), width = bounds.width(), height = bounds.height();
		// This uses the same inclusive test as the hover check. It returns true only when the
		// action ran.
		if (mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height) {
			onClick.run();
			return true;
		}
		return false;
	}

	private int getBorderColor(boolean hovered) {
		if (hovered || selected) {
			// Only the BACK style gets its own colour pair. DEFAULT and APPLY share the other
			// pair.
			return backgroundTexture == BACK_TEXTURE ? 0xFFFFD6CD : 0xFFC0FCFF;
		}
		return backgroundTexture == BACK_TEXTURE ? 0xFF7B2B26 : 0xFF005E69;
	}
}
