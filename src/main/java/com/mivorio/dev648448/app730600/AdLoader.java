/*
 * Starts a screen's banner by rewinding the one shared fallback chain to its first network and
 * then asking it for the next one. refresh and onInterstitialDone only rewind, so the following
 * load begins again from the top.
 */
package com.mivorio.dev648448.app730600;

import android.widget.LinearLayout;

/**
 * Hands a screen's ad container to FallbackManager's chain of networks.
 */
final class AdLoader {

    private static final FallbackListener fallback = new FallbackManager();

    /**
     * Nothing happens while the ad-free check says no ads, or without a container.
     */
    static void loadBanner(final MivorioActivity activity, final LinearLayout container) {
        if (container != null && activity.shouldShowAds()) {
            // Reset first, or this load would carry on from wherever an earlier screen's attempt
            // stopped.
            fallback.resetFallbackIndex();
            fallback.showNextFallback(activity, container);
        }
    }

    static void loadBanner(final MivorioActivity activity, final LinearLayout container, final AdConfig.Placement placement) {
        loadBanner(activity, container);
    }

    /**
     * The next banner request starts again from the first network.
     */
    static void refresh() {
        fallback.resetFallbackIndex();
    }

    static void onInterstitialDone() {
        refresh();
    }
}
