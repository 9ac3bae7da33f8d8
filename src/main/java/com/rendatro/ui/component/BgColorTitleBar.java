/*
 * Builds a title bar by inflating one layout into this FrameLayout and then showing or hiding its
 * parts according to an int style: a left button, a centre title, a right image, right text, or a
 * separate home block. The style and title come from XML attributes in the two-argument
 * constructor, or later from setDisplayName, and both paths apply the same visibility table. Click
 * handling uses the left, right-image and right-text views. By default only the left view has a
 * listener, which finishes the Activity given to bindActivity. Once setDisplayName or
 * setOnClickListener supplies a listener, it replaces that default on all three views, and each
 * view is tagged with the current style.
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
 * 具有背景颜色的标题栏, 可自定义标题的背景颜色和字体颜色以及右侧按钮的文字颜色
 */
public class BgColorTitleBar extends FrameLayout {
    /**
     * Only the two-argument constructor reads the attributes. This constructor and the
     * three-argument one build with the default style (styleLeftTitle) and no name.
     */
    public BgColorTitleBar(Context context) {
        super(context);
        buildTitleBar();
    }

    public BgColorTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        // An absent display_style attribute gives styleTitleOnly (5), so an XML tag without the
        // attribute shows only the centre title.
        mStyle = array.getInt(R.styleable.TitleBar_display_style, TitleStyle.styleTitleOnly);
        // getString returns null when displayname is not set, and the title TextView then shows
        // empty text.
        mDisplayName = array.getString(R.styleable.TitleBar_displayname);
        // Recycling before buildTitleBar is fine because buildTitleBar reads only the copied
        // fields mStyle and mDisplayName.
        array.recycle();

