/*
 * A GridLayoutManager that, on large screens, raises the column count so each column stays close
 * to the screen width divided by the requested count. The count is recomputed from the
 * constructor's value on every attach. If the RecyclerView has no width yet, a one-shot
 * global-layout listener waits for layout and then applies the computed count. The view is reached
 * through a weak reference that is set on attach and cleared on detach.
 */
package com.mivorio.dev648448.app730600;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager
{
    /**
     * Set on attach and cleared on detach; computeSpanCount returns its argument unchanged while
     * this holds no view.
     */
    protected WeakReference<RecyclerView> recyclerViewRef;
    protected int spanCount;
    /** The count given to the constructor, from which each attach and layout recomputes. */
    private final int requestedSpanCount;

    public ColumnGridLayoutManager(Context context, int spanCount)
    {
        super(context, spanCount);
        recyclerViewRef = new WeakReference<RecyclerView>(null);
        requestedSpanCount = spanCount;
    }

    /**
     * Returns the given count when there is no view, when the view has no width yet, or when the
     * screen is not large.
     */
    protected final int computeSpanCount(int spanCount)
    {
        RecyclerView recyclerView = recyclerViewRef.get();
        if(recyclerView != null)
        {
            // A zero width means layout has not happened; the listener recomputes later, and the
            // unchanged count is returned for now.
            if(recyclerView.getWidth() == 0)
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountListener(recyclerView));
            else
            if(DisplayUtils.isLargeScreen(recyclerView.getContext()))
            {
                // Try up to 9 extra columns and pick the count whose column width
                // is closest to the screen width divided by the requested count.
                int viewWidth = recyclerView.getWidth();
                int optimalWidth = DisplayUtils.getScreenWidth(recyclerView.getContext()) / spanCount;
                int optimalSpan = spanCount;
                int bestDelta = Integer.MAX_VALUE;
                int lastDelta = Integer.MAX_VALUE;
                // Stops once the delta starts rising. Example: requested 2, screen 1200 gives a
                // target of 600; view 1800 gives deltas 300 for 2 columns, 0 for 3 and 150 for 4,
                // so 3 is returned.
                for(int i = 0; i < 9; i++)
                {
                    int delta = Math.abs(viewWidth / (spanCount + i) - optimalWidth);
                    if(delta < bestDelta)
                    {
                        bestDelta = delta;
                        optimalSpan = spanCount + i;
                    } else
                    if(delta > lastDelta)
                        return optimalSpan;
                    lastDelta = delta;
                }

                spanCount = optimalSpan;
            }
        }
        return spanCount;
    }

    public void onAttachedToWindow(RecyclerView recyclerView)
    {
        super.onAttachedToWindow(recyclerView);
        // Must be set before the call below, because computeSpanCount reads the view through this
        // reference.
        recyclerViewRef = new WeakReference<RecyclerView>(recyclerView);
        setSpanCount(computeSpanCount(requestedSpanCount));
    }

    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler)
    {
        super.onDetachedFromWindow(recyclerView, recycler);
        recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    public void setSpanCount(int spanCount)
    {
        super.setSpanCount(spanCount);
        // Mirrors the superclass value.
        this.spanCount = spanCount;
    }

    protected final class SpanCountListener
            implements ViewTreeObserver.OnGlobalLayoutListener
    {

        public final void onGlobalLayout()
        {
            // removeGlobalOnLayoutListener is the pre-Jelly Bean name of the same call. The
            // listener removes itself first so that it runs only once.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            else
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            ((GridLayoutManager)recyclerView.getLayoutManager()).setSpanCount(ColumnGridLayoutManager.this.computeSpanCount(requestedSpanCount));
        }

        private RecyclerView recyclerView;

        public SpanCountListener(RecyclerView recyclerView)
        {
            super();
            this.recyclerView = recyclerView;
        }
    }

}
