/*
 * Callback the ad networks use to steer FallbackManager's chain, either back to the first network
 * or on into a container.
 */
package com.mivorio.dev648448.app730600;

import android.app.Activity;
import android.view.View;

/**
 * Told by an ad network when the chain should start over or go on to the next network.
 */
public interface FallbackListener {
    void resetFallbackIndex();

    void showNextFallback(Activity activity, View container);
}
