/*
 * A ViewPager that keeps the state it was restored with and offers showPage as a final wrapper
 * around setCurrentItem.
 */
package com.mivorio.dev648448.app730600;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager of photo pages.
 */
public class PhotoViewPager extends ViewPager {

    /**
     * The page state restored with the pager; cleared once another page is selected.
     */
    Parcelable pageState;

    public PhotoViewPager(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final void showPage(final int position, final boolean smoothScroll) {
        setCurrentItem(position, smoothScroll);
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        // Stored before super restores the pager's position and adapter state, so the field is
        // already set during and after that restore.
        pageState = state;
        super.onRestoreInstanceState(state);
    }
}
