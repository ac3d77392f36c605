/*
 * Options-menu actions that activities delegate to: up navigation to the manifest parent, an about
 * dialog with tappable links, and starting a given intent. The boolean results let a caller report
 * the item as handled.
 */
package com.mivorio.dev648448.app730600;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.widget.TextView;

/**
 * What the options menu items do.
 */
final class MenuActions {

	/**
	 * Goes to the parent activity the manifest names, reusing it in the task. False when there is
	 * none.
	 */
	static boolean navigateUp(final AppCompatActivity activity) {
		final Intent upIntent = android.support.v4.app.NavUtils.getParentActivityIntent(activity);
		if (upIntent == null) {
			return false;
		}
		// Without CLEAR_TOP the parent would open as a new copy above the old one.
		upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(upIntent);
		activity.finish();
		return true;
	}

	/**
	 * Shows the about dialog; a link that no app opens is shown in a toast instead.
	 */
	static boolean showAbout(final Activity activity) {
		final AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(R.string.about_title)
				.setMessage(Html.fromHtml(activity.getString(R.string.about_text)))
				.setPositiveButton(android.R.string.ok, null)
				.show();
		// The message view only exists once show has built the dialog, so the link handling can
		// only be set after show returns.
		final TextView message = dialog.findViewById(android.R.id.message);
		if (message != null) {
			message.setMovementMethod(LinkTouchMethod.getInstance());
			LinkTouchMethod.setFormat(activity.getString(R.string.no_app_for_link));
		}
		return true;
	}

	static void launchActivity(final Activity activity, final Intent intent) {
		activity.startActivity(intent);
	}
}