        buildTitleBar();
    }

    public BgColorTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        buildTitleBar();
    }

    /**
     * 构造标题栏主要内容
     */
    private void buildTitleBar() {
        // The layout is inflated with no parent, so its root gets default FrameLayout params from
        // addView, and every later findViewById in this class searches this inflated tree.
        View mainView = LinearLayout.inflate(getContext(), R.layout.bg_color_titlebar, null);
        // This must come before the lookups below, because findViewById on this FrameLayout only
        // finds views that are already attached as descendants.
        addView(mainView);
        RelativeLayout titleHome = (RelativeLayout) findViewById(R.id.title_home);
        RelativeLayout titleNormal = (RelativeLayout) findViewById(R.id.title_normal);
        TextView title_center = (TextView) findViewById(R.id.title_center);
        LinearLayout title_left = (LinearLayout) findViewById(R.id.title_left);
        ImageView title_right_img = (ImageView) findViewById(R.id.title_right_img);
        TextView title_right_text = (TextView) findViewById(R.id.title_right_text);

        // Each branch sets every affected view explicitly, since otherwise the inflated layout's
        // own visibility values stay in place. A style outside 0–7 matches no branch and leaves
        // the views as inflated. Example: styleTitleRightText (4) shows the centre title and right
        // text and hides the left view and right image.
        if (mStyle == TitleStyle.styleLeftTitle) {//左边+标题
            title_center.setVisibility(View.VISIBLE);
            title_left.setVisibility(View.VISIBLE);
            title_right_img.setVisibility(View.GONE);
            title_right_text.setVisibility(View.GONE);
            titleHome.setVisibility(View.GONE);
            titleNormal.setVisibility(View.VISIBLE);
        } else if (mStyle == TitleStyle.styleTitleRightImage) {//标题+右边图片
            title_center.setVisibility(View.VISIBLE);
            title_left.setVisibility(View.GONE);
            title_right_img.setVisibility(View.VISIBLE);
            title_right_text.setVisibility(View.GONE);
            titleHome.setVisibility(View.GONE);
            titleNormal.setVisibility(View.VISIBLE);
        } else if (mStyle == TitleStyle.styleTitleRightText) {//标题+右边文字
            title_center.setVisibility(View.VISIBLE);
            title_left.setVisibility(View.GONE);
            title_right_img.setVisibility(View.GONE);
            title_right_text.setVisibility(View.VISIBLE);
            titleHome.setVisibility(View.GONE);
            titleNormal.setVisibility(View.VISIBLE);
        } else if (mStyle == TitleStyle.styleTitleOnly) {//标题
            title_center.setVisibility(View.VISIBLE);
            title_left.setVisibility(View.GONE);
            title_right_img.setVisibility(View.GONE);
            title_right_text.setVisibility(View.GONE);
            titleHome.setVisibility(View.GONE);
            titleNormal.setVisibility(View.VISIBLE);
        } else if (mStyle == TitleStyle.styleLeftTitleRightImage) {//左边+标题+右边图片
            title_center.setVisibility(View.VISIBLE);
            title_left.setVisibility(View.VISIBLE);
            title_right_img.setVisibility(View.VISIBLE);
            title_right_text.setVisibility(View.GONE);
            titleHome.setVisibility(View.GONE);
            titleNormal.setVisibility(View.VISIBLE);
        } else if (mStyle == TitleStyle.styleLeftTitleRightText) {//左边+标题+右边文字
            title_center.setVisibility(View.VISIBLE);
            title_left.setVisibility(View.VISIBLE);
            title_right_img.setVisibility(View.GONE);
            title_right_text.setVisibility(View.VISIBLE);
            titleHome.setVisibility(View.GONE);
            titleNormal.setVisibility(View.VISIBLE);
        } else if (mStyle == TitleStyle.styleHome) {//大图标
            titleHome.setVisibility(View.VISIBLE);
            titleNormal.setVisibility(View.GONE);
        } else if (mStyle == TitleStyle.styleLeftOnly) {//左边
            titleHome.setVisibility(View.GONE);
            titleNormal.setVisibility(View.VISIBLE);
            title_center.setVisibility(View.GONE);
            title_left.setVisibility(View.VISIBLE);
            title_right_img.setVisibility(View.GONE);
            title_right_text.setVisibility(View.GONE);
        }

        /**
         * 对左边图片绑定默认事件
         */
        title_left.setTag(mStyle);
        // mDisplayName is null for the one- and three-argument constructors, so the title starts
        // empty until setTitleName or setDisplayName sets it.
        title_center.setText(mDisplayName);
        // mDefOnClickListener is already assigned here even though this runs inside a constructor,
        // because Java runs field initializers right after super() returns and before the
        // constructor body calls buildTitleBar.
        title_left.setOnClickListener(mDefOnClickListener);
    }

    /**
     * These style codes are compared with == against the int read from display_style or passed to
     * setDisplayName. The fields are public static but not final, so reassigning one changes which
     * branch matches.
     */
    public static class TitleStyle {
        public static int styleLeftTitle = 0;
        public static int styleLeftTitleRightImage = 1;
        public static int styleLeftTitleRightText = 2;
        public static int styleTitleRightImage = 3;
        public static int styleTitleRightText = 4;
        public static int styleTitleOnly = 5;
        public static int styleHome = 6;
        public static int styleLeftOnly = 7;
    }

    private String mDisplayName;
    /**
     * Defaults to 0 (styleLeftTitle) unless the two-argument constructor or setDisplayName assigns
     * it. It is copied into each clickable view's tag so listeners can branch on it.
     */
    private int mStyle;

    /**
     * Caller-supplied listener, null until setDisplayName or setOnClickListener. Once installed it
     * replaces the default listener on all three clickable views.
     */
    private OnClickListener mOnClickListener;
    /**
     * The Activity closed by the default left click. While it is null, the default listener does
     * nothing.
     */
    private Activity mBindActivity;

    private OnClickListener mDefOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.title_left) {
                // The cast unboxes the Integer stored by setTag(mStyle) in buildTitleBar, which
                // always tags title_left before attaching this listener.
                int style = (Integer) v.getTag();
                // Only styleLeftTitle, styleLeftOnly and styleLeftTitleRightText finish the
                // Activity. With styleLeftTitleRightImage, which also shows the left view, a click
                // here does nothing.
                if (style == TitleStyle.styleLeftTitle && mBindActivity != null) {
                    mBindActivity.finish();
                } else if (style == TitleStyle.styleLeftOnly && mBindActivity != null) {
                    mBindActivity.finish();
                } else if (style == TitleStyle.styleLeftTitleRightText && mBindActivity != null) {
                    mBindActivity.finish();
                }
            }
        }
    };

    /**
     * 绑定页面
     *
     * @param activity
     */
    public void bindActivity(Activity activity) {
        // Only stores the Activity; the default listener reads this field at click time, so it can
        // be set at any point after construction.
        mBindActivity = activity;
    }

    /**
     * Each getter looks its view up in the inflated tree on every call. Callers can change the
     * returned view directly, but setOnClickListener or setDisplayName later overwrite the
     * listeners on the left and right views.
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

    /**
     * resColor is a color resource id, not an ARGB value. It is resolved through
     * Resources.getColor, which throws if the id does not exist, and is applied to the title_all
     * container.
     */
    public void setBackColor(int resColor) {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.title_all);
        layout.setBackgroundColor(getResources().getColor(resColor));
    }

    /**
     * Replays the constructor's visibility table for a new style and title at runtime. It then
     * installs listener on the left, right-image and right-text views in place of the default
     * finishing listener; passing null leaves those views with no click action.
     */
    public void setDisplayName(String displayName, int style, OnClickListener listener) {
        mDisplayName = displayName;
        mStyle = style;
        TextView title_center = (TextView) findViewById(R.id.title_center);
        LinearLayout title_left = (LinearLayout) findViewById(R.id.title_left);
        ImageView title_right_img = (ImageView) findViewById(R.id.title_right_img);
        TextView title_right_text = (TextView) findViewById(R.id.title_right_text);
        RelativeLayout titleHome = (RelativeLayout) findViewById(R.id.title_home);
        RelativeLayout titleNormal = (RelativeLayout) findViewById(R.id.title_normal);

        // The text is set before the visibility switch, so it is kept even when the style hides
        // the centre title, and it appears again if a later style shows the title.
        title_center.setText(mDisplayName);

        if (mStyle == TitleStyle.styleLeftTitle) {//左边+标题
            title_center.setVisibility(View.VISIBLE);
            title_left.setVisibility(View.VISIBLE);
            title_right_img.setVisibility(View.GONE);
            title_right_text.setVisibility(View.GONE);
            titleHome.setVisibility(View.GONE);
            titleNormal.setVisibility(View.VISIBLE);
        } else if (mStyle == TitleStyle.styleTitleRightImage) {//标题+右边图片
            title_center.setVisibility(View.VISIBLE);
            title_left.setVisibility(View.GONE);
            title_right_img.setVisibility(View.VISIBLE);
            title_right_text.setVisibility(View.GONE);
            titleHome.setVisibility(View.GONE);
            titleNormal.setVisibility(View.VISIBLE);
        } else if (mStyle == TitleStyle.styleTitleRightText) {//标题+右边文字
            title_center.setVisibility(View.VISIBLE);
            title_left.setVisibility(View.GONE);
            title_right_img.setVisibility(View.GONE);
            title_right_text.setVisibility(View.VISIBLE);
            titleHome.setVisibility(View.GONE);
            titleNormal.setVisibility(View.VISIBLE);
        } else if (mStyle == TitleStyle.styleTitleOnly) {//标题
            title_center.setVisibility(View.VISIBLE);
            title_left.setVisibility(View.GONE);
            title_right_img.setVisibility(View.GONE);
            title_right_text.setVisibility(View.GONE);
            titleHome.setVisibility(View.GONE);
            titleNormal.setVisibility(View.VISIBLE);
        } else if (mStyle == TitleStyle.styleLeftTitleRightImage) {//左边+标题+右边图片
            title_center.setVisibility(View.VISIBLE);
            title_left.setVisibility(View.VISIBLE);
            title_right_img.setVisibility(View.VISIBLE);
            title_right_text.setVisibility(View.GONE);
            titleHome.setVisibility(View.GONE);
            titleNormal.setVisibility(View.VISIBLE);
        } else if (mStyle == TitleStyle.styleLeftTitleRightText) {//左边+标题+右边文字
            title_center.setVisibility(View.VISIBLE);
            title_left.setVisibility(View.VISIBLE);
            title_right_img.setVisibility(View.GONE);
            title_right_text.setVisibility(View.VISIBLE);
            titleHome.setVisibility(View.GONE);
            titleNormal.setVisibility(View.VISIBLE);
        } else if (mStyle == TitleStyle.styleHome) {//大图标
            titleHome.setVisibility(View.VISIBLE);
            titleNormal.setVisibility(View.GONE);
        } else if (mStyle == TitleStyle.styleLeftOnly) {//左边
            title_center.setVisibility(View.GONE);
            title_left.setVisibility(View.VISIBLE);
            title_right_img.setVisibility(View.GONE);
            title_right_text.setVisibility(View.GONE);
            titleHome.setVisibility(View.GONE);
            titleNormal.setVisibility(View.VISIBLE);
        }
        mOnClickListener = listener;
        /**
         * 取消默认事件
         */
        resetOnClickListener();
    }

    public void setLeftImage(int nRes) {
        ImageView imageView = (ImageView) findViewById(R.id.title_left_img);
        imageView.setImageResource(nRes);
    }

    /**
     * Overrides View.setOnClickListener so the listener goes to the three child views instead of
     * to the bar itself. Clicks on other parts of the bar do not reach it, and the default
     * Activity-finishing behaviour is dropped.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
        resetOnClickListener();
    }

    public void setRightImage(int nRes) {
        ImageView imageView = (ImageView) findViewById(R.id.title_right_img);
        imageView.setImageResource(nRes);
    }

    public void setRightText(String text) {
        TextView textView = (TextView) findViewById(R.id.title_right_text);
        textView.setText(text);
    }

    public void setRightTextColor(int resColor) {
        TextView textView = (TextView) findViewById(R.id.title_right_text);
        textView.setTextColor(getResources().getColor(resColor));
    }

    /**
     * Colors the centre title; like the other color setters, it takes a color resource id.
     */
    public void setTitleColor(int resColor) {
        TextView textView = (TextView) findViewById(R.id.title_center);
        textView.setTextColor(getResources().getColor(resColor));
    }

    /**
     * Updates only the text; style, visibility and listeners keep their current values.
     */
    public void setTitleName(String sTile) {
        mDisplayName = sTile;
        TextView textView = (TextView) findViewById(R.id.title_center);
        textView.setText(mDisplayName);
    }

    /**
     * 对事件重新绑定
     */
    private void resetOnClickListener() {
        // All three views share mOnClickListener, so the listener must tell them apart by getId.
        // getTag on each view returns the style as an Integer.
        LinearLayout title_left = (LinearLayout) findViewById(R.id.title_left);
        ImageView title_right_img = (ImageView) findViewById(R.id.title_right_img);
        TextView title_right_text = (TextView) findViewById(R.id.title_right_text);

        title_left.setTag(mStyle);
        title_left.setOnClickListener(mOnClickListener);
        title_right_img.setTag(mStyle);
        title_right_img.setOnClickListener(mOnClickListener);
        title_right_text.setTag(mStyle);
        title_right_text.setOnClickListener(mOnClickListener);
    }
}
