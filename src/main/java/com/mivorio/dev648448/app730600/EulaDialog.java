package com.mivorio.dev648448.app730600;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

/**
 * The EULA, shown until accepted: accepting stores "accepted_eula", declining closes the activity.
 */
public final class EulaDialog {

	static AlertDialog show(final Activity activity) {
		return new AlertDialog.Builder(activity)
				.setTitle(R.string.eula_title)
				.setMessage(R.string.eula_text)
				.setCancelable(false)
				.setPositiveButton(R.string.eula_accept, new AcceptOnClickListener(activity))
				.setNegativeButton(R.string.eula_decline, new ExitOnClickListener(activity))
				.show();
	}
}
