/*
 * AdProvider whose every override returns false or zero: isReady, isVisibleOn and attach report
 * failure without touching their arguments, and the default height is 0.
 */
package com.mivorio.dev648448.app730600;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NullNetwork extends AdProvider {

    @Override
    protected final boolean isReady() {
        return false;
    }

    @Override
    protected final boolean isVisibleOn(Activity activity, View view) {
        return false;
    }

    @Override
    public final boolean attach(Activity activity, ViewGroup parent, int flags) {
        return false;
    }

    @Override
    protected final int getDefaultHeight() {
        return 0;
    }
}
