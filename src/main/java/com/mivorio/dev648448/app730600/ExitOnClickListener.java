/*
 * Handles the decline button of a dialog: it cancels the dialog and finishes the activity it was
 * given.
 */
package com.mivorio.dev648448.app730600;

import android.app.Activity;
import android.content.DialogInterface;

final class ExitOnClickListener implements DialogInterface.OnClickListener {

	final Activity activity;
	
	ExitOnClickListener(final Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
		activity.finish();
	}

}
