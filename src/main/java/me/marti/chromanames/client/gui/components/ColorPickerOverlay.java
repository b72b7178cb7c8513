/*
 * A modal overlay for editing two hex colors, an animation speed and a wave mode, with the overlay
 * mode choosing which of those sections appear. Each render rebuilds the layout from the screen
 * size and stores it in lastLayout. The mouse handlers hit-test against that stored layout, so
 * clicks are ignored until render has run at least once while open. Color edits stay in the
 * leftColor/rightColor fields and reach the onLeft/onRight callbacks only when Apply is pressed.
 * Speed and mode changes are reported at once through onSpeedChange and onModeChange.
 */
package me.marti.chromanames.client.gui.components;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.Locale;
import java.util.function.Consumer;

import me.marti.chromanames.client.effect.WaveMode;
import me.marti.chromanames.client.gui.layout.GuiRect;
import me.marti.chromanames.client.gui.util.GuiTextureTiler;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

/**
 * Overlay color picker with speed and wave mode controls.
 */
public class ColorPickerOverlay {
    /**
     * Tiled by drawFrame: BACKGROUND fills the whole frame, and the two outline textures are laid
     * over its edges as horizontal and vertical strips.
     */
    private static final Identifier BACKGROUND = Identifier.fromNamespaceAndPath("chromanames", "textures/background.png");
    private static final Identifier OUTLINE_H = Identifier.fromNamespaceAndPath("chromanames", "textures/outline_horizontal.png");
    private static final Identifier OUTLINE_V = Identifier.fromNamespaceAndPath("chromanames", "textures/outline_vertical.png");

    /**
     * Border thickness in pixels; it widens the frame, insets the content origin together with
     * pad, and sets the width of each outline strip.
     */
    private static final int BORDER = 4;

    /**
     * Every speed is clamped to this range, and the slider maps its full width linearly onto it.
     */
    private static final double MIN_SPEED = 0.0;
    private static final double MAX_SPEED = 3.0;

    /**
     * Gates render and all input handlers; Apply, Back, the X, and Escape clear it.
     */
    private boolean isOpen = false;
    /**
     * Set when a click lands on the slider bar, so that later drags go to the speed instead of the
     * pickers; mouseReleased clears it.
     */
    private boolean draggingSlider = false;

    /**
     * Supplied by the caller; the overlay only repositions them each frame and forwards mouse
     * events while the pickers are shown.
     */
    private final ColorPickerComponent leftPicker;
    private final ColorPickerComponent rightPicker;

    /**
     * Built in the constructor; an edit in either box updates the stored hex and moves the
     * matching picker.
     */
    private final ColorTextBoxComponent leftBox;
    private final ColorTextBoxComponent rightBox;

    private final TextButtonComponent applyButton;
    private final TextButtonComponent backButton;

    // Wave mode buttons
    private final TextButtonComponent btnLeftToRight;
    /**
     * The render method's selection highlighting uses the same swapped mapping, so a button's
     * highlight always matches the mode it sets.
     */
    private final TextButtonComponent btnRightToLeft;
    private final TextButtonComponent btnCenter;
    private final TextButtonComponent btnEdge;
    private final TextButtonComponent btnPulse;

    /**
     * Pending colors: they are pushed into the text boxes on every render and handed to the
     * callbacks only by Apply. Back keeps them as edited.
     */
    private String leftColor;
    private String rightColor;

    /**
     * Always within MIN_SPEED..MAX_SPEED, because every write path either clamps the value or
     * derives it from a clamped slider fraction.
     */
    private double currentSpeed;

    /**
     * Created lazily in ensureSpeedBox because it needs a Font; it stays null until the first
     * render.
     */
    private EditBox speedBox;

    /**
     * Both callbacks may be null; each call site checks for null first.
     */
    private final Consumer<Double> onSpeedChange;
    private final Consumer<WaveMode> onModeChange;

    /**
     * Changed only through setMode. The starting value is never reported to onModeChange.
     */
    private WaveMode currentMode = WaveMode.LEFT_TO_RIGHT;

