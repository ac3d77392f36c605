/*
 * Turns dp into whole pixels at the display density, rounding to nearest, so 25 dp at 1.5 gives
 * 37.5 and then 38 px.
 */
package com.mivorio.dev648448.app730600;

import android.content.Context;

final class DensityUtils {

    static int dpToPx(final Context context, final float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
