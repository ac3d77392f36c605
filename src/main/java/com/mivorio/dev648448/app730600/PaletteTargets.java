package com.mivorio.dev648448.app730600;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

/**
 * The swatches a decoded palette looks for: the six standard ones, then a light and a dark neutral.
 */
final class PaletteTargets {
    static final Target FIRST = Target.VIBRANT;
    static final Target SECOND = Target.LIGHT_VIBRANT;
    static final Target THIRD = Target.DARK_VIBRANT;
    static final Target FOURTH = Target.MUTED;
    static final Target FIFTH = Target.LIGHT_MUTED;
    static final Target SIXTH = Target.DARK_MUTED;
    static final Target SEVENTH = new Target.Builder()
            .setMinimumLightness(0.6f).setTargetLightness(0.8f).setMaximumLightness(1f)
            .setMinimumSaturation(0f).setTargetSaturation(0f).setMaximumSaturation(0.3f).build();
    static final Target EIGHTH = new Target.Builder()
            .setMinimumLightness(0f).setTargetLightness(0.2f).setMaximumLightness(0.4f)
            .setMinimumSaturation(0f).setTargetSaturation(0f).setMaximumSaturation(0.3f).build();

    /** Gives a builder these eight targets, and no others, in this order. */
    static Palette.Builder addTo(final Palette.Builder builder) {
        return builder.clearTargets().addTarget(FIRST).addTarget(SECOND).addTarget(THIRD).addTarget(FOURTH)
                .addTarget(FIFTH).addTarget(SIXTH).addTarget(SEVENTH).addTarget(EIGHTH);
    }
}