    /**
     * The show* predicates map these modes to sections. FULL shows pickers, slider and two
     * direction buttons; COLOR_ONLY shows pickers; SPEED_ONLY shows the slider; PULSE shows
     * pickers and slider; RAINBOW shows the slider and five mode buttons.
     */
    public enum OverlayMode {
        FULL,        // Colors + Speed + Wave Mode
        COLOR_ONLY,  // Just colors
        SPEED_ONLY,  // Just speed slider
        PULSE,       // Colors + Speed, but mode implied
        RAINBOW      // Speed + Mode
    }

    /**
     * Read by the show* predicates and buildLayout, so a change takes effect on the next render.
     */
    private OverlayMode overlayMode = OverlayMode.FULL;

    /**
     * The constructor does not fill the text boxes; render writes leftColor and rightColor into
     * them each frame. onLeft and onRight are captured only by the Apply action.
     */
    public ColorPickerOverlay(
            ColorPickerComponent leftPicker,
            ColorPickerComponent rightPicker,
            String leftColor,
            String rightColor,
            double initialSpeed,
            Consumer<String> onLeft,
            Consumer<String> onRight,
            Consumer<Double> onSpeedChange,
            Consumer<WaveMode> onModeChange) {

        this.leftPicker = leftPicker;
        this.rightPicker = rightPicker;

        this.leftColor = leftColor;
        this.rightColor = rightColor;

        this.currentSpeed = clampSpeed(initialSpeed);
        this.onSpeedChange = onSpeedChange;
        this.onModeChange = onModeChange;

        this.leftBox = new ColorTextBoxComponent(hex -> {
            this.leftColor = hex;
            leftPicker.setColorFromHex(hex);
        });

        this.rightBox = new ColorTextBoxComponent(hex -> {
            this.rightColor = hex;
            rightPicker.setColorFromHex(hex);
        });

        // Apply reports both pending colors and closes the overlay in a single click.
        this.applyButton = new TextButtonComponent("Apply", () -> {
            onLeft.accept(this.leftColor);
            onRight.accept(this.rightColor);
            isOpen = false;
        }, TextButtonComponent.ButtonStyle.APPLY);

        // Closes without calling onLeft or onRight, so the edited colors stay in the fields for
        // the next open unless setColors replaces them.
        this.backButton = new TextButtonComponent("Back", () -> {
            isOpen = false;
        }, TextButtonComponent.ButtonStyle.BACK);

        // inverted naming meaning
        this.btnLeftToRight = new TextButtonComponent("Left → Right", () -> setMode(WaveMode.RIGHT_TO_LEFT));
        this.btnRightToLeft = new TextButtonComponent("Right ← Left", () -> setMode(WaveMode.LEFT_TO_RIGHT));
        this.btnCenter = new TextButtonComponent("Center", () -> setMode(WaveMode.CENTER));
        this.btnEdge = new TextButtonComponent("Edge", () -> setMode(WaveMode.EDGE));
        this.btnPulse = new TextButtonComponent("Pulse", () -> setMode(WaveMode.PULSE));
    }

    public void setOverlayMode(OverlayMode mode) {
        this.overlayMode = mode;
    }

