/*
 * A RecyclerView decoration that puts 2dp on every side of each item and gives the list the same
 * padding. Neighbours end up 4dp apart, and the outer edges also get 4dp.
 */
package com.mivorio.dev648448.app730600;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

	private int spacing;

	public SpacingItemDecoration(final Context context) {
		this.spacing = DensityUtils.dpToPx(context, 2.0f);
	}

	@Override
	public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
		// The left padding shows whether the padding was already applied, so setPadding runs only
		// once. clipToPadding false lets items scroll through the padded area.
		if (parent.getPaddingLeft() != spacing) {
			parent.setPadding(spacing, spacing, spacing, spacing);
			parent.setClipToPadding(false);
		}

		outRect.top = spacing;
		outRect.bottom = spacing;
		outRect.left = spacing;
		outRect.right = spacing;
	}
}
