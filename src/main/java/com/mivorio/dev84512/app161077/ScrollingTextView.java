/*
 * A TextView that always reports itself as focused and passes only focus gains, for both view and
 * window focus, to the base class. Losses are dropped, so behavior TextView ties to focus, such as
 * marquee scrolling, keeps running.
 */
package com.mivorio.dev84512.app161077;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollingTextView extends TextView {
	public ScrollingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isFocused() { return true; }

	@Override
	protected void onFocusChanged (boolean focused, int direction, Rect previouslyFocusedRect) {
		if(focused) {
			super.onFocusChanged(focused, direction, previouslyFocusedRect);
		}
	}

	@Override
	public void onWindowFocusChanged (boolean focused) {
		if(focused) {
			super.onWindowFocusChanged(focused);
		}
	}
}
