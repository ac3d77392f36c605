/*
 * Fixes the target set that palettes are built with. A palette made from an image and one rebuilt
 * from stored swatches then pick the same swatch for each target.
 */
package com.mivorio.dev648448.app730600;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

/**
 * The swatches a decoded palette looks for: the six standard ones, then a light and a dark neutral.
 */
final class PaletteTargets {
    /**
     * A pale grey at lightness 0.85 and saturation 0.1 falls in this target. A pastel at
     * saturation 0.5 does not.
     */
    static final Target LIGHT_NEUTRAL = new Target.Builder()
            .setMinimumLightness(0.6f).setTargetLightness(0.8f).setMaximumLightness(1f)
            .setMinimumSaturation(0f).setTargetSaturation(0f).setMaximumSaturation(0.3f).build();
    /**
     * The dark counterpart: a charcoal at lightness 0.25 and saturation 0.1 qualifies, while
     * anything lighter than 0.4 does not.
     */
    static final Target DARK_NEUTRAL = new Target.Builder()
            .setMinimumLightness(0f).setTargetLightness(0.2f).setMaximumLightness(0.4f)
            .setMinimumSaturation(0f).setTargetSaturation(0f).setMaximumSaturation(0.3f).build();

    /** Gives a builder these eight targets, and no others, in this order. */
    static Palette.Builder addTo(final Palette.Builder builder) {
        // clearTargets drops the builder's defaults first, so no standard target appears twice.
        return builder.clearTargets().addTarget(Target.VIBRANT).addTarget(Target.LIGHT_VIBRANT)
                .addTarget(Target.DARK_VIBRANT).addTarget(Target.MUTED).addTarget(Target.LIGHT_MUTED)
                .addTarget(Target.DARK_MUTED).addTarget(LIGHT_NEUTRAL).addTarget(DARK_NEUTRAL);
    }
}
