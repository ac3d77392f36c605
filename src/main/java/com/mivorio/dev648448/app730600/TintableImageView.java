/*
 * Both constructors read the tintColor attribute and apply it at once. Afterwards,
 * drawableStateChanged picks the color for the new state, so pressed or focused states can change
 * the tint. Without the attribute, tintList stays null and no color filter is ever set.
 */
package com.mivorio.dev648448.app730600;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView tinted from a ColorStateList in the tintColor attribute. SRC_IN colors only the
 * pixels the drawable already covers.
 */
public class TintableImageView extends ImageView {

	private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
	private ColorStateList tintList;

	public TintableImageView(final Context context, final AttributeSet attributeSet) {
		super(context, attributeSet);
		loadAttributes(context, attributeSet, 0);
	}

	public TintableImageView(final Context context, final AttributeSet attributeSet, final int defStyle) {
		super(context, attributeSet, defStyle);
		loadAttributes(context, attributeSet, defStyle);
	}

	private void applyTint() {
		if (null != tintList) {
			// The fallback 0 is used only when no entry in the list matches. It is a fully
			// transparent color, and under SRC_IN it hides the drawable.
			final int color = tintList.getColorForState(getDrawableState(), 0);
			setColorFilter(color, tintMode);
		}
	}

	private void loadAttributes(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		try {
			// A null context skips tint setup entirely. A Resources.NotFoundException thrown here
			// is swallowed, leaving the view untinted.
			if (context != null) {
				final TintTypedArray array = TintTypedArray.obtainStyledAttributes(context, attrs, R.styleable.TintableImageView, defStyleAttr, 0);
				final int resId = array.getResourceId(R.styleable.TintableImageView_tintColor, 0);

				// A resource reference is resolved through AppCompatResources, which can inflate
				// color state list resources on older platforms. An inline color is read directly
				// instead.
				if (resId != 0) {
					tintList = android.support.v7.content.res.AppCompatResources.getColorStateList(context, resId);
				} else {
					tintList = array.getColorStateList(R.styleable.TintableImageView_tintColor);
				}

				array.recycle();
				applyTint();
			}
		} catch (Resources.NotFoundException ex) {
			// ignore
		}
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();

		if (tintList != null) {
			// Only a stateful list needs re-applying; a single-color list was applied once during
			// construction.
			if (tintList.isStateful()) {
				applyTint();
			}
		}
	}
}
