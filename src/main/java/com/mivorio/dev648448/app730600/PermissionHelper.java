/*
 * Checks and requests WRITE_EXTERNAL_STORAGE. The check uses the application instance rather than
 * an activity, so it relies on MivorioApplication's onCreate having run.
 */
package com.mivorio.dev648448.app730600;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * The storage permission that saving a photo to the Pictures folder needs.
 */
final class PermissionHelper {

    static boolean isPermissionGranted() {
        return ContextCompat.checkSelfPermission(MivorioApplication.getInstance(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    static boolean isPermissionRequired() {
        // Lets callers ask the question the way a save step needs it, before trying to write.
        return !isPermissionGranted();
    }

    /**
     * Request code 2, the one the screens' onRequestPermissionsResult goes on with.
     */
    static void requestPermission(final Activity activity) {
        // Only opens the system prompt. The answer comes later through the activity's callback, so
        // a save cannot go on inside this call.
        ActivityCompat.requestPermissions(activity,
                new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
    }
}
