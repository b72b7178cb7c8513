/*
 * Wraps a baked glyph so each drawn instance grows or shrinks about its center by a time-driven
 * sine wave. The constructor reads the wave parameters from the style's insertion text.
 * createGlyph gets the wrapped glyph's instance and computes one scale from the current time and
 * the glyph's x. The returned wrapper applies that scale to both its reported bounds and its
 * rendering, and passes everything else straight through.
 */
package me.marti.chromanames.client.effect;

import com.mojang.blaze3d.font.GlyphInfo;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.renderpearl.api.textures.GpuTextureView;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.font.TextRenderable;
import net.minecraft.client.gui.font.glyphs.BakedGlyph;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.network.chat.Style;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.jspecify.annotations.NonNull;

public class WaveBakedGlyph implements BakedGlyph {
    private final BakedGlyph original;
    private final float speed;
    private final float waveLength;
    private final float amplitude;
    private final boolean pulseMode;
    private final float pulseInterval;

    /**
     * Expects five comma-separated fields in the order speed, wave length, amplitude, pulse mode,
     * pulse interval, the layout WaveSizeEffect writes. A null or empty insertion, or any other
     * field count, falls to the defaults below, while a malformed number makes Float.parseFloat
     * throw NumberFormatException.
     */
    public WaveBakedGlyph(BakedGlyph original, Style effectStyle) {
        this.original = original;
        String insertion = effectStyle.getInsertion();
        if (insertion != null && !insertion.isEmpty()) {
            String[] parts = insertion.split(",");
            if (parts.length == 5) {
                this.speed = Float.parseFloat(parts[0]);
                this.waveLength = Float.parseFloat(parts[1]);
                this.amplitude = Float.parseFloat(parts[2]);
                // Boolean.parseBoolean gives true only for "true" in any letter case; any other
                // text means false.
                this.pulseMode = Boolean.parseBoolean(parts[3]);
                this.pulseInterval = Float.parseFloat(parts[4]);
                return;
            }
        }
        // Fallback default
        this.speed = 4.0f;
        this.waveLength = 20.0f;
        this.amplitude = 0.2f;
        this.pulseMode = false;
        this.pulseInterval = 5.0f;
    }

    @Override
    public @NonNull GlyphInfo info() {
        return original.info();
    }

    @Override
    public TextRenderable.Styled createGlyph(float x, float y, int color, int shadowColor, @NonNull Style style, float boldOffset, float shadowOffset) {
        TextRenderable.Styled originalInstance = original.createGlyph(x, y, color, shadowColor, style, boldOffset, shadowOffset);
        if (originalInstance == null) return null;

        // The scale is fixed when the instance is created, so it reflects the time and x at
        // creation, not at render.
        float scale = getScale(x);

        // Wrap the instance to apply the scale during rendering and adjust bounds; both scale about
        // the glyph's center.
        return new TextRenderable.Styled() {
            @Override
            public @NonNull Style style() {
                return originalInstance.style();
            }

            @Override
            public float left() {
                float cx = (originalInstance.left() + originalInstance.right()) / 2.0f;
                // Example: left 0 and right 8 give center 4; with scale 1.2, left becomes 4 - 4 *
                // 1.2 = -0.8 and right becomes 8.8.
                return cx + (originalInstance.left() - cx) * scale;
            }

            @Override
            public float right() {
                float cx = (originalInstance.left() + originalInstance.right()) / 2.0f;
                return cx + (originalInstance.right() - cx) * scale;
            }

            @Override
            public float top() {
                float cy = (originalInstance.top() + originalInstance.bottom()) / 2.0f;
                return cy + (originalInstance.top() - cy) * scale;
            }

            @Override
            public float bottom() {
                float cy = (originalInstance.top() + originalInstance.bottom()) / 2.0f;
                return cy + (originalInstance.bottom() - cy) * scale;
            }

            @Override
            public void render(@NonNull Matrix4fc pose, @NonNull VertexConsumer vertices, int light, boolean dropShadow) {
                // The pose is changed in place, so the three steps after rendering undo the scale
                // about the same center; without them every later draw using this matrix would
                // stay scaled.
                if (pose instanceof Matrix4f mutablePose) {
                    float cx = (originalInstance.left() + originalInstance.right()) / 2.0f;
                    float cy = (originalInstance.top() + originalInstance.bottom()) / 2.0f;
                    
                    mutablePose.translate(cx, cy, 0);
                    mutablePose.scale(scale, scale, 1.0f);
                    mutablePose.translate(-cx, -cy, 0);
                    
                    originalInstance.render(mutablePose, vertices, light, dropShadow);
                    
                    mutablePose.translate(cx, cy, 0);
                    mutablePose.scale(1.0f / scale, 1.0f / scale, 1.0f);
                    mutablePose.translate(-cx, -cy, 0);
                } else {
                    // A pose that is not a mutable Matrix4f is rendered unscaled, although the
                    // bounds above still report the scaled size.
                    originalInstance.render(pose, vertices, light, dropShadow);
                }
            }

            @Override
            public @NonNull RenderType renderType(Font.@NonNull DisplayMode displayMode) {
                return originalInstance.renderType(displayMode);
            }

            @Override
            public @NonNull GpuTextureView textureView() {
                return originalInstance.textureView();
            }

            @Override
            public @NonNull RenderPipeline guiPipeline() {
                return originalInstance.guiPipeline();
            }
        };
    }

    private float getScale(float x) {
        long time = EffectContext.getTime();
        double timeInSeconds = time * 0.001;
        // Multiplying x by this turns horizontal distance into phase: with wave length 20, glyphs
        // 20 units apart differ by one radian.
        float spatialOffset = 1.0f / waveLength;
        float scale = 1.0f;

        if (pulseMode && pulseInterval > 0.0f) {
            // A cycle is never shorter than one sine period; with the default interval 5 and speed
            // 4 it is 20 radians, and only the first 2π (about 6.28) of them pulse.
            double cycleLength = Math.max(2 * Math.PI, pulseInterval * speed);
            double phase = (timeInSeconds * speed) - (x * spatialOffset);
            
            // localPhase is the position within the current pulse cycle.
            // Only the first 2PI of each cycle pulses; the rest keeps the normal size.
            double localPhase = phase % cycleLength;
            // Java's % keeps the sign of the dividend, so a negative phase leaves a negative
            // remainder; adding one cycle moves it into the range 0 to cycleLength.
            if (localPhase < 0) localPhase += cycleLength;

            // Subtracting the sine makes each pulse shrink first: with amplitude 0.2, localPhase
            // π/2 gives 0.8 and 3π/2 gives 1.2.
            if (localPhase <= 2 * Math.PI) {
                // One full sine period per pulse
                scale = (float) (1.0 - amplitude * Math.sin(localPhase));
            }
        } else {
            float effectiveTime = (float) (timeInSeconds * speed);
            // Outside pulse mode each glyph swings continuously between 1 - amplitude and 1 +
            // amplitude (0.8 to 1.2 with the default), with the phase shifted by x so neighbouring
            // glyphs are out of step.
            scale = (float) (1.0 + amplitude * Math.sin(effectiveTime + x * spatialOffset));
        }
        return scale;
    }
}
