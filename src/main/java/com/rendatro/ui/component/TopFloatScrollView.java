/*
 * Scroll view that reports its vertical scroll position to an OnScrollListener on every touch
 * event. After the finger lifts, it keeps polling through a Handler, so positions reached while
 * the view is still moving are reported too.
 */
package com.rendatro.ui.component;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 通过 OnScrollListener接口的 onScroll 回调当前滚动位置的ScrollView。
 */
public class TopFloatScrollView extends ScrollView {
	private int lastScrollY;
	/**
	 * Polls until the position stops changing. Example: after a lift at 100, reads of 140, 160 and
	 * 160 report 140, 160 and 160, and a new poll is scheduled 5 ms later only while the value
	 * differs from lastScrollY.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int scrollY = getScrollY();
			if (lastScrollY != scrollY) {
				lastScrollY = scrollY;
				handler.sendMessageDelayed(handler.obtainMessage(), 5);
			}
			if (onScrollListener != null) {
				onScrollListener.onScroll(scrollY);
			}
		}
	};
	private OnScrollListener onScrollListener;

	public TopFloatScrollView(Context context) {
		super(context, null);
	}

	public TopFloatScrollView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public TopFloatScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public interface OnScrollListener {
		/**
		 * 监听滚动
		 * 
		 * @param scrollY
		 *            当前的滚动位置
		 */
		void onScroll(int scrollY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (onScrollListener != null) {
			lastScrollY = getScrollY();
			onScrollListener.onScroll(lastScrollY);
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			handler.sendMessageDelayed(handler.obtainMessage(), 20);
		}
		return super.onTouchEvent(ev);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

}
