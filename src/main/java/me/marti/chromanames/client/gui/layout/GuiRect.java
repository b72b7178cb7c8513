package me.marti.chromanames.client.gui.layout;

/**
 * A screen rectangle; right and bottom are the first coordinates past it.
 */
public record GuiRect(int x, int y, int width, int height) {
    public int right() {
        return x + width;
    }

    public int bottom() {
        return y + height;
    }
}
