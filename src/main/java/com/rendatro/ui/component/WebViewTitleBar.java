/*
 * Builds the same style-driven title bar as TitleBar from the component_webview_titlebar layout,
 * which also holds a close text. buildTitleBar inflates the layout and applies the visibility
 * table, using a style read from the same TitleBar XML attributes; setDisplayName reapplies the
 * table later. Until a caller listener is set, both the left button and the close text use a
 * default listener that finishes the activity passed to bindActivity. setOnClickListener or
 * setDisplayName then replace the listener on the left button, both right views and the close text
 * at once.
 */
package com.rendatro.ui.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendatro.R;

/**
 * Same as TitleBar, but built from component_webview_titlebar with an extra close text. Only the
 * two-argument constructor reads the attributes; the other constructors build with the default
 * style (leftAndCenter) and no name.
 */
public class WebViewTitleBar extends FrameLayout {
	private View.OnClickListener mOnClickListener;
	/**
	 * Attached to the left button and the close text by buildTitleBar. A left tap finishes the
	 * bound activity only for leftAndCenter, leftRightTextNoCenter and leftRightTextCenter, using
	 * the style cast from the view's tag. A close tap finishes it under every style.
	 */
	private View.OnClickListener mDefOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.title_left) {
				int style = (Integer) v.getTag();
				if (style == WebViewTitleBarStyle.leftAndCenter
						&& mBindActivity != null)
					mBindActivity.finish();
				else if (style == WebViewTitleBarStyle.leftRightTextNoCenter
						&& mBindActivity != null)
					mBindActivity.finish();
				else if (style == WebViewTitleBarStyle.leftRightTextCenter
						&& mBindActivity != null)
					mBindActivity.finish();
			}
			// Runs after the left-button branch and independently of it; it checks only the id and
			// the bound activity, so the close text's tag is never read.
			if (v.getId() == R.id.tv_web_view_close
					&& mBindActivity != null) {
				mBindActivity.finish();

			}
		}

	};
	/**
	 * Null until bindActivity; with no activity bound, the default listener ignores both left and
	 * close taps.
	 */
	private Activity mBindActivity;
	private String mDisplayName;
	/**
	 * Starts at 0 (leftAndCenter). A value outside 0 to 7 matches no branch and leaves every
	 * visibility unchanged.
	 */
	private int mStyle;

	/**
	 * Takes effect even after construction, because the default listener reads the field when a
	 * tap arrives.
	 */
	public void bindActivity(Activity activity) {
		mBindActivity = activity;
	}

	public WebViewTitleBar(Context context) {
		super(context);
		buildTitleBar();
	}

	public WebViewTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		buildTitleBar();
	}

	/**
	 * Returns the close text so callers can change it; no method here sets its visibility under
	 * any style.
	 */
	public TextView getCloseText() {
		return (TextView) findViewById(R.id.tv_web_view_close);
	}

	public ImageView getLeftImage() {
		return (ImageView) findViewById(R.id.title_left_img);
	}

	public ImageView getRightImage() {
		return (ImageView) findViewById(R.id.title_right_img);
	}

	public TextView getRightText() {
		return (TextView) findViewById(R.id.title_right_text);
	}

	/**
	 * Inflates with no parent and adds the result as this frame's child, then applies the style
	 * table and tags. mStyle and mDisplayName must already hold their final values, since both are
	 * read here.
	 */
	private void buildTitleBar() {
		View v = LinearLayout.inflate(getContext(),
				R.layout.component_webview_titlebar, null);
		addView(v);
		RelativeLayout rl_home = (RelativeLayout) findViewById(R.id.title_home);
		RelativeLayout rl_normal = (RelativeLayout) findViewById(R.id.title_normal);
		TextView tv_title_center = (TextView) findViewById(R.id.title_center);
		LinearLayout ll_title_left = (LinearLayout) findViewById(R.id.title_left);
		ImageView iv_title_right = (ImageView) findViewById(R.id.title_right_img);
		TextView tv_title_right = (TextView) findViewById(R.id.title_right_text);
		TextView tv_web_view_close = (TextView) findViewById(R.id.tv_web_view_close);
		// Example: style 7 (leftRightTextNoCenter) hides the center title and right image and
		// shows the left button and right text. The close text keeps whatever visibility the
		// layout gives it.
		if (mStyle == WebViewTitleBarStyle.leftAndCenter) {
			tv_title_center.setVisibility(View.VISIBLE);
			ll_title_left.setVisibility(View.VISIBLE);
			iv_title_right.setVisibility(View.GONE);
			tv_title_right.setVisibility(View.GONE);
			rl_home.setVisibility(View.GONE);
			rl_normal.setVisibility(View.VISIBLE);
		} else if (mStyle == WebViewTitleBarStyle.rightImageCenter) {
			tv_title_center.setVisibility(View.VISIBLE);
			ll_title_left.setVisibility(View.GONE);
			iv_title_right.setVisibility(View.VISIBLE);
			tv_title_right.setVisibility(View.GONE);
			rl_home.setVisibility(View.GONE);
			rl_normal.setVisibility(View.VISIBLE);
		} else if (mStyle == WebViewTitleBarStyle.rightTextCenter) {
			tv_title_center.setVisibility(View.VISIBLE);
			ll_title_left.setVisibility(View.GONE);
			iv_title_right.setVisibility(View.GONE);
			tv_title_right.setVisibility(View.VISIBLE);
			rl_home.setVisibility(View.GONE);
			rl_normal.setVisibility(View.VISIBLE);
		} else if (mStyle == WebViewTitleBarStyle.centerOnly) {
			tv_title_center.setVisibility(View.VISIBLE);
			ll_title_left.setVisibility(View.GONE);
			iv_title_right.setVisibility(View.GONE);
			tv_title_right.setVisibility(View.GONE);
			rl_home.setVisibility(View.GONE);
			rl_normal.setVisibility(View.VISIBLE);
		} else if (mStyle == WebViewTitleBarStyle.leftRightImageCenter) {
			tv_title_center.setVisibility(View.VISIBLE);
			ll_title_left.setVisibility(View.VISIBLE);
			iv_title_right.setVisibility(View.VISIBLE);
			tv_title_right.setVisibility(View.GONE);
			rl_home.setVisibility(View.GONE);
			rl_normal.setVisibility(View.VISIBLE);
		} else if (mStyle == WebViewTitleBarStyle.leftRightTextCenter) {
			tv_title_center.setVisibility(View.VISIBLE);
			ll_title_left.setVisibility(View.VISIBLE);
			iv_title_right.setVisibility(View.GONE);
			tv_title_right.setVisibility(View.VISIBLE);
			rl_home.setVisibility(View.GONE);
			rl_normal.setVisibility(View.VISIBLE);
		} else if (mStyle == WebViewTitleBarStyle.homeOnly) {
			rl_home.setVisibility(View.VISIBLE);
			rl_normal.setVisibility(View.GONE);
		} else if (mStyle == WebViewTitleBarStyle.leftRightTextNoCenter) {
			rl_home.setVisibility(View.GONE);
			rl_normal.setVisibility(View.VISIBLE);
			tv_title_center.setVisibility(View.GONE);
			ll_title_left.setVisibility(View.VISIBLE);
			iv_title_right.setVisibility(View.GONE);
			tv_title_right.setVisibility(View.VISIBLE);
		}
		// The Integer tag is set before the listeners are attached, so the default listener's cast
		// always finds it.
		ll_title_left.setTag(mStyle);
		tv_title_center.setText(mDisplayName);
		ll_title_left.setOnClickListener(mDefOnClickListener);
		// The close text shares the default listener; its branch finishes the activity without
		// looking at the style.
		tv_web_view_close.setOnClickListener(mDefOnClickListener);
	}

	/**
	 * Installs the caller's listener on four views. The close text gets no style tag, unlike the
	 * other three, so a shared listener has to tell it apart by id. Afterwards, neither the left
	 * button nor the close text finishes the activity unless the caller's listener does so.
	 */
	private void resetOnClickListener() {
		LinearLayout ll_title_left = (LinearLayout) findViewById(R.id.title_left);
		ImageView iv_title_right = (ImageView) findViewById(R.id.title_right_img);
		TextView tv_title_right = (TextView) findViewById(R.id.title_right_text);
		TextView tv_web_view_close = (TextView) findViewById(R.id.tv_web_view_close);
		ll_title_left.setTag(mStyle);
		ll_title_left.setOnClickListener(mOnClickListener);
		iv_title_right.setTag(mStyle);
		iv_title_right.setOnClickListener(mOnClickListener);
		tv_title_right.setTag(mStyle);
		tv_title_right.setOnClickListener(mOnClickListener);
		tv_web_view_close.setOnClickListener(mOnClickListener);
	}

	/**
	 * Takes a color resource id, resolved with getResources().getColor; an ARGB value that is not
	 * a resource id throws Resources.NotFoundException.
	 */
	public void setBackColor(int color) {
		RelativeLayout v_all = (RelativeLayout) findViewById(R.id.title_all);
		v_all.setBackgroundColor(getResources().getColor(color));
	}

	/**
	 * Sets the title, reapplies the visibility table for the new style, then installs the
	 * listener. The close text's visibility is not touched here, and the new style reaches the
	 * tags only through resetOnClickListener at the end.
	 */
	public void setDisplayName(String displayName, int style,
			View.OnClickListener listener) {
		mDisplayName = displayName;
		mStyle = style;
		TextView tv_title_center = (TextView) findViewById(R.id.title_center);
		LinearLayout ll_title_left = (LinearLayout) findViewById(R.id.title_left);
		ImageView iv_title_right = (ImageView) findViewById(R.id.title_right_img);
		TextView tv_title_right = (TextView) findViewById(R.id.title_right_text);
		RelativeLayout rl_home = (RelativeLayout) findViewById(R.id.title_home);
		RelativeLayout rl_normal = (RelativeLayout) findViewById(R.id.title_normal);
		tv_title_center.setText(mDisplayName);
		if (mStyle == WebViewTitleBarStyle.leftAndCenter) {
			tv_title_center.setVisibility(View.VISIBLE);
			ll_title_left.setVisibility(View.VISIBLE);
			iv_title_right.setVisibility(View.GONE);
			tv_title_right.setVisibility(View.GONE);
			rl_home.setVisibility(View.GONE);
			rl_normal.setVisibility(View.VISIBLE);
		} else if (mStyle == WebViewTitleBarStyle.rightImageCenter) {
			tv_title_center.setVisibility(View.VISIBLE);
			ll_title_left.setVisibility(View.GONE);
			iv_title_right.setVisibility(View.VISIBLE);
			tv_title_right.setVisibility(View.GONE);
			rl_home.setVisibility(View.GONE);
			rl_normal.setVisibility(View.VISIBLE);
		} else if (mStyle == WebViewTitleBarStyle.rightTextCenter) {
			tv_title_center.setVisibility(View.VISIBLE);
			ll_title_left.setVisibility(View.GONE);
			iv_title_right.setVisibility(View.GONE);
			tv_title_right.setVisibility(View.VISIBLE);
			rl_home.setVisibility(View.GONE);
			rl_normal.setVisibility(View.VISIBLE);
		} else if (mStyle == WebViewTitleBarStyle.centerOnly) {
			tv_title_center.setVisibility(View.VISIBLE);
			ll_title_left.setVisibility(View.GONE);
			iv_title_right.setVisibility(View.GONE);
			tv_title_right.setVisibility(View.GONE);
			rl_home.setVisibility(View.GONE);
			rl_normal.setVisibility(View.VISIBLE);
		} else if (mStyle == WebViewTitleBarStyle.leftRightImageCenter) {
			tv_title_center.setVisibility(View.VISIBLE);
			ll_title_left.setVisibility(View.VISIBLE);
			iv_title_right.setVisibility(View.VISIBLE);
			tv_title_right.setVisibility(View.GONE);
			rl_home.setVisibility(View.GONE);
			rl_normal.setVisibility(View.VISIBLE);
		} else if (mStyle == WebViewTitleBarStyle.leftRightTextCenter) {
			tv_title_center.setVisibility(View.VISIBLE);
			ll_title_left.setVisibility(View.VISIBLE);
			iv_title_right.setVisibility(View.GONE);
			tv_title_right.setVisibility(View.VISIBLE);
			rl_home.setVisibility(View.GONE);
			rl_normal.setVisibility(View.VISIBLE);
		} else if (mStyle == WebViewTitleBarStyle.homeOnly) {
			rl_home.setVisibility(View.VISIBLE);
			rl_normal.setVisibility(View.GONE);
		} else if (mStyle == WebViewTitleBarStyle.leftRightTextNoCenter) {
			tv_title_center.setVisibility(View.GONE);
			ll_title_left.setVisibility(View.VISIBLE);
			iv_title_right.setVisibility(View.GONE);
			tv_title_right.setVisibility(View.VISIBLE);
			rl_home.setVisibility(View.GONE);
			rl_normal.setVisibility(View.VISIBLE);
		}
		mOnClickListener = listener;
		resetOnClickListener();
	}

	public void setLeftImage(int rid) {
		ImageView iv_title_left = (ImageView) findViewById(R.id.title_left_img);
		iv_title_left.setImageResource(rid);
	}

	/**
	 * Sends the listener to the four child views rather than this frame, which drops the default
	 * finish-on-tap behaviour of the left button and the close text.
	 */
	@Override
	public void setOnClickListener(OnClickListener listener) {
		mOnClickListener = listener;
		resetOnClickListener();
	}

	public void setRightImage(int rid) {
		ImageView iv_title_right = (ImageView) findViewById(R.id.title_right_img);
		iv_title_right.setImageResource(rid);
	}

	public void setRightText(String title) {
		TextView tv_title_right = (TextView) findViewById(R.id.title_right_text);
		tv_title_right.setText(title);
	}

	/**
	 * Takes a color resource id, as setBackColor does.
	 */
	public void setRightTextColor(int color) {
		TextView tv_title_right = (TextView) findViewById(R.id.title_right_text);
		tv_title_right.setTextColor(getResources().getColor(color));
	}

	/**
	 * Takes a color resource id, as setBackColor does.
	 */
	public void setTitleColor(int color) {
		TextView tv_title_center = (TextView) findViewById(R.id.title_center);
		tv_title_center.setTextColor(getResources().getColor(color));
	}

	/**
	 * Changes only the text; styles that hide the center title keep it hidden.
	 */
	public void setTitleName(String displayName) {
		mDisplayName = displayName;
		TextView tv_title_center = (TextView) findViewById(R.id.title_center);
		tv_title_center.setText(mDisplayName);
	}

	/**
	 * Reads the TitleBar attribute set, the same one TitleBar uses, with centerOnly (5) as the
	 * fallback style. Both fields are copied before the TypedArray is recycled and before
	 * buildTitleBar reads them.
	 */
	public WebViewTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TitleBar);
		mStyle = a.getInt(R.styleable.TitleBar_display_style,
				WebViewTitleBarStyle.centerOnly);
		mDisplayName = a.getString(R.styleable.TitleBar_displayname);
		a.recycle();
		buildTitleBar();
	}

	/**
	 * Same numbers as TitleBarStyle. The display_style integer is compared directly with these
	 * fields, so an XML value selects a style here only when it matches one of them.
	 */
	public static class WebViewTitleBarStyle {
		public static int leftAndCenter = 0;
		public static int leftRightImageCenter = 1;
		public static int leftRightTextCenter = 2;
		public static int rightImageCenter = 3;
		public static int rightTextCenter = 4;
		public static int centerOnly = 5;
		public static int homeOnly = 6;
		public static int leftRightTextNoCenter = 7;

	}

}
