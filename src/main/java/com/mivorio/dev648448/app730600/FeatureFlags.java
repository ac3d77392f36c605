/*
 * Fixed feature switches and the share intent. The wallpaper switch is a constant false. The share
 * intent is plain text with the package name formatted into share_app_text and the app name as
 * subject, wrapped in a chooser titled share_using.
 */
package com.mivorio.dev648448.app730600;

import android.content.Context;
import android.content.Intent;

final class FeatureFlags {

    private static final boolean wallpaperDisabled = false;

    static boolean isWallpaperDisabled() {
        return wallpaperDisabled;
    }

    /**
     * A chooser that shares a link to this app.
     */
    static Intent createShareIntent(final Context context) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text, context.getPackageName()));
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }
}
