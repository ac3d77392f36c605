package com.mivorio.dev648448.app730600;

import android.content.Context;

/**
 * Supplies an array of class names for a given context.
 */
public interface ClassNamesProvider {
	String[] getClassNamesArray(final Context context);
}
