/*
 * Builds a configurable title bar by inflating component_titlebar into this frame, then showing or
 * hiding its center title, left button, right image and right text according to an integer style
 * from TitleBarStyle. The style and title come either from XML attributes, read before inflation,
 * or later from setDisplayName, which reruns the same visibility table. Taps on the left button
 * first go to a built-in listener that finishes the activity given to bindActivity.
 * setOnClickListener or setDisplayName replace that listener with the caller's one on the left
 * button and both right views. The remaining setters look up child views by id on each call, which
 * works because every constructor inflates first.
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
 * Title bar built from the component_titlebar layout. Only the two-argument constructor reads the
 * attributes; the other constructors build with the default style (leftAndCenter) and no name.
 */
public class TitleBar extends FrameLayout {
	/**
	 * Caller's listener; resetOnClickListener installs it on the left button and both right views,
	 * replacing the default listener below.
	 */
	private View.OnClickListener mOnClickListener;
	/**
	 * Installed by buildTitleBar on the left button only. It reads the style back from the view's
	 * tag, which buildTitleBar sets before attaching this listener. It finishes the bound activity
	 * for leftAndCenter, leftRightTextNoCenter and leftRightTextCenter. For any other style, or
	 * when bindActivity was never called, a tap does nothing; for example, style
	 * leftRightImageCenter (1) leaves the activity open.
	 */
	private View.OnClickListener mDefOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.title_left) {
				int style = (Integer) v.getTag();
				if (style == TitleBarStyle.leftAndCenter
						&& mBindActivity != null)
					mBindActivity.finish();
				else if (style == TitleBarStyle.leftRightTextNoCenter
						&& mBindActivity != null)
					mBindActivity.finish();
				else if (style == TitleBarStyle.leftRightTextCenter
						&& mBindActivity != null)
					mBindActivity.finish();
			}
		}

	};
	/**
	 * Activity closed by the default left-button listener; while it is null, that listener ignores
	 * taps.
	 */
	private Activity mBindActivity;
	/**
	 * Title text; it stays null when the attribute is absent or another constructor is used, and a
	 * null passed to setText leaves the center text empty.
	 */
	private String mDisplayName;
	/**
	 * Current style number. A value outside 0 to 7 matches no branch in the visibility tables and
	 * leaves every visibility as it was.
	 */
	private int mStyle;

	/**
	 * Can be called at any time, because the default listener reads the field only when a tap
	 * arrives.
	 */
	public void bindActivity(Activity activity) {
		mBindActivity = activity;
	}

	public TitleBar(Context context) {
		super(context);
		buildTitleBar();
	}

	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		buildTitleBar();
	}

	/**
	 * Like the other getters, this searches the inflated tree on each call and returns whatever
	 * view carries that id there.
	 */
	public ImageView getLeftImage() {
		return (ImageView) findViewById(R.id.title_left_img);
	}

	public ImageView getRightImage() {
		return (ImageView) findViewById(R.id.title_right_img);
	}

	public TextView getRightText() {
		return (TextView) findViewById(R.id.title_right_text);
	}

	public TextView getTitleCenter() {
		return (TextView) findViewById(R.id.title_center);
	}

	/**
	 * Inflates without a parent and then adds the result, so the layout root becomes this frame's
	 * child and every later findViewById searches that tree. It reads mStyle and mDisplayName, so
	 * both must hold their final values before it runs.
	 */
	private void buildTitleBar() {
		View v = LinearLayout.inflate(getContext(),
				R.layout.component_titlebar, null);
		addView(v);
		RelativeLayout rl_home = (RelativeLayout) findViewById(R.id.title_home);
		RelativeLayout rl_normal = (RelativeLayout) findViewById(R.id.title_normal);
		TextView tv_title_center = (TextView) findViewById(R.id.title_center);
		LinearLayout ll_title_left = (LinearLayout) findViewById(R.id.title_left);
		ImageView iv_title_right = (ImageView) findViewById(R.id.title_right_img);
		TextView tv_title_right = (TextView) findViewById(R.id.title_right_text);
		// Visibility table; for example, style 2 (leftRightTextCenter) shows the center title,
		// left button and right text and hides the right image. homeOnly only swaps the home and
		// normal containers and leaves their children as inflated.
		if (mStyle == TitleBarStyle.leftAndCenter) {
			tv_title_center.setVisibility(View.VISIBLE);
			ll_title_left.setVisibility(View.VISIBLE);
			iv_title_right.setVisibility(View.GONE);
			tv_title_right.setVisibility(View.GONE);
			rl_home.setVisibility(View.GONE);
			rl_normal.setVisibility(View.VISIBLE);
		} else if (mStyle == TitleBarStyle.rightImageCenter) {
			tv_title_center.setVisibility(View.VISIBLE);
			ll_title_left.setVisibility(View.GONE);
			iv_title_right.setVisibility(View.VISIBLE);
			tv_title_right.setVisibility(View.GONE);
			rl_home.setVisibility(View.GONE);
			rl_normal.setVisibility(View.VISIBLE);
		} else if (mStyle == TitleBarStyle.rightTextCenter) {
			tv_title_center.setVisibility(View.VISIBLE);
			ll_title_left.setVisibility(View.GONE);
			iv_title_right.setVisibility(View.GONE);
			tv_title_right.setVisibility(View.VISIBLE);
			rl_home.setVisibility(View.GONE);
			rl_normal.setVisibility(View.VISIBLE);
		} else if (mStyle == TitleBarStyle.centerOnly) {
			tv_title_center.setVisibility(View.VISIBLE);
			ll_title_left.setVisibility(View.GONE);
			iv_title_right.setVisibility(View.GONE);
			tv_title_right.setVisibility(View.GONE);
			rl_home.setVisibility(View.GONE);
			rl_normal.setVisibility(View.VISIBLE);
		} else if (mStyle == TitleBarStyle.leftRightImageCenter) {
			tv_title_center.setVisibility(View.VISIBLE);
			ll_title_left.setVisibility(View.VISIBLE);
			iv_title_right.setVisibility(View.VISIBLE);
			tv_title_right.setVisibility(View.GONE);
			rl_home.setVisibility(View.GONE);
			rl_normal.setVisibility(View.VISIBLE);
		} else if (mStyle == TitleBarStyle.leftRightTextCenter) {
			tv_title_center.setVisibility(View.VISIBLE);
			ll_title_left.setVisibility(View.VISIBLE);
			iv_title_right.setVisibility(View.GONE);
			tv_title_right.setVisibility(View.VISIBLE);
			rl_home.setVisibility(View.GONE);
			rl_normal.setVisibility(View.VISIBLE);
		} else if (mStyle == TitleBarStyle.homeOnly) {
			rl_home.setVisibility(View.VISIBLE);
			rl_normal.setVisibility(View.GONE);
		} else if (mStyle == TitleBarStyle.leftRightTextNoCenter) {
			rl_home.setVisibility(View.GONE);
			rl_normal.setVisibility(View.VISIBLE);
			tv_title_center.setVisibility(View.GONE);
			ll_title_left.setVisibility(View.VISIBLE);
			iv_title_right.setVisibility(View.GONE);
			tv_title_right.setVisibility(View.VISIBLE);
		}
		// The style is stored as an Integer tag for the default listener to cast back; it is
		// written before the listener is attached, so the cast never meets a missing tag.
		ll_title_left.setTag(mStyle);
		tv_title_center.setText(mDisplayName);
		// Only the left button gets a listener here; the right image and right text have none
		// until setOnClickListener or setDisplayName.
		ll_title_left.setOnClickListener(mDefOnClickListener);
	}

	/**
	 * Puts the same listener and style tag on the left button, right image and right text, so one
	 * listener can tell them apart by view id and read the style from the tag. This replaces the
	 * default listener on the left button, so afterwards a tap there finishes the bound activity
	 * only if the caller's listener does so.
	 */
	private void resetOnClickListener() {
		LinearLayout ll_title_left = (LinearLayout) findViewById(R.id.title_left);
		ImageView iv_title_right = (ImageView) findViewById(R.id.title_right_img);
		TextView tv_title_right = (TextView) findViewById(R.id.title_right_text);
		ll_title_left.setTag(mStyle);
		ll_title_left.setOnClickListener(mOnClickListener);
		iv_title_right.setTag(mStyle);
		iv_title_right.setOnClickListener(mOnClickListener);
		tv_title_right.setTag(mStyle);
		tv_title_right.setOnClickListener(mOnClickListener);
	}

	/**
	 * The argument is a color resource id resolved through getResources().getColor, not an ARGB
	 * value; a number that is not a resource id throws Resources.NotFoundException.
	 */
	public void setBackColor(int color) {
		RelativeLayout v_all = (RelativeLayout) findViewById(R.id.title_all);
		v_all.setBackgroundColor(getResources().getColor(color));
	}

	/**
	 * Restyles an already built bar. It sets the title text, applies the same visibility table as
	 * buildTitleBar to the new style, and only then stores and installs the listener.
	 * resetOnClickListener also writes the new style into the tags, so a listener reads the
	 * current style rather than the one from construction.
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
		if (mStyle == TitleBarStyle.leftAndCenter) {
			tv_title_center.setVisibility(View.VISIBLE);
			ll_title_left.setVisibility(View.VISIBLE);
			iv_title_right.setVisibility(View.GONE);
			tv_title_right.setVisibility(View.GONE);
			rl_home.setVisibility(View.GONE);
			rl_normal.setVisibility(View.VISIBLE);
		} else if (mStyle == TitleBarStyle.rightImageCenter) {
			tv_title_center.setVisibility(View.VISIBLE);
			ll_title_left.setVisibility(View.GONE);
			iv_title_right.setVisibility(View.VISIBLE);
			tv_title_right.setVisibility(View.GONE);
			rl_home.setVisibility(View.GONE);
			rl_normal.setVisibility(View.VISIBLE);
		} else if (mStyle == TitleBarStyle.rightTextCenter) {
			tv_title_center.setVisibility(View.VISIBLE);
			ll_title_left.setVisibility(View.GONE);
			iv_title_right.setVisibility(View.GONE);
			tv_title_right.setVisibility(View.VISIBLE);
			rl_home.setVisibility(View.GONE);
			rl_normal.setVisibility(View.VISIBLE);
		} else if (mStyle == TitleBarStyle.centerOnly) {
			tv_title_center.setVisibility(View.VISIBLE);
			ll_title_left.setVisibility(View.GONE);
			iv_title_right.setVisibility(View.GONE);
			tv_title_right.setVisibility(View.GONE);
			rl_home.setVisibility(View.GONE);
			rl_normal.setVisibility(View.VISIBLE);
		} else if (mStyle == TitleBarStyle.leftRightImageCenter) {
			tv_title_center.setVisibility(View.VISIBLE);
			ll_title_left.setVisibility(View.VISIBLE);
			iv_title_right.setVisibility(View.VISIBLE);
			tv_title_right.setVisibility(View.GONE);
			rl_home.setVisibility(View.GONE);
			rl_normal.setVisibility(View.VISIBLE);
		} else if (mStyle == TitleBarStyle.leftRightTextCenter) {
			tv_title_center.setVisibility(View.VISIBLE);
			ll_title_left.setVisibility(View.VISIBLE);
			iv_title_right.setVisibility(View.GONE);
			tv_title_right.setVisibility(View.VISIBLE);
			rl_home.setVisibility(View.GONE);
			rl_normal.setVisibility(View.VISIBLE);
		} else if (mStyle == TitleBarStyle.homeOnly) {
			rl_home.setVisibility(View.VISIBLE);
			rl_normal.setVisibility(View.GONE);
		} else if (mStyle == TitleBarStyle.leftRightTextNoCenter) {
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

	public void setLineGone() {
		findViewById(R.id.v_line).setVisibility(View.GONE);
	}

	/**
	 * Sends the listener to the left button and both right views instead of this frame. The frame
	 * itself gets no click listener from this call, and the left button loses its default finish
	 * behaviour.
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
	 * Takes a color resource id, under the same rule as setBackColor.
	 */
	public void setRightTextColor(int color) {
		TextView tv_title_right = (TextView) findViewById(R.id.title_right_text);
		tv_title_right.setTextColor(getResources().getColor(color));
	}

	/**
	 * Takes a color resource id, under the same rule as setBackColor.
	 */
	public void setTitleColor(int color) {
		TextView tv_title_center = (TextView) findViewById(R.id.title_center);
		tv_title_center.setTextColor(getResources().getColor(color));
	}

	/**
	 * Changes only the text, not visibility, so under leftRightTextNoCenter the new title stays
	 * hidden.
	 */
	public void setTitleName(String displayName) {
		mDisplayName = displayName;
		TextView tv_title_center = (TextView) findViewById(R.id.title_center);
		tv_title_center.setText(mDisplayName);
	}

	/**
	 * A missing display_style falls back to centerOnly (5), while the other constructors keep 0.
	 * Both fields are copied before the TypedArray is recycled and before buildTitleBar reads
	 * them.
	 */
	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TitleBar);
		mStyle = a.getInt(R.styleable.TitleBar_display_style,
				TitleBarStyle.centerOnly);
		mDisplayName = a.getString(R.styleable.TitleBar_displayname);
		a.recycle();
		buildTitleBar();
	}

	/**
	 * The display_style integer is compared directly with these fields, so an XML value selects a
	 * style only when it equals one of them. The fields are not final, so changing one at run time
	 * changes which number every TitleBar treats as that style.
	 */
	public static class TitleBarStyle {
		public static int leftAndCenter = 0;
		public static int leftRightImageCenter = 1;
		public static int leftRightTextCenter = 2;
		public static int rightImageCenter = 3;
		public static int rightTextCenter = 4;
		public static int centerOnly = 5;
		public static int homeOnly = 6;
		public static int leftRightTextNoCenter =7;
			
	}

}
