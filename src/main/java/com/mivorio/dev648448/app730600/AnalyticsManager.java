/*
 * Singleton that, while the static active flag is true, builds a default tracker from the given
 * context and sends events through it. The first init call that leaves a tracker in place also
 * stores the negation of u.a(appContext).c() as the "enable_analytics" preference. It then
 * installs a new default uncaught-exception handler built from the tracker and the previous
 * handler. AnalyticsTracker reads isActive, isOptedOut and the two library fields directly.
 */
package com.mivorio.dev648448.app730600;

import android.content.Context;

public final class AnalyticsManager {
    private static boolean active = false;
    private static boolean optedOut = true;

    com.google.analytics.tracking.android.u analytics;

    com.google.analytics.tracking.android.ak defaultTracker;

    /*
     The application context.
     */
    private Context appContext;

    private static final class Holder {
        public static final AnalyticsManager instance = new AnalyticsManager();
    }

    private AnalyticsManager() {

    }

    public static AnalyticsManager getInstance() {
        return Holder.instance;
    }

    public static boolean isActive() {
        return active;
    }

    public static boolean isOptedOut() {
        return optedOut;
    }

    public final void init(Context context) {
        // Captured before appContext is assigned, so the setup below runs on the first call that
        // produces a tracker, and later calls skip it.
        boolean needInit = (appContext == null);

        if (context != null) {
            if (active) {
                appContext = context.getApplicationContext();
                analytics = com.google.analytics.tracking.android.u.a(context);
                defaultTracker = analytics.a("", "");
                defaultTracker.a("&aip", "1");
                defaultTracker.a("&av", "5.0.11");
            }
        }

        boolean canInit = (defaultTracker != null);
        if (needInit && canInit) {
            boolean appOptedOut = com.google.analytics.tracking.android.u.a(appContext).c();

            AnalyticsTracker.saveAnalyticsEnabled(appContext, !appOptedOut);

            com.google.analytics.tracking.android.q.a().a(300);

            Thread.setDefaultUncaughtExceptionHandler(new com.google.analytics.tracking.android.n(
                    defaultTracker, com.google.analytics.tracking.android.q.a(), Thread
                    .getDefaultUncaughtExceptionHandler(), appContext));
        }
    }

    public final void sendEvent(String category, String action, String label, Long value) {
        if (defaultTracker != null) {
            if (active) {
                // Only null is replaced by the package name; an empty label is sent as is.
                String eventLabel = (label == null ? "com.mivorio.dev648448.app730600" : label);
                defaultTracker.a(
                        com.google.analytics.tracking.android.z.a(category, action, eventLabel, value)
                                .a());
            }
        }
    }
}
