/*
 * Stores the static instance first in onCreate, so code without a context, such as
 * PermissionHelper, can reach one. It then runs AnalyticsTracker's init and applyOptOut before the
 * launch callback is registered.
 */
package com.mivorio.dev648448.app730600;

import android.app.Application;

/**
 * The application: keeps the instance for code without a context and starts analytics.
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;

        AnalyticsTracker.init(this);
        AnalyticsTracker.applyOptOut(this);
        com.flurry.android.a.a(this, new LaunchCallback());
    }
}
