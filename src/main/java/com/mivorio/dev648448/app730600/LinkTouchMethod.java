/*
 * A link movement method that catches the failure when no activity can open a tapped link. On
 * finger-up it finds the link under the touch and shows its URL in a toast, formatted through a
 * shared format string. The instance and the format are both static. Every getInstance call after
 * the first clears the format, so setFormat has to follow getInstance for a toast to appear.
 */
package com.mivorio.dev648448.app730600;

import android.content.ActivityNotFoundException;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

final class LinkTouchMethod extends LinkMovementMethod {

	private static LinkTouchMethod instance;
	private static String format;

	public static LinkTouchMethod getInstance() {
		if (instance == null) {
			instance = new LinkTouchMethod();
		} else {
			format = null;
		}
		return instance;
	}

	/**
	 * Returns the shared instance, which is null until getInstance has run once.
	 */
	public static LinkTouchMethod setFormat(final String initFormat) {
		format = initFormat;
		return instance;
	}

	@Override
	public final boolean onTouchEvent(final TextView textView, final Spannable spannable, final MotionEvent event) {
		// Stays true when the exception is caught, so the touch still counts as handled.
		boolean result = true;

		try {
			result = super.onTouchEvent(textView, spannable, event);
		} catch (ActivityNotFoundException ex) {
			// We cannot start activity if no activity support url.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				// Maps the touch point from view coordinates into text layout coordinates by
				// removing the padding and adding the scroll offset.
				x -= textView.getTotalPaddingLeft();
				y -= textView.getTotalPaddingTop();
				x += textView.getScrollX();
				y += textView.getScrollY();

				Layout layout = textView.getLayout();
				int line = layout.getLineForVertical(y);
				int off = layout.getOffsetForHorizontal(line, x);

				// A zero-width range at the offset returns the spans covering that character; only
				// the first one is used.
				URLSpan[] link = spannable.getSpans(off, off, URLSpan.class);
				if (link.length != 0) {
					String url = link[0].getURL();
					// With no format set, no toast appears. With a format such as "No app for %s",
					// the URL replaces %s.
					if (format != null && url != null) {
						url = String.format(format, url);
						Toast.makeText(textView.getContext(), url,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}

		return result;
	}

}