    /**
     * Reopening resets no state: colors, speed, mode and text-box focus carry over from the last
     * session.
     */
    public void open() {
        this.isOpen = true;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Updates the stored colors and the box text only; the pickers are not touched here.
     */
    public void setColors(String left, String right) {
        this.leftColor = left;
        this.rightColor = right;
        leftBox.setText(left);
        rightBox.setText(right);
    }

    /**
     * A focused speed box is not overwritten, so a value the user is typing survives an external
     * update. onSpeedChange is not called from here.
     */
    public void setSpeed(double speed) {
        this.currentSpeed = clampSpeed(speed);
        if (speedBox != null && !speedBox.isFocused()) {
            speedBox.setValue(String.format(Locale.ROOT, "%.2f", currentSpeed));
        }
    }

    /**
     * This is the only place currentMode changes, and it notifies the listener on every call, even
     * when the mode is unchanged.
     */
    private void setMode(WaveMode mode) {
        this.currentMode = mode;
        if (onModeChange != null) {
            onModeChange.accept(mode);
        }
    }

    /**
     * For example, 4.2 becomes 3.0 and -1 becomes 0.0.
     */
    private static double clampSpeed(double speed) {
        return Mth.clamp(speed, MIN_SPEED, MAX_SPEED);
    }

    /**
     * False for SPEED_ONLY and RAINBOW. The other three predicates below all derive from
     * overlayMode in the same way.
     */
    private boolean showPickers() {
        return overlayMode != OverlayMode.SPEED_ONLY && overlayMode != OverlayMode.RAINBOW;
    }

    private boolean showSlider() {
        return overlayMode != OverlayMode.COLOR_ONLY;
    }

    private boolean showWaveMode() {
        return overlayMode == OverlayMode.FULL;
    }

    private boolean showRainbowMode() {
        return overlayMode == OverlayMode.RAINBOW;
    }

    /**
     * Runs on every render but builds the box only once. The responder fires on each edit: partial
     * text such as "" or "." fails to parse and keeps the previous speed. An over-range entry such
     * as "5" is clamped to 3.0 and reported, though the box shows "5" until it loses focus and
     * render rewrites it.
     */
    private void ensureSpeedBox(Font font) {
        if (speedBox != null) return;
        speedBox = new EditBox(font, 0, 0, 60, 14, Component.literal(""));
        // Six characters leave room for a formatted value such as "3.00" with space to spare.
        speedBox.setMaxLength(6);
        speedBox.setBordered(true);
        speedBox.setValue(String.format(Locale.ROOT, "%.2f", currentSpeed));
        speedBox.setResponder(text -> {
            try {
                double v = Double.parseDouble(text);
                currentSpeed = clampSpeed(v);
                if (onSpeedChange != null) {
                    onSpeedChange.accept(currentSpeed);
                }
            } catch (NumberFormatException ignored) {
                // wait until valid
            }
        });
    }

    /**
     * Rectangles for sections that the current overlay mode hides are left null, so consumers
     * null-check them before drawing or hit-testing.
     */
    private record OverlayLayout(
            GuiRect frame,
            GuiRect close,
            GuiRect leftPicker,
            GuiRect rightPicker,
            GuiRect leftBox,
            GuiRect rightBox,
            GuiRect speedBox,
            GuiRect slider,
            GuiRect applyButton,
            GuiRect backButton,
            GuiRect modeLTR,
            GuiRect modeRTL,
            GuiRect modeCenter,
            GuiRect modeEdge,
            GuiRect modePulse,
            int titleY,
            int contentX,
            int contentWidth) {
    }

    /**
     * Sizes are derived from one scale factor, a height for the frame is estimated from the
     * visible sections, the frame is centered, and then rows are placed top to bottom with
     * currentY advancing after each row.
     */
    private OverlayLayout buildLayout(int screenW, int screenH, Font font) {
        // At 1280x720 the scale is 1.0; at 1920x1080 it is min(1.5, 1.5) = 1.5, clamped down to
        // 1.35.
        float scale = Mth.clamp(Math.min(screenW / 1280f, screenH / 720f), 0.85f, 1.35f);

        // Each size has a floor so that small screens stay usable. At scale 1.0: pad 14, spacing
        // 10, rowGap 6, titleH 18, pickerH 100, buttonH 20.
        int pad = Math.max(10, Math.round(14f * scale));
        int spacing = Math.max(6, Math.round(10f * scale));
        int rowGap = Math.max(4, Math.round(6f * scale));
        int titleH = Math.max(14, Math.round(18f * scale));
        int pickerH = Math.max(70, Math.round(100f * scale));
        int buttonH = Math.max(18, Math.round(20f * scale));

        // Calculate width based on mode
        int baseWidth = switch (overlayMode) {
            case FULL -> 380;
            case COLOR_ONLY -> 340;
            case SPEED_ONLY -> 280;
            case PULSE -> 360;
            case RAINBOW -> 420;
        };
        // At scale 1.0 in FULL mode this gives 380, which then has to lie between 250 and 90% of
        // the screen width.
        int contentWidth = (int) (baseWidth * scale);
        contentWidth = Mth.clamp(contentWidth, 250, (int) (screenW * 0.90f));

        // Calculate content height based on what rows we need
        int contentHeight = titleH + spacing;

        if (showPickers()) {
            contentHeight += pickerH + rowGap + titleH + spacing; // pickers row + labels row
        }
        if (showSlider()) {
            contentHeight += buttonH + rowGap + rowGap + spacing; // speed row + slider bar
        }
        if (showWaveMode()) {
            contentHeight += buttonH + spacing; // LTR/RTL row
        }
        if (showRainbowMode()) {
            contentHeight += buttonH * 2 + rowGap + spacing; // mode buttons (2 rows for Rainbow)
        }
        contentHeight += buttonH; // Apply/Back row

        int frameW = contentWidth + (pad + BORDER) * 2;
        int frameH = contentHeight + (pad + BORDER) * 2;

        // The frame is capped at 92% of the screen in each direction. The content positions below
        // still use the uncapped sizes.
        frameW = Math.min(frameW, (int) (screenW * 0.92f));
        frameH = Math.min(frameH, (int) (screenH * 0.92f));

        // Integer halving centers the frame; an odd leftover pixel goes to the right or bottom
        // side.
        int frameX = (screenW - frameW) / 2;
        int frameY = (screenH - frameH) / 2;

        int contentX = frameX + BORDER + pad;
        int currentY = frameY + BORDER + pad;

        // Title
        int titleY = currentY;
        currentY += titleH + spacing;

        // Pickers row
        GuiRect leftPicker = null;
        GuiRect rightPicker = null;
        GuiRect leftBox = null;
        GuiRect rightBox = null;
        GuiRect speedBox = null;
        GuiRect slider = null;
        GuiRect modeLTR = null;
        GuiRect modeRTL = null;
        GuiRect modeCenter = null;
        GuiRect modeEdge = null;
        GuiRect modePulse = null;

        int gap = Math.max(6, Math.round(8f * scale));

        if (showPickers()) {
            // Two equal columns split by the gap; at scale 1.0, (380 - 8) / 2 = 186 each.
            int colW = (contentWidth - gap) / 2;
            leftPicker = new GuiRect(contentX, currentY, colW, pickerH);
            rightPicker = new GuiRect(contentX + colW + gap, currentY, colW, pickerH);
            currentY += pickerH + rowGap;

            // Text boxes
            leftBox = new GuiRect(contentX, currentY, colW, titleH);
            rightBox = new GuiRect(contentX + colW + gap, currentY, colW, titleH);
            currentY += titleH + spacing;
        }

        // Slider row
        if (showSlider()) {
            // The speed box is right-aligned in the content area. The "Speed:" label is drawn at
            // its left edge on the same row in render.
            int speedBoxW = Math.max(52, Math.round(64f * scale));
            speedBox = new GuiRect(contentX + contentWidth - speedBoxW, currentY, speedBoxW, Math.max(14, Math.round(16f * scale)));
            currentY += Math.max(16, Math.round(18f * scale));

            // The slider is a thin bar, only rowGap pixels high, spanning the full content width
            // below the speed row.
            slider = new GuiRect(contentX, currentY, contentWidth, rowGap);
            currentY += rowGap + spacing;
        }

        // Wave mode buttons
        if (showWaveMode()) {
            int btnW = (contentWidth - gap) / 2;
            modeLTR = new GuiRect(contentX, currentY, btnW, buttonH);
            modeRTL = new GuiRect(contentX + btnW + gap, currentY, btnW, buttonH);
            currentY += buttonH + spacing;
        }

        // Rainbow mode buttons (5 buttons in 2 rows)
        if (showRainbowMode()) {
            // Row 1: LTR, RTL, Center
            int btnW = (contentWidth - 2 * gap) / 3;
            modeLTR = new GuiRect(contentX, currentY, btnW, buttonH);
            modeRTL = new GuiRect(contentX + btnW + gap, currentY, btnW, buttonH);
            modeCenter = new GuiRect(contentX + (btnW + gap) * 2, currentY, btnW, buttonH);
            currentY += buttonH + rowGap;

            // Row 2: Edge, Pulse (centered)
            int row2TotalW = btnW * 2 + gap;
            int row2X = contentX + (contentWidth - row2TotalW) / 2;
            modeEdge = new GuiRect(row2X, currentY, btnW, buttonH);
            modePulse = new GuiRect(row2X + btnW + gap, currentY, btnW, buttonH);
            currentY += buttonH + spacing;
        }

        // Apply/Back buttons
        int btnW = (contentWidth - gap) / 2;
        GuiRect applyButton = new GuiRect(contentX, currentY, btnW, buttonH);
        GuiRect backButton = new GuiRect(contentX + btnW + gap, currentY, btnW, buttonH);

        // Close X
        int closeSize = Math.max(8, Math.round(10f * scale));
        int closeX = frameX + frameW - BORDER - pad / 2 - closeSize;
        int closeY = frameY + BORDER + pad / 2;

        return new OverlayLayout(
                new GuiRect(frameX, frameY, frameW, frameH),
                new GuiRect(closeX, closeY, closeSize, closeSize),
                leftPicker,
                rightPicker,
                leftBox,
                rightBox,
                speedBox,
                slider,
                applyButton,
                backButton,
                modeLTR,
                modeRTL,
                modeCenter,
                modeEdge,
                modePulse,
                titleY,
                contentX,
                contentWidth
        );
    }

    /**
     * Must be called each frame while open: it creates the speed box, recomputes the layout for
     * the current screen size, and stores it in lastLayout for the input handlers. The frame is
     * drawn first so every control is painted over it.
     */
    public void render(GuiGraphicsExtractor graphics, Font font, int screenW, int screenH, int mouseX, int mouseY) {
        if (!isOpen) return;

        ensureSpeedBox(font);
        lastLayout = buildLayout(screenW, screenH, font);

        // Tiled opaque frame
        drawFrame(graphics, lastLayout);

        // Title
        String title = switch (overlayMode) {
            case SPEED_ONLY -> "Edit Speed";
            case PULSE -> "Edit Pulse";
            case RAINBOW -> "Rainbow Mode";
            default -> "Edit Colors";
        };
        // Centered on the whole frame, not on the content area.
        int titleW = font.width(title);
        int titleX = lastLayout.frame().x() + (lastLayout.frame().width() - titleW) / 2;
        graphics.text(font, Component.literal(title), titleX, lastLayout.titleY(), 0xFF262626, false);

        // Pickers
        if (showPickers() && lastLayout.leftPicker() != null && lastLayout.rightPicker() != null) {
            // Bounds are reassigned every frame, so the pickers follow resizes and layout changes.
            leftPicker.setBounds(lastLayout.leftPicker().x(), lastLayout.leftPicker().y(), lastLayout.leftPicker().width(), lastLayout.leftPicker().height());
            rightPicker.setBounds(lastLayout.rightPicker().x(), lastLayout.rightPicker().y(), lastLayout.rightPicker().width(), lastLayout.rightPicker().height());
            leftPicker.render(graphics);
            rightPicker.render(graphics);

            leftBox.setBounds(lastLayout.leftBox().x(), lastLayout.leftBox().y(), lastLayout.leftBox().width(), lastLayout.leftBox().height());
            rightBox.setBounds(lastLayout.rightBox().x(), lastLayout.rightBox().y(), lastLayout.rightBox().width(), lastLayout.rightBox().height());
            // Rewriting the text each frame keeps both boxes in step with the stored fields,
            // including values that setColors or Apply changed.
            leftBox.setText(leftColor);
            rightBox.setText(rightColor);
            leftBox.render(graphics, font, mouseX, mouseY);
            rightBox.render(graphics, font, mouseX, mouseY);
        }

        // Slider draws
        if (showSlider() && lastLayout.slider() != null && lastLayout.speedBox() != null) {
            // "Speed:" label
            int speedLabelY = lastLayout.speedBox().y();
            graphics.text(font, Component.literal("Speed:"), lastLayout.contentX(), speedLabelY, 0xFFFFFFFF, false);

            // Speed text box
            speedBox.setX(lastLayout.speedBox().x());
            speedBox.setY(lastLayout.speedBox().y());
            speedBox.setWidth(lastLayout.speedBox().width());
            speedBox.setHeight(lastLayout.speedBox().height());
            // Only an unfocused box is refreshed, so slider drags update the number without
            // clobbering text being typed.
            if (!speedBox.isFocused()) {
                speedBox.setValue(String.format(Locale.ROOT, "%.2f", currentSpeed));
            }
            speedBox.extractRenderState(graphics, mouseX, mouseY, 0.0F);

            // Draw slider bar
            int x = lastLayout.slider().x();
            int y = lastLayout.slider().y();
            int w = lastLayout.slider().width();
            int h = lastLayout.slider().height();

            // At speed 1.5, pct = 0.5; on a 380-wide bar the knob sits 190 px from the left edge.
            double pct = Mth.clamp((currentSpeed - MIN_SPEED) / (MAX_SPEED - MIN_SPEED), 0.0, 1.0);
            int knobX = x + (int) Math.round(pct * w);

            // The knob scales with screenH / 720, not with the layout scale: 1080 gives 12, and
            // the floor is 6.
            int knobSize = Math.max(6, Math.round(8f * (screenH / 720f)));
            // The track, then the filled part up to the knob, then the knob, which extends 2 px
            // above and below the bar.
            graphics.fill(x, y, x + w, y + h, 0xFF444444);
            graphics.fill(x, y, knobX, y + h, 0xFF4A4857);
            graphics.fill(knobX - (knobSize / 2), y - 2, knobX + (knobSize / 2), y + h + 2, 0xFFC7C7C7);
        }

        // Wave mode buttons
        if (showWaveMode() && lastLayout.modeLTR() != null && lastLayout.modeRTL() != null) {
            btnLeftToRight.setSelected(currentMode == WaveMode.RIGHT_TO_LEFT); // inverse
            btnRightToLeft.setSelected(currentMode == WaveMode.LEFT_TO_RIGHT);

            btnLeftToRight.render(graphics, font, lastLayout.modeLTR(), mouseX, mouseY);
            btnRightToLeft.render(graphics, font, lastLayout.modeRTL(), mouseX, mouseY);
        }

        // Rainbow mode buttons (5 buttons)
        if (showRainbowMode()) {
            // All five flags are set before drawing, so exactly the button matching currentMode is
            // highlighted.
            btnLeftToRight.setSelected(currentMode == WaveMode.RIGHT_TO_LEFT); // inverse
            btnRightToLeft.setSelected(currentMode == WaveMode.LEFT_TO_RIGHT);
            btnCenter.setSelected(currentMode == WaveMode.CENTER);
            btnEdge.setSelected(currentMode == WaveMode.EDGE);
            btnPulse.setSelected(currentMode == WaveMode.PULSE);

            if (lastLayout.modeLTR() != null) btnLeftToRight.render(graphics, font, lastLayout.modeLTR(), mouseX, mouseY);
            if (lastLayout.modeRTL() != null) btnRightToLeft.render(graphics, font, lastLayout.modeRTL(), mouseX, mouseY);
            if (lastLayout.modeCenter() != null) btnCenter.render(graphics, font, lastLayout.modeCenter(), mouseX, mouseY);
            if (lastLayout.modeEdge() != null) btnEdge.render(graphics, font, lastLayout.modeEdge(), mouseX, mouseY);
            if (lastLayout.modePulse() != null) btnPulse.render(graphics, font, lastLayout.modePulse(), mouseX, mouseY);
        }

        // Buttons
        applyButton.render(graphics, font, lastLayout.applyButton(), mouseX, mouseY);
        backButton.render(graphics, font, lastLayout.backButton(), mouseX, mouseY);

        // X close
        boolean hover = inside(mouseX, mouseY, lastLayout.close());
        graphics.text(font, Component.literal("X"), lastLayout.close().x(), lastLayout.close().y(),
                hover ? 0xFFFF5555 : 0xFFC0FCFF, false);
    }

    /**
     * Null until the first render; shared by render (writer) and the mouse handlers (readers).
     */
    private OverlayLayout lastLayout;

    /**
     * Tries targets in a fixed order: close, mode buttons, Apply/Back, slider, speed box, color
     * boxes, pickers. The first hit wins. Whenever the overlay is open and laid out, the method
     * returns true, so clicks outside the frame are consumed too.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!isOpen || lastLayout == null) return false;

        if (inside(mouseX, mouseY, lastLayout.close())) {
            isOpen = false;
            return true;
        }

        if (showWaveMode() && lastLayout.modeLTR() != null && lastLayout.modeRTL() != null) {
            if (btnLeftToRight.mouseClicked(mouseX, mouseY, lastLayout.modeLTR())) return true;
            if (btnRightToLeft.mouseClicked(mouseX, mouseY, lastLayout.modeRTL())) return true;
        }

        // Rainbow mode buttons
        if (showRainbowMode()) {
            if (lastLayout.modeLTR() != null && btnLeftToRight.mouseClicked(mouseX, mouseY, lastLayout.modeLTR())) return true;
            if (lastLayout.modeRTL() != null && btnRightToLeft.mouseClicked(mouseX, mouseY, lastLayout.modeRTL())) return true;
            if (lastLayout.modeCenter() != null && btnCenter.mouseClicked(mouseX, mouseY, lastLayout.modeCenter())) return true;
            if (lastLayout.modeEdge() != null && btnEdge.mouseClicked(mouseX, mouseY, lastLayout.modeEdge())) return true;
            if (lastLayout.modePulse() != null && btnPulse.mouseClicked(mouseX, mouseY, lastLayout.modePulse())) return true;
        }

        if (lastLayout.applyButton() != null && applyButton.mouseClicked(mouseX, mouseY, lastLayout.applyButton())) return true;
        if (lastLayout.backButton() != null && backButton.mouseClicked(mouseX, mouseY, lastLayout.backButton())) return true;

        // slider click / drag start
        if (showSlider() && lastLayout.slider() != null) {
            // The hit area extends 3 px above and below the bar; with rowGap 6 at scale 1.0 that
            // makes a 12 px tall target.
            if (mouseX >= lastLayout.slider().x() && mouseX <= lastLayout.slider().right()
                    && mouseY >= lastLayout.slider().y() - 3 && mouseY <= lastLayout.slider().bottom() + 3) {
                draggingSlider = true;
                updateSpeedFromMouse(mouseX);
                return true;
            }
        }

        // speed box focus
        if (speedBox != null && lastLayout.speedBox() != null) {
            // A click that reaches this point sets the box's focus on or off. Clicks handled
            // earlier, such as on Apply or the slider, return before this and leave focus as it
            // was.
            boolean inside = mouseX >= lastLayout.speedBox().x()
                    && mouseX <= lastLayout.speedBox().right()
                    && mouseY >= lastLayout.speedBox().y()
                    && mouseY <= lastLayout.speedBox().bottom();
            speedBox.setFocused(inside);
            if (inside) return true;
        }

        // color boxes
        if (showPickers()) {
            // The boxes receive the click without returning, so the picker checks still run for
            // the same click.
            if (leftBox != null) leftBox.mouseClicked(mouseX, mouseY);
            if (rightBox != null) rightBox.mouseClicked(mouseX, mouseY);

            // pickers
            if (leftPicker != null && inside(mouseX, mouseY, lastLayout.leftPicker())) {
                leftPicker.mouseClicked(mouseX, mouseY, button);
                return true;
            }
            if (rightPicker != null && inside(mouseX, mouseY, lastLayout.rightPicker())) {
                rightPicker.mouseClicked(mouseX, mouseY, button);
                return true;
            }
        }

        return true;
    }

    /**
     * While a slider drag is active, the pickers receive no drag events.
     */
    public void mouseDragged(double mouseX, double mouseY) {
        if (!isOpen) return;

        if (draggingSlider && lastLayout != null && lastLayout.slider() != null) {
            updateSpeedFromMouse(mouseX);
            return;
        }

        if (showPickers()) {
            leftPicker.mouseDragged(mouseX, mouseY);
            rightPicker.mouseDragged(mouseX, mouseY);
        }
    }

    /**
     * Not gated by isOpen, so a release after the overlay closes still clears the drag state.
     */
    public void mouseReleased() {
        draggingSlider = false;
        if (showPickers()) {
            leftPicker.mouseReleased();
            rightPicker.mouseReleased();
        }
    }

    /**
     * Escape closes the overlay before anything else sees it. A focused speed box gets every other
     * key exclusively. Otherwise the right box sees a key only if the left box did not consume it.
     */
    public boolean keyPressed(KeyEvent event) {
        if (!isOpen) return false;

        if (event.key() == InputConstants.KEY_ESCAPE) {
            isOpen = false;
            return true;
        }

        if (speedBox != null && speedBox.isFocused()) {
            return speedBox.keyPressed(event);
        }

        return leftBox.keyPressed(event) || rightBox.keyPressed(event);
    }

    /**
     * When the speed box is focused, every character is consumed, but only digits and '.' reach
     * it. Repeated dots are accepted here and are left to the parse in the responder.
     */
    public boolean charTyped(CharacterEvent event) {
        if (!isOpen) return false;

        if (speedBox != null && speedBox.isFocused()) {
            // only allow valid numeric characters
            String str = event.codepointAsString();
            if (!str.isEmpty()) {
                char c = str.charAt(0);
                if ((c >= '0' && c <= '9') || c == '.') {
                    return speedBox.charTyped(event);
                }
            }
            return true; // consume but don't add invalid chars
        }

        return leftBox.charTyped(event) || rightBox.charTyped(event);
    }

    /**
     * For a slider at x=100 that is 380 wide, a mouse at 290 gives pct 0.5 and speed 1.5.
     * Positions left or right of the bar clamp to 0.0 or 3.0.
     */
    private void updateSpeedFromMouse(double mouseX) {
        if (lastLayout == null || lastLayout.slider() == null) return;

        double pct = (mouseX - lastLayout.slider().x()) / lastLayout.slider().width();
        pct = Mth.clamp(pct, 0.0, 1.0);

        currentSpeed = MIN_SPEED + (pct * (MAX_SPEED - MIN_SPEED));
        // The listener is called on every drag step, including steps that leave the speed
        // unchanged.
        if (speedBox != null && !speedBox.isFocused()) {
            speedBox.setValue(String.format(Locale.ROOT, "%.2f", currentSpeed));
        }
        if (onSpeedChange != null) {
            onSpeedChange.accept(currentSpeed);
        }
    }

    /**
     * Edges are inclusive on all sides, and a null rectangle never matches, which lets hidden
     * sections be passed in directly.
     */
    private boolean inside(double mx, double my, GuiRect r) {
        return r != null && mx >= r.x() && mx <= r.right() && my >= r.y() && my <= r.bottom();
    }

    /**
     * The background is tiled first, and the four outline strips are laid over its edges, each
     * BORDER pixels thick.
     */
    private void drawFrame(GuiGraphicsExtractor graphics, OverlayLayout layout) {
        GuiRect frame = layout.frame();

        // Opaque background
        GuiTextureTiler.drawTiled(graphics, BACKGROUND,
                frame.x(), frame.y(), frame.width(), frame.height(),
                10, 10, 255);

        // Top
        GuiTextureTiler.drawTiled(graphics, OUTLINE_H, frame.x(), frame.y(), frame.width(), BORDER, 10, 10, 255);
        // Bottom
        GuiTextureTiler.drawTiled(graphics, OUTLINE_H, frame.x(), frame.bottom() - BORDER, frame.width(), BORDER, 10, 10, 255);
        // Left
        GuiTextureTiler.drawTiled(graphics, OUTLINE_V, frame.x(), frame.y(), BORDER, frame.height(), 10, 10, 255);
        // Right
        GuiTextureTiler.drawTiled(graphics, OUTLINE_V, frame.right() - BORDER, frame.y(), BORDER, frame.height(), 10, 10, 255);
    }
}
