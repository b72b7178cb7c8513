/*
 * Turns command argument strings into effect objects: color arguments go through
 * ColorUtil.parseColor, the rainbow mode name is mapped to a WaveMode, and speed and the rtl flag
 * pass through unchanged. Every method is static and keeps no state, so calls need no order.
 */
package me.marti.chromanames.client.command.command_helper;

import me.marti.chromanames.client.effect.WaveMode;
import me.marti.chromanames.client.effect.effects.CenterWaveEffect;
import me.marti.chromanames.client.effect.effects.DiscoEffect;
import me.marti.chromanames.client.effect.effects.EdgeWaveEffect;
import me.marti.chromanames.client.effect.effects.GradientEffect;
import me.marti.chromanames.client.effect.effects.PulseEffect;
import me.marti.chromanames.client.effect.effects.RainbowEffect;
import me.marti.chromanames.client.util.ColorUtil;

public class EffectParser {

	public static PulseEffect pulse(String color1, String color2, double speed) {
		return new PulseEffect(ColorUtil.parseColor(color1), ColorUtil.parseColor(color2), speed);
	}

	public static CenterWaveEffect centerwave(String color1, String color2, double speed) {
		return new CenterWaveEffect(ColorUtil.parseColor(color1), ColorUtil.parseColor(color2), speed);
	}

	public static EdgeWaveEffect edgewave(String color1, String color2, double speed) {
		return new EdgeWaveEffect(ColorUtil.parseColor(color1), ColorUtil.parseColor(color2), speed);
	}

	public static RainbowEffect rainbow(String mode, double speed) {
		// Matching ignores case, so "CenterWave" becomes "centerwave" and maps to WaveMode.CENTER;
		// a null mode throws NullPointerException here.
		WaveMode waveMode = switch (mode.toLowerCase()) {
			case "pulse" -> WaveMode.PULSE;
			case "centerwave" -> WaveMode.CENTER;
			case "edgewave" -> WaveMode.EDGE;
			case "rtl" -> WaveMode.RIGHT_TO_LEFT;
			case "ltr" -> WaveMode.LEFT_TO_RIGHT;
			// Any name not listed aborts the call, so no RainbowEffect is built.
			default -> throw new IllegalArgumentException("Invalid mode");
		};

		return new RainbowEffect(waveMode, speed);
	}

	public static GradientEffect gradient(String color1, String color2, boolean rtl, double speed) {
		return new GradientEffect(ColorUtil.parseColor(color1), ColorUtil.parseColor(color2), rtl, speed);
	}

	/**
	 * Takes only a speed, so no color parsing happens.
	 */
	public static DiscoEffect disco(double speed) {
		return new DiscoEffect(speed);
	}
}
