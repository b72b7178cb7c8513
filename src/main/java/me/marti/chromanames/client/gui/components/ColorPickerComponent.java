/*
 * Lets a screen pick a color in HSV form: a saturation/value square sits beside a vertical hue
 * strip, and both are drawn from images built pixel by pixel and registered with the game's
 * texture manager. A mouse press chooses which area a drag edits, and drags set the values and
 * clamp them to 0..1. Each change is reported to the callback as a "0x" hex string.
 * setColorFromHex works the other way, from hex to HSB. A hue change or a resize rebuilds both
 * textures, because the square's pixels depend on hue.
 */
package me.marti.chromanames.client.gui.components;

import com.mojang.blaze3d.platform.NativeImage;

import java.awt.Color;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;

public class ColorPickerComponent {
    private static final int SLIDER_WIDTH = 10;
    private static final int GAP = 4;
    /**
     * Keeps each side of the square at least 2 pixels, so the (size - 1) divisors in
     * rebuildTextures are never zero.
     */
    private static final int MIN_HSV_SIZE = 2;

    private int x, y, width, height;
    /**
     * Each HSB component lies in 0..1, as Color.HSBtoRGB expects; the start values 0, 1, 1 give
     * pure red, 0xFF0000.
     */
    private float hue = 0f;
    private float saturation = 1f;
    private float brightness = 1f;
    /**
     * At most one of these is true: a press sets one, a release clears both, and together they
     * decide what mouseDragged updates.
     */
    private boolean selectingHue = false;
    private boolean selectingSV = false;
    private final boolean visible = true;

    /**
     * Replaced by a new identifier on every rebuild after the old texture is released.
     */
    private Identifier svIdentifier;
    private Identifier hueIdentifier;
    private final Consumer<String> onColorChanged;

    public ColorPickerComponent(int x, int y, Consumer<String> onColorChanged) {
        // The 110x80 default gives a 96x80 square (110 - 10 - 4) and a 10-wide hue strip.
        this(x, y, 110, 80, onColorChanged);
    }

