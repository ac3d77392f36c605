/*
 * Builds parameter maps for the "page_view" and "banner_ad" events and passes them to
 * com.flurry.android.a. Each call is guarded by a.a() returning true, and endSession calls a.b()
 * under the same guard.
 */
package com.mivorio.dev648448.app730600;

import java.util.HashMap;
import java.util.Map;

public final class FlurryAnalytics {

    public static boolean isAvailable() {
        return com.flurry.android.a.a();
    }

    public static void trackPageView(final String activityType) {
        if (com.flurry.android.a.a()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("package_name", "com.mivorio.dev648448.app730600");
            // Null and empty activity types are both left out, so the event then carries only
            // package_name.
            if (activityType != null) {
                if (!activityType.equals("")) {
                    params.put("activity_type", activityType);
                }
            }
            com.flurry.android.a.a("page_view", params);
        }
    }

    public static void trackBannerAd() {
        if (com.flurry.android.a.a()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("package_name", "com.mivorio.dev648448.app730600");
            com.flurry.android.a.a("banner_ad", params);
        }
    }

    public static void endSession() {
        if (com.flurry.android.a.a()) {
            com.flurry.android.a.b();
        }
    }
}
