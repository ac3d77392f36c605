/*
 * Navigation helpers. One finds where the current activity appears in the activity class list
 * resource. The other routes menu selections to up navigation, the about screen or the preferences
 * screen.
 */
package com.mivorio.dev648448.app730600;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

final class NavUtils {

	/**
	 * Returns -1 when the context's class is not listed, and the first match wins. List entries
	 * are relative names, so each gets the package name and a dot added before comparing.
	 */
	static int getActivityIndex(final Context context) {
		int result = -1;
		String[] array = context.getResources().getStringArray(R.array.activity_000_classes);
		String name = context.getClass().getName();
		String packageName = context.getPackageName() + ".";
		int count = array.length;
		for (int index = 0; index < count; index++) {
			if (name.equals(packageName + array[index])) {
				result = index;
				break;
			}
		}
		return result;
	}

	static boolean handleMenuItem(final AppCompatActivity activity, final MenuItem item) {
		boolean result = false;
		// Ids not handled here return false, so the caller can pass them on.
		switch (item.getItemId()) {
			case android.R.id.home:
				result = MenuActions.navigateUp(activity);
				break;
			case R.id.about:
				result = MenuActions.showAbout(activity);
				break;
			case R.id.preferences:
				final Intent intent = new Intent(activity, MivorioPreferencesActivity.class);
				// CLEAR_TOP closes any activities above an existing preferences activity in the
				// task instead of stacking another copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
				result = true;
				break;
		}

		return result;
	}

}