    public ColorPickerComponent(int x, int y, int width, int height, Consumer<String> onColorChanged) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.onColorChanged = onColorChanged;
        rebuildTextures();
    }

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        rebuildTextures();
    }

    public void setColorFromHex(String hex) {
        // Accepts "0x", "#" or bare hex. With no digits left (an emptied box) the color stays as it
        // is. parseInt throws NumberFormatException on non-hex input, and the shifts and masks keep
        // only the low 24 bits. The new color is reported like any other change.
        hex = hex.replace("0x", "").replace("#", "");
        if (hex.isEmpty()) return;
        int rgb = Integer.parseInt(hex, 16);
        float[] hsb = Color.RGBtoHSB((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF, null);
        this.hue = hsb[0];
        this.saturation = hsb[1];
        this.brightness = hsb[2];
        rebuildTextures();
        notifyChange();
    }

    public String getHexColor() {
        // HSBtoRGB puts alpha in the top byte, so the mask drops it; hue 0 at full saturation and
        // brightness yields "0x0xFF0000" formatted as "0xFF0000".
        int rgb = Color.HSBtoRGB(hue, saturation, brightness) & 0xFFFFFF;
        return String.format("0x%06X", rgb);
    }

    public void render(GuiGraphicsExtractor guiGraphics) {
        // S/V square
        int svWidth = Math.max(MIN_HSV_SIZE, width - SLIDER_WIDTH - GAP);
        int svHeight = Math.max(MIN_HSV_SIZE, height);
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, svIdentifier, x, y, 0, 0, svWidth, svHeight, svWidth, svHeight);

        // Hue slider
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED,hueIdentifier,x + svWidth + GAP, y,0, 0, SLIDER_WIDTH, svHeight, SLIDER_WIDTH,svHeight);

        // Draw S/V selector dot
        int selX = x + (int)(saturation * (svWidth - 1));
        // Saturation runs left to right and brightness is inverted so the top is bright; in a
        // 96x80 square, s = 0.5 and b = 1 place the 4x4 dot at offset (47, 0).
        int selY = y + (int)((1 - brightness) * (svHeight - 1));
        guiGraphics.fill(selX - 2, selY - 2, selX + 2, selY + 2, 0xFFFFFFFF);

        // Draw hue selector line
        int hueY = y + (int)(hue * (svHeight - 1));
        // Drawn after the textures so it stays on top, on the same row that rebuildTextures
        // painted for this hue.
        guiGraphics.fill(x + svWidth + GAP, hueY, x + svWidth + GAP + SLIDER_WIDTH, hueY + 1, 0xFFFFFFFF);
    }

    public void mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button, 0, starts a selection.
        if (button != 0) return;

        // Uses the same layout math as render, so the hit areas match what is drawn.
        int svWidth = Math.max(MIN_HSV_SIZE, width - SLIDER_WIDTH - GAP);
        int svHeight = Math.max(MIN_HSV_SIZE, height);

        // S/V square
        if (mouseX >= x && mouseX < x + svWidth && mouseY >= y && mouseY < y + svHeight) {
            // The tests are half-open, so a click in the 4-pixel gap selects neither area.
            selectingSV = true;
            selectingHue = false;
            updateSV(mouseX, mouseY);
            return;
        }

        // Hue slider
        if (mouseX >= x + svWidth + GAP && mouseX < x + svWidth + GAP + SLIDER_WIDTH &&
                mouseY >= y && mouseY < y + svHeight) {
            selectingHue = true;
            selectingSV = false;
            updateHue(mouseY);
        }
    }

    /**
     * Keeps updating even when the pointer leaves the area; clamping pins values at the edges.
     */
    public void mouseDragged(double mouseX, double mouseY) {
        if (selectingSV) {
            updateSV(mouseX, mouseY);
        } else if (selectingHue) {
            updateHue(mouseY);
        }
    }

    public void mouseReleased() {
        selectingHue = false;
        selectingSV = false;
    }

    private void updateSV(double mouseX, double mouseY) {
        int svWidth = Math.max(MIN_HSV_SIZE, width - SLIDER_WIDTH - GAP);
        int svHeight = Math.max(MIN_HSV_SIZE, height);

        // The last pixel column maps to 1: in a 96-wide square, 95 pixels right of x gives
        // saturation 1.0.
        double maxX = Math.max(1, svWidth - 1);
        double maxY = Math.max(1, svHeight - 1);

        saturation = (float)((mouseX - x) / maxX);
        brightness = 1 - (float)((mouseY - y) / maxY);

        saturation = Math.clamp(saturation, 0f, 1f);
        brightness = Math.clamp(brightness, 0f, 1f);

        // No rebuild is needed here, since the square's pixels depend only on hue.
        notifyChange();
    }

    private void updateHue(double mouseY) {
        int svHeight = Math.max(MIN_HSV_SIZE, height);
        double maxY = Math.max(1, svHeight - 1);
        hue = (float)((mouseY - y) / maxY);
        hue = Math.clamp(hue, 0f, 1f);
        rebuildTextures();
        notifyChange();
    }

    private void notifyChange() {
        if (onColorChanged != null) {
            onColorChanged.accept(getHexColor());
        }
    }

    /**
     * Registration is queued with Minecraft.execute while the identifier is returned at once;
     * hashCode in the name separates the textures of different pickers.
     */
    private Identifier registerTexture(String name, NativeImage image) {
        Identifier id = Identifier.fromNamespaceAndPath("chromanames", name);
        Minecraft.getInstance().execute(() -> {
            DynamicTexture texture = new DynamicTexture(() -> name, image);
            Minecraft.getInstance().getTextureManager().register(id, texture);
        });
        return id;
    }

    private void rebuildTextures() {
        // Both are null on the first build from the constructor, and destroyTexture skips null.
        destroyTexture(svIdentifier);
        destroyTexture(hueIdentifier);

        int svWidth = Math.max(MIN_HSV_SIZE, width - SLIDER_WIDTH - GAP);
        int svHeight = Math.max(MIN_HSV_SIZE, height);

        NativeImage sv = new NativeImage(svWidth, svHeight, false);
        NativeImage hueImg = new NativeImage(SLIDER_WIDTH, svHeight, false);

        // Here x and y shadow the fields and are pixel coordinates inside the image; with hue 0,
        // pixel (svWidth - 1, 0) is pure red.
        for (int x = 0; x < svWidth; x++) {
            for (int y = 0; y < svHeight; y++) {
                float s = (float) x / (svWidth - 1);
                float v = 1 - (float) y / (svHeight - 1);
                int rgb = Color.HSBtoRGB(hue, s, v);
                sv.setPixelABGR(x, y, ARGB.toABGR(rgb));
            }
        }

        // Every column of a row shares one hue, and the top and bottom rows are both red because
        // hue 0 and hue 1 coincide.
        for (int y = 0; y < svHeight; y++) {
            float h = (float) y / (svHeight - 1);
            int rgb = ARGB.toABGR(Color.HSBtoRGB(h, 1f, 1f));
            for (int x = 0; x < SLIDER_WIDTH; x++) {
                hueImg.setPixelABGR(x, y, rgb);
            }
        }

        svIdentifier = registerTexture("sv_" + hashCode(), sv);
        hueIdentifier = registerTexture("hue_" + hashCode(), hueImg);
    }

    private void destroyTexture(Identifier id) {
        if (id != null) {
            Minecraft.getInstance().getTextureManager().release(id);
        }
    }
}
