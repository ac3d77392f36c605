/*
 * An image-loader callback that puts a loaded drawable into an ImageView only if the view still
 * holds a String tag equal to the expected one, ignoring case. A view reused for another image
 * therefore keeps its newer content. After a successful set, the tag is cleared.
 */
package com.mivorio.dev648448.app730600;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class ImageViewTarget implements ImageLoader.Callback {

	/**
	 * Soft reference lets the view be collected while a load is pending; onLoaded then returns
	 * without doing anything.
	 */
	private final SoftReference<ImageView> viewRef;
	private final String expectedTag;

	public ImageViewTarget(final ImageView view, final String tag) {
		viewRef = new SoftReference<>(view);
		expectedTag = tag;
	}

	@Override
	public final void onLoaded(final BitmapDrawable bitmapDrawable) {
		final ImageView view = viewRef.get();
		if (view == null) return;

		final Object tag = view.getTag();
		if (tag == null || !(tag instanceof String)) return;

		final String tagString = (String) tag;
		final boolean correctTag = (tagString != null) ? tagString.equalsIgnoreCase(expectedTag) : true;

		if (!correctTag) return;

		view.setImageDrawable(bitmapDrawable);
		// With the tag now null, any later callback for this view returns early at the tag check.
		view.setTag(null);
	}
}
