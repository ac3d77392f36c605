/*
 * LinearLayout that draws once to copy the hardware canvas's maximum bitmap width and height into
 * BitmapDecoder's static limits, then turns drawing back off.
 */
package com.mivorio.dev648448.app730600;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout
{
    public MaxTextureSizeLinearLayout( Context context, AttributeSet attributeSet )
    {
        super( context, attributeSet );
		// Drawing is enabled so that onDraw runs at least once.
		setWillNotDraw( false );
    }

    public MaxTextureSizeLinearLayout( Context context, AttributeSet attributeSet, int defStyle )
    {
        super( context, attributeSet, defStyle );
		setWillNotDraw( false );
    }

	@Override
    public void onDraw( Canvas canvas ) {
   		super.onDraw(canvas);
		// On software canvases or before API 14 the limits keep whatever values they already had.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (canvas.isHardwareAccelerated()) {
				BitmapDecoder.maxWidth = canvas.getMaximumBitmapWidth();
				BitmapDecoder.maxHeight = canvas.getMaximumBitmapHeight();
			}
		}
		// After the first pass, later redraws skip onDraw.
		setWillNotDraw( true );
	}
}
