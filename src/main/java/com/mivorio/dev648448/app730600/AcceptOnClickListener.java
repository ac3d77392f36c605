/*
 * Handles the accept button of a dialog: it starts the background task that records EULA
 * acceptance, then closes the dialog.
 */
package com.mivorio.dev648448.app730600;

import android.app.Activity;
import android.content.DialogInterface;

final class AcceptOnClickListener implements DialogInterface.OnClickListener {

	final Activity activity;

	AcceptOnClickListener(final Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// The preference write runs asynchronously, so the dialog closes without waiting for it to
		// finish.
		new AcceptEulaTask(activity).execute();
		dialog.dismiss();
	}

}
