/*
 * Color helpers with no shared state. State-set arrays build state lists; a negated attribute
 * matches when that state is absent, and the empty array matches any state. A CIEDE2000 difference
 * measures the distance between two CIE L*a*b* triples. Two brightness helpers work on packed ARGB
 * ints: one darkens a color through HSV, and one classifies it as dark by a weighted RGB sum.
 */
package com.mivorio.dev648448.app730600;

import android.graphics.Color;

public final class ColorUtils {

	static final int[] STATE_NOT_ENABLED = {-android.R.attr.state_enabled};
	static final int[] STATE_FOCUSED = {android.R.attr.state_focused};
	static final int[] STATE_ACTIVATED = {android.R.attr.state_activated};
	static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
	static final int[] STATE_CHECKED = {android.R.attr.state_checked};
	static final int[] STATE_SELECTED = {android.R.attr.state_selected};
	static final int[] STATE_NOT_PRESSED_NOT_FOCUSED = {
			-android.R.attr.state_pressed, -android.R.attr.state_focused};
	static final int[] EMPTY_STATE = new int[0];
	static final int[] STATE_PRESSED_ENABLED = {
			android.R.attr.state_pressed, android.R.attr.state_enabled};
	static final int[] STATE_FOCUSED_ENABLED = {
			android.R.attr.state_focused, android.R.attr.state_enabled};
	static final int[] STATE_CHECKED_ENABLED = {
			android.R.attr.state_checked, android.R.attr.state_enabled};
	static final int[] STATE_SELECTED_ENABLED = {
			android.R.attr.state_selected, android.R.attr.state_enabled};

	/**
	 * Each array must hold at least three values in L, a, b order. The weighting factors kl, kc
	 * and kh are all 1. Identical inputs give zero, because every delta and the rotation product
	 * vanish.
	 */
	public static double ciede2000(final double[] lab1, final double[] lab2) {
		final double l1 = lab1[0];
		final double a1 = lab1[1];
		final double b1 = lab1[2];
		final double l2 = lab2[0];
		final double a2 = lab2[1];
		final double b2 = lab2[2];

		double kl = 1;
		double kc = 1;
		double kh = 1;

		double deltaLPrime = l2 - l1;

		double lBar = (l1 + l2) / 2;

		double c1Prime = Math.sqrt((a1 * a1) + (b1 * b1));
		double c2Prime = Math.sqrt((a2 * a2) + (b2 * b2));
		double cBar = (c1Prime + c2Prime) / 2;

		// g stretches the a axis for low-chroma colors. At cBar 0, g is 0.5, so a is scaled by
		// 1.5. As cBar grows well past 25, cBar^7 dominates 25^7 and g approaches 0.
		double g = (1 - Math.sqrt(Math.pow(cBar, 7)
				/ (Math.pow(cBar, 7) + Math.pow(25, 7)))) / 2;

		double a1Prime = a1 * (1 + g);
		double a2Prime = a2 * (1 + g);

		c1Prime = Math.sqrt((a1Prime * a1Prime) + (b1 * b1));
		c2Prime = Math.sqrt((a2Prime * a2Prime) + (b2 * b2));
		cBar = (c1Prime + c2Prime) / 2;
		double deltaCPrime = c2Prime - c1Prime;

		// atan2 returns values from -pi to pi. Adding 2*pi to negative results maps each hue into
		// the range 0 to 2*pi.
		double h1Prime = Math.atan2(b1, a1Prime)
				+ (Math.atan2(b1, a1Prime) < 0 ? 1 : 0) * 2 * Math.PI;
		double h2Prime = Math.atan2(b2, a2Prime)
				+ (Math.atan2(b2, a2Prime) < 0 ? 1 : 0) * 2 * Math.PI;

		double hBar;

		// When the hues are more than half a turn apart, the mean is taken across the 0/2*pi seam.
		// Example: hues 0.1 and 6.0 give (6.1 + 2*pi)/2, about 6.19, instead of 3.05 on the far
		// side of the circle.
		if (Math.abs(h1Prime - h2Prime) > Math.PI) {
			hBar = (h1Prime + h2Prime + 2 * Math.PI) / 2;
		} else {
			hBar = (h1Prime + h2Prime) / 2;
		}

		double t = 1 - (0.17 * Math.cos(hBar - (Math.PI / 6))) + (0.24 * Math.cos(2 * hBar))
				+ (0.32 * Math.cos((3 * hBar) + (Math.PI / 30))) - (0.2 * Math.cos((4 * hBar) - (63 * Math.PI / 180)));

		double deltahPrime;
		// The hue difference is wrapped into -pi..pi so that it follows the shorter way around the
		// circle.
		if (Math.abs(h1Prime - h2Prime) <= Math.PI) {
			deltahPrime = h2Prime - h1Prime;
		} else if (h2Prime <= h1Prime) {
			deltahPrime = h2Prime - h1Prime + (2 * Math.PI);
		} else {
			deltahPrime = h2Prime - h1Prime - (2 * Math.PI);
		}

		// Turns the hue angle difference into a chroma-scaled difference, so it is comparable with
		// the lightness and chroma terms.
		double deltaBigHPrime = 2 * Math.sqrt(c1Prime * c2Prime)
				* Math.sin(deltahPrime / 2);

		// The lightness weighting grows with distance from L=50; at lBar 50, sL is exactly 1.
		double sL = 1 + 0.015 * (lBar - 50) * (lBar - 50) / Math
				.sqrt(20 + ((lBar - 50) * (lBar - 50)));

		double sC = 1 + (0.045 * cBar);

		double sH = 1 + (0.015 * cBar * t);

		// hBar is converted to degrees here. deltaTheta peaks at 30 degrees near a hue of 275
		// degrees and falls off with a 25-degree width.
		double deltaTheta = (30 * Math.PI / 180)
				* Math.exp(-((((hBar * (180 / Math.PI)) - 275) / 25) * ((((180 / Math.PI)
				* hBar) - 275) / 25)));

		double rC = 2 * Math.sqrt(Math.pow(cBar, 7)
				/ (Math.pow(cBar, 7) + Math.pow(25, 7)));

		// rT couples the chroma and hue differences in the final sum; it is near zero away from
		// hue 275.
		double rT = -Math.sin(2 * deltaTheta) * rC;

		return Math.sqrt(
				rT * (deltaCPrime / (kc * sC)) * (deltaBigHPrime / (kh * sH))
						+ (deltaLPrime / (kl * sL) * (deltaLPrime / (kl * sL))
						+ deltaCPrime / (kc * sC) * (deltaCPrime / (kc * sC))
						+ deltaBigHPrime / (kh * sH) * (deltaBigHPrime / (kh * sH))));
	}

	/**
	 * Scales the HSV value channel by 0.8 and keeps hue and saturation. The input alpha is not
	 * passed to HSVToColor, so the result is opaque.
	 */
	public static int darken(final int originalColor) {
		float[] hsv = new float[3];
		Color.colorToHSV(originalColor, hsv);
		hsv[2] *= 0.8f;
		return Color.HSVToColor(hsv);
	}

	public static boolean isDark(final int originalColor) {
		int r = Color.red(originalColor);
		int g = Color.green(originalColor);
		int b = Color.blue(originalColor);
		// The weighted squares of the channels estimate squared perceived brightness, and 16900 is
		// 130 squared. Example: white gives 65025 because the weights sum to 1, so it is not dark.
		return ((int)((g * g * 0.691) + (r * r * 0.241) + (b * b * 0.068))) < 16900;
	}

}
