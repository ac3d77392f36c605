/*
 * An AdProvider that does nothing. getDefaultHeight gives zero, attach adds nothing and returns
 * false, and the ready and visibility checks are false for every activity and view.
 */
package com.mivorio.dev648448.app730600;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NullAdProviderD extends AdProvider {

	@Override
	protected final int getDefaultHeight() {
		return 0;
	}

	@Override
	public final boolean attach(final Activity activity, final ViewGroup view, final int id) { return false; }

	@Override
	protected final boolean isReady() { return false; }

	@Override
	protected final boolean isVisibleOn(final Activity activity, final View view) { return false; }

}
