/*
 * Tints the icon of a menu item, and does nothing when the item or its icon is null.
 */
package com.mivorio.dev648448.app730600;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.MenuItem;

public final class MenuIconTinter {

	public static void tintIcon(final MenuItem menuItem, final int color) {
		if (null != menuItem) {
			final Drawable icon = menuItem.getIcon();
			if (null != icon) {
				final Drawable wrapDrawable = DrawableCompat.wrap(icon);
				// mutate() gives the wrapped drawable its own state, so the tint does not spread
				// to other drawables loaded from the same resource.
				DrawableCompat.setTint(wrapDrawable.mutate(), color);
				menuItem.setIcon(wrapDrawable);
			}
		}
	}
}
