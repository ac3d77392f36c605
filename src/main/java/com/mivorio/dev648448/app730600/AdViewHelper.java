/*
 * Readies a layout for a newly attached ad view. Old children are cleared and the height is fixed,
 * so the container reserves the ad's space.
 */
package com.mivorio.dev648448.app730600;

import android.view.View;
import android.view.ViewGroup;

final class AdViewHelper {

    /**
     * Empties the container and sizes it to the ad's height in dp. Null when it cannot hold a view.
     */
    static View prepareAdContainer(final View container, final int heightDp) {
        if (!(container instanceof ViewGroup)) {
            return null;
        }
        ((ViewGroup) container).removeAllViews();
        final ViewGroup.LayoutParams params = container.getLayoutParams();
        if (params != null) {
            // Converted through DensityUtils, so 50 dp at density 2.0 becomes 100 px.
            params.height = DensityUtils.dpToPx(container.getContext(), heightDp);
            container.setLayoutParams(params);
        }
        return container;
    }
}
