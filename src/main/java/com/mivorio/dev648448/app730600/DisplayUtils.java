/*
 * Screen queries on a context's resources. The large check masks screenLayout down to its size
 * bits and accepts large or bigger. The width is the display width in pixels.
 */
package com.mivorio.dev648448.app730600;

import android.content.Context;
import android.content.res.Configuration;

final class DisplayUtils {

    static boolean isLargeScreen(final Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    static int getScreenWidth(final Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
