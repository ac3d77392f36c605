/*
 * Callback whose a() passes the package name to com.flurry.android.a, then sends an "app_launch"
 * event whose map holds the same name.
 */
package com.mivorio.dev648448.app730600;

import java.util.HashMap;
import java.util.Map;

final class LaunchCallback implements com.flurry.android.b {
    LaunchCallback() {}

    @Override
    public final void a() {
        com.flurry.android.a.a("package_name", "com.mivorio.dev648448.app730600");
        Map<String, String> params = new HashMap<String, String>();
        params.put("package_name", "com.mivorio.dev648448.app730600");
        com.flurry.android.a.a("app_launch", params);
    }
}
