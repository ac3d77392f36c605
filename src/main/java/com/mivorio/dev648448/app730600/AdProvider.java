/*
 * Base for one ad network in the fallback chain. A subclass attaches its view into a container
 * under an id and reports its readiness, its visibility and its default height. Only networks that
 * need the activity lifecycle override the start, stop and destroy calls.
 */
package com.mivorio.dev648448.app730600;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * An ad network in FallbackManager's chain. The lifecycle calls do nothing unless a network needs them.
 */
public abstract class AdProvider {

    FallbackListener listener;
    boolean requested;

    protected abstract int getDefaultHeight();

    public abstract boolean attach(Activity activity, ViewGroup view, int id);

    protected abstract boolean isReady();

    protected abstract boolean isVisibleOn(Activity activity, View view);

    public void onStart(final Activity activity) {
    }

    public void onStop(final Activity activity) {
    }

    public void onDestroy(final Activity activity) {
    }
}
