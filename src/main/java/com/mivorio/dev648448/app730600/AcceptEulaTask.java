/*
 * Sets the "accepted_eula" flag to true in the default shared preferences on a background thread,
 * so the synchronous commit() does not block the UI thread.
 */
package com.mivorio.dev648448.app730600;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

final class AcceptEulaTask extends AsyncTask<Void, Void, Void> {

	final Context context;
	
	AcceptEulaTask(final Context context) {
		this.context = context;
	}

	@Override
	protected final Void doInBackground(final Void... argument) {
		PreferenceManager.getDefaultSharedPreferences(context)
				.edit().putBoolean("accepted_eula", true).commit();
		return null;
	}
}
