/*
 * A ScrollView that passes each scroll change to an optional listener before the base handling
 * runs. It keeps the public onTop flag true while the vertical offset is at or above zero. It also
 * measures how far the last child extends below the visible area.
 */
package com.rendatro.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	private static final String TAG = "MyView";
	/**
	 * Public and read directly by callers; it is true at start, and each scroll event sets it from
	 * the new offset t.
	 */
	public boolean onTop = true;
	public interface OnScrollChangeListener {
		void onScrollChange(int l, int t, int oldl, int oldt);
	}

	private OnScrollChangeListener listener;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		Log.d(TAG, "scroll changed: " + getTop() + " " + t);
		// The listener runs before onTop is updated, so reading onTop inside the callback gives
		// the previous state.
		if (listener != null) {
			listener.onScrollChange(l, t, oldl, oldt);
		}
		
		if (t <= 0) {
			onTop = true;
			Log.d(TAG, "scroll top: " + t);
			super.onScrollChanged(l, t, oldl, oldt);
			return;
		}
		onTop = false;
		View contentView = getChildAt(getChildCount() - 1);
		
		// Remaining content below the viewport; for example, a child spanning 0 to 2000 with
		// height 800 and scrollY 1200 gives 0, which counts as the bottom.
		int dist = contentView.getBottom()-(getHeight()+getScrollY()+contentView.getTop());
		
		if (dist<= 0) {
			Log.d(TAG, "BOTTOM IS ARRAVE");
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}
	public void setListener(OnScrollChangeListener listener){
		this.listener = listener;
	}
}
