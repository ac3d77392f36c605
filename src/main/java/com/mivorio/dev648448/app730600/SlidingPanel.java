/*
 * A LinearLayout that shows and hides itself inside a RelativeLayout. Showing pins it to the
 * parent's bottom edge and can animate it sliding up. Hiding can animate a slide down with a fade,
 * then sets the view GONE when the animation ends. The shown flag holds the last requested state,
 * so a repeated request for the same state does nothing. A nested SavedState carries a visibility
 * value through a Parcel.
 */
package com.mivorio.dev648448.app730600;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Panel that slides up from the bottom of its parent and back down. The duration comes from the
 * slideDuration attribute and defaults to 300 ms.
 */
public class SlidingPanel extends LinearLayout {

	private int animationDuration = 300;
	/**
	 * Holds the requested state, not the actual visibility; it flips before any animation starts.
	 */
	private boolean shown = false;
	/**
	 * Loaded once in the constructor and added to each animated hide.
	 */
	private Animation fadeAnimation = null;

	public SlidingPanel(final Context context, final AttributeSet attributeSet) {
		super(context, attributeSet);
		final TypedArray array = context.obtainStyledAttributes(attributeSet,
				R.styleable.SlidingPanel, 0, 0);
		// The attribute value overrides the field initializer, and the TypedArray is recycled
		// right after it is read.
		animationDuration = array.getInt(R.styleable.SlidingPanel_slideDuration, 300);
		array.recycle();
		fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
	}

	/**
	 * With animate false, or when hiding a panel that is not on screen, visibility changes at once
	 * with no animation.
	 */
	public final void setPanelShown(final boolean shownVal, final boolean animate) {
		if (shownVal != shown) {
			// Checked before any change, so hiding animates only when part of the panel is
			// currently visible.
			final boolean onScreen = getLocalVisibleRect(new Rect());
			// Passing true makes the set's interpolator apply to every child animation.
			final AnimationSet animationSet = new AnimationSet(true);
			TranslateAnimation translateAnimation = null;

			shown = shownVal;
			if (shown) {
				// These params are understood only by a RelativeLayout parent. They replace any
				// params from the layout file, filling the width and wrapping the height.
				final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				setLayoutParams(params);

				setVisibility(View.VISIBLE);

				if (animate) {
					// The slide starts one panel height below the resting place and rises to it.
					// Before the first layout getHeight() is 0, so the slide covers no distance.
					translateAnimation = new TranslateAnimation(0, 0,
							getHeight(), 0);
				}
			} else if (animate && onScreen) {
				// Not Shown
				translateAnimation = new TranslateAnimation(0, 0, 0, getHeight());
				// The listener sets GONE only at the end, so the panel stays visible while it
				// slides out.
				translateAnimation.setAnimationListener(hideListener);
				animationSet.addAnimation(fadeAnimation);
			} else {
				setVisibility(View.GONE);
			}
			if (animate && translateAnimation != null) {
				animationSet.addAnimation(translateAnimation);
				// Setting the duration on the set pushes it to each child, including the fade, so
				// both run for animationDuration.
				animationSet.setDuration(animationDuration);
				animationSet.setInterpolator(new AccelerateInterpolator(1.0f));
				startAnimation(animationSet);
			}
		}
	}

	/**
	 * Used only for the hide animation; it switches to GONE once the slide-out finishes.
	 */
	Animation.AnimationListener hideListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationEnd(final Animation animation) {
			setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(final Animation animation) {
		}

		@Override
		public void onAnimationStart(final Animation animation) {
		}
	};

	/**
	 * A Parcelable holder for a visibility int. It is written after the superclass state and read
	 * back in the same order.
	 */
	static class SavedState extends BaseSavedState {
		int visibility;

		private SavedState(final Parcel in) {
			super(in);
			visibility = in.readInt();
		}

		@Override
		public void writeToParcel(final Parcel out, final int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(visibility);
		}

		/**
		 * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
		 */
		public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(final Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(final int size) {
				return new SavedState[size];
			}
		};
	}

}
