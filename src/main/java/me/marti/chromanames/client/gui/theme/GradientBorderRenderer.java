/*
 * Paints a rectangular border as forty solid slices per side. Each slice takes its colour from a
 * GradientTheme at a position that advances clockwise: the top left to right, the right side top
 * to bottom, the bottom right to left and the left side bottom to top. Positions are fractions of
 * the perimeter, so the gradient runs on across corners. The theme also reads the clock, so the
 * border animates from frame to frame.
 */
package me.marti.chromanames.client.gui.theme;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public class GradientBorderRenderer {

    public static void render(
        GuiGraphicsExtractor gui,
        int x,
        int y,
        int width,
        int height,
        int borderSize,
        GradientTheme theme,
        float intensity
    ) {
        int steps = 40;
        // Each side starts at the share of the perimeter taken by the sides before it. For 100x50,
        // the perimeter is 300 and the offsets are 0, 0.333, 0.5 and 0.833.
        float perimeter = 2f * (width + height);
        float topScale = width / perimeter;
        float sideScale = height / perimeter;

        float offsetTop = 0f;
        float offsetRight = topScale;
        float offsetBottom = topScale + sideScale;
        float offsetLeft = 2f * topScale + sideScale;

        // The step is 1/40, so forty steps on a side add up to exactly that side's share, ending
        // where the next side begins.
        float step = 0.025f;
        float topStep = step * topScale;
        float sideStep = step * sideScale;

        int previousX = x;
        float gradientPos = offsetTop;
        for (int i = 1; i <= steps; i++) {
            // Integer division sets the slice edges: width 100 gives 2, 5, 7, 10 and so on, ending
            // exactly at x + width with no gaps. Corner squares are painted by both adjoining
            // sides, and the later side wins.
            int currentX = x + (width * i / steps);
            gui.fill(previousX, y, currentX, y + borderSize,
                theme.color(gradientPos, intensity));
            previousX = currentX;
            gradientPos += topStep;
        }

        int previousY = y;
        gradientPos = offsetRight;
        for (int i = 1; i <= steps; i++) {
            int currentY = y + (height * i / steps);
            gui.fill(x + width - borderSize, previousY, x + width, currentY,
                theme.color(gradientPos, intensity));
            previousY = currentY;
            gradientPos += sideStep;
        }

        previousX = x + width;
        gradientPos = offsetBottom;
        for (int i = 1; i <= steps; i++) {
            int currentX = x + width - (width * i / steps);
            gui.fill(currentX, y + height - borderSize, previousX, y + height,
                theme.color(gradientPos, intensity));
            previousX = currentX;
            gradientPos += topStep;
        }

        previousY = y + height;
        gradientPos = offsetLeft;
        for (int i = 1; i <= steps; i++) {
            int currentY = y + height - (height * i / steps);
            gui.fill(x, currentY, x + borderSize, previousY,
                theme.color(gradientPos, intensity));
            previousY = currentY;
            gradientPos += sideStep;
        }
    }
}
