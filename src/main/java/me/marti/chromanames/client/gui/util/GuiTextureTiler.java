package me.marti.chromanames.client.gui.util;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

/**
 * Covers a rectangle with a texture repeated in tiles; the last row and column are cut to fit.
 */
public class GuiTextureTiler {
    public static void drawTiled(GuiGraphicsExtractor gui, Identifier texture, int x, int y, int width, int height,
            int tileSize, int alpha) {
        drawTiled(gui, texture, x, y, width, height, tileSize, tileSize, alpha);
    }

    /**
     * alpha runs from 0 (invisible) to 255 (opaque).
     */
    public static void drawTiled(GuiGraphicsExtractor gui, Identifier texture, int x, int y, int width, int height,
            int tileWidth, int tileHeight, int alpha) {
        int color = (alpha << 24) | 0xFFFFFF;
        for (int tileY = y; tileY < y + height; tileY += tileHeight) {
            int h = Math.min(tileHeight, y + height - tileY);
            for (int tileX = x; tileX < x + width; tileX += tileWidth) {
                int w = Math.min(tileWidth, x + width - tileX);
                gui.blit(RenderPipelines.GUI_TEXTURED, texture, tileX, tileY, 0, 0, w, h, tileWidth, tileHeight, color);
            }
        }
    }
}
