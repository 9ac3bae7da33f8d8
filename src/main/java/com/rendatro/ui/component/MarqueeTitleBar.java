/*
 * Builds a title bar by inflating one layout and choosing, from an integer style code, which of
 * its pieces show: a home header, or a normal header with a title, a left button, a right image
 * and a right text. The style comes from XML attributes, a constructor default or setDisplayName.
 * It is stored in mStyle and copied into each button's tag so click handlers can read it. At first
 * the left button gets a listener that finishes a bound activity for some styles; a listener
 * passed in later replaces it on all three buttons.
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
 * 标题栏
 */
public class MarqueeTitleBar extends FrameLayout {
    /**
     * Compared against the TitleStyle codes and boxed into button tags. It stays 0 (STYLE_LEFT) in
     * constructors that read no attributes.
     */
    private int mStyle;

    /**
     * These are the integer codes 0 to 7 that buildTitleBar and setDisplayName branch on. A value
     * outside them matches no branch, so the visibilities stay as the inflated layout sets them.
     */
    public static class TitleStyle {
        public static int STYLE_LEFT = 0;// 只支持左边按钮
        public static int STYLE_LEFT_RIGHT_IMAGE = 1;//左右按钮,右侧为图片
        public static int STYLE_LEFT_RIGHT_TEXT = 2;//左右按钮,右侧为字符串
        public static int STYLE_RIGHT_IMAGE = 3;// 只支持右边图片按钮
        public static int STYLE_RIGHT_TEXT = 4;// 只支持右边字符按钮
        public static int STYLE_TITLE_ONLY = 5;// 只有标题
        public static int STYLE_HOME = 6;// 主页标题样式
        public static int STYLE_RIGHT_TEXT_NO_TITLE = 7;//无标题
    }

    /**
     * The caller's listener, which resetOnClickListener puts on the left button, the right image
     * and the right text; it may be null.
     */
    private View.OnClickListener mOnClickListener;
    /**
     * Only the default listener uses this. While it is null, a left click under the default
     * listener does nothing.
     */
    private Activity mBindActivity;
    /**
     * Title text; it is null when neither the attribute nor a setter provides it.
     */
    private String mDisplayName;

    /**
     * Set only on the left button, by buildTitleBar, which sets the tag first, so the cast always
     * finds an Integer. Only STYLE_LEFT, STYLE_RIGHT_TEXT_NO_TITLE and STYLE_LEFT_RIGHT_TEXT
     * finish the activity. Under STYLE_LEFT_RIGHT_IMAGE, for example, a left click does nothing.
     */
    private OnClickListener mDefOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.title_left) {
                int style = (Integer) (v.getTag());
                if (style == TitleStyle.STYLE_LEFT && mBindActivity != null) {
                    mBindActivity.finish();// 关闭当前activity
                } else if (style == TitleStyle.STYLE_RIGHT_TEXT_NO_TITLE && mBindActivity != null) {//使用时最好自己处理onclick事件，否则如果有多个标题栏都使用无标题类型，页面关闭事件就混了。
                    mBindActivity.finish();// 关闭当前activity
                } else if (style == TitleStyle.STYLE_LEFT_RIGHT_TEXT && mBindActivity != null) {//使用时最好自己处理onclick事件，防止代码产生歧义
                    mBindActivity.finish();// 关闭当前activity
                }
            }
        }
    };

    /**
     * Every constructor runs this exactly once, so the setters below can rely on these views
     * existing. The inflated view becomes this frame's child, and findViewById then searches
     * inside it.
     */
    private void buildTitleBar() {
        // 填充
        View contentView = LinearLayout.inflate(
                this.getContext(), R.layout.component_marquee_titlebar, null);
        addView(contentView);

        RelativeLayout title_home = (RelativeLayout) findViewById(R.id.title_home);
        RelativeLayout title_normal = (RelativeLayout) findViewById(R.id.title_normal);
        TextView title_text = (TextView) findViewById(R.id.title_center);
        LinearLayout title_left = (LinearLayout) findViewById(R.id.title_left);
        ImageView title_right_img = (ImageView) findViewById(R.id.title_right_img);
        TextView title_right_text = (TextView) findViewById(R.id.title_right_text);

        // Each branch sets all six visibilities except STYLE_HOME. That branch only swaps the home
        // and normal headers and leaves the inner views as the layout has them.
        if (mStyle == TitleStyle.STYLE_LEFT) {
            title_text.setVisibility(View.VISIBLE);
            title_left.setVisibility(View.VISIBLE);
            title_right_img.setVisibility(View.GONE);
            title_right_text.setVisibility(View.GONE);
            title_home.setVisibility(View.GONE);
            title_normal.setVisibility(View.VISIBLE);
        } else if (mStyle == TitleStyle.STYLE_RIGHT_IMAGE) {
            title_text.setVisibility(View.VISIBLE);
            title_left.setVisibility(View.GONE);
            title_right_img.setVisibility(View.VISIBLE);
            title_right_text.setVisibility(View.GONE);
            title_home.setVisibility(View.GONE);
            title_normal.setVisibility(View.VISIBLE);
        } else if (mStyle == TitleStyle.STYLE_RIGHT_TEXT) {
            title_text.setVisibility(View.VISIBLE);
            title_left.setVisibility(View.GONE);
            title_right_img.setVisibility(View.GONE);
            title_right_text.setVisibility(View.VISIBLE);
            title_home.setVisibility(View.GONE);
            title_normal.setVisibility(View.VISIBLE);
        } else if (mStyle == TitleStyle.STYLE_TITLE_ONLY) {
            title_text.setVisibility(View.VISIBLE);
            title_left.setVisibility(View.GONE);
            title_right_img.setVisibility(View.GONE);
            title_right_text.setVisibility(View.GONE);
            title_home.setVisibility(View.GONE);
            title_normal.setVisibility(View.VISIBLE);
        } else if (mStyle == TitleStyle.STYLE_LEFT_RIGHT_IMAGE) {
            title_text.setVisibility(View.VISIBLE);
            title_left.setVisibility(View.VISIBLE);
            title_right_img.setVisibility(View.VISIBLE);
            title_right_text.setVisibility(View.GONE);
            title_home.setVisibility(View.GONE);
            title_normal.setVisibility(View.VISIBLE);
        } else if (mStyle == TitleStyle.STYLE_LEFT_RIGHT_TEXT) {
            title_text.setVisibility(View.VISIBLE);
            title_left.setVisibility(View.VISIBLE);
            title_right_img.setVisibility(View.GONE);
            title_right_text.setVisibility(View.VISIBLE);
            title_home.setVisibility(View.GONE);
            title_normal.setVisibility(View.VISIBLE);
        } else if (mStyle == TitleStyle.STYLE_HOME) {
            title_home.setVisibility(View.VISIBLE);
            title_normal.setVisibility(View.GONE);
        } else if (mStyle == TitleStyle.STYLE_RIGHT_TEXT_NO_TITLE) {
            title_home.setVisibility(View.GONE);
            title_normal.setVisibility(View.VISIBLE);

            title_text.setVisibility(View.GONE);
            title_left.setVisibility(View.VISIBLE);
            title_right_img.setVisibility(View.GONE);
            title_right_text.setVisibility(View.VISIBLE);
        }

        // The tag records the style for the default listener. setDisplayName and
        // resetOnClickListener refresh it when the style changes.
        title_left.setTag(mStyle);
        title_text.setText(mDisplayName);
        title_left.setOnClickListener(mDefOnClickListener);
    }

    /**
     * Runs after mOnClickListener changes. Tags are refreshed so one shared listener can tell the
     * style from v.getTag(). Setting title_left's listener drops the default finishing listener,
     * even when the new listener is null.
     */
    private void resetOnClickListener() {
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

    /**
     * Unlike the attribute constructor, this one reads no attributes and builds with the default
     * style and no name.
     */
    public MarqueeTitleBar(Context context) {
        super(context);
        buildTitleBar();
    }

    /**
     * Like the one-argument constructor, this reads nothing from attrs, so mStyle stays 0 and the
     * bar shows STYLE_LEFT.
     */
    public MarqueeTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        buildTitleBar();
    }

    /**
     * Layout inflation uses this constructor. A missing display_style attribute gives
     * STYLE_TITLE_ONLY (5), whereas the other constructors end up with STYLE_LEFT (0).
     */
    public MarqueeTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 通过属性获取样式
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.TitleBar);
        mStyle = a.getInt(R.styleable.TitleBar_display_style,
                TitleStyle.STYLE_TITLE_ONLY);
        mDisplayName = a.getString(R.styleable.TitleBar_displayname);

        // 回收TypedArray
        a.recycle();

        // This must come after the attributes are read, because buildTitleBar uses mStyle and
        // mDisplayName.
        buildTitleBar();
    }

    /**
     * @param activity 使用改方法会自动关闭页面
     */
    public void bindActivity(Activity activity) {
        // This only takes effect while the default left listener is installed; setDisplayName or
        // setOnClickListener replaces that listener.
        mBindActivity = activity;
    }

    /**
     * This looks up title_left_img, whereas the visibility and listener code work on the
     * title_left container.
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
     * colorId is a color resource id resolved through getResources, not an ARGB value. The same
     * holds for setRightTextColor and setTitleColor.
     */
    public void setBackColor(int colorId) {
        RelativeLayout title_all = (RelativeLayout) findViewById(R.id.title_all);
        title_all.setBackgroundColor(this.getResources().getColor(colorId));
    }

    /**
     * Applies the same visibility table as buildTitleBar for the new style, then installs
     * onClickListener on all three buttons. Passing null still replaces the default listener, so
     * the left button then no longer finishes the bound activity.
     */
    public void setDisplayName(String name, int style,
                               View.OnClickListener onClickListener) {
        mDisplayName = name;
        mStyle = style;

        TextView title_text = (TextView) findViewById(R.id.title_center);
        LinearLayout title_left = (LinearLayout) findViewById(R.id.title_left);
        ImageView title_right_img = (ImageView) findViewById(R.id.title_right_img);
        TextView title_right_text = (TextView) findViewById(R.id.title_right_text);

        RelativeLayout title_home = (RelativeLayout) findViewById(R.id.title_home);
        RelativeLayout title_normal = (RelativeLayout) findViewById(R.id.title_normal);

        // The text is set even for styles that hide it, so switching later to a style with a title
        // shows it.
        title_text.setText(mDisplayName);
        if (mStyle == TitleStyle.STYLE_LEFT) {
            title_text.setVisibility(View.VISIBLE);
            title_left.setVisibility(View.VISIBLE);
            title_right_img.setVisibility(View.GONE);
            title_right_text.setVisibility(View.GONE);
            title_home.setVisibility(View.GONE);
            title_normal.setVisibility(View.VISIBLE);
        } else if (mStyle == TitleStyle.STYLE_RIGHT_IMAGE) {
            title_text.setVisibility(View.VISIBLE);
            title_left.setVisibility(View.GONE);
            title_right_img.setVisibility(View.VISIBLE);
            title_right_text.setVisibility(View.GONE);
            title_home.setVisibility(View.GONE);
            title_normal.setVisibility(View.VISIBLE);
        } else if (mStyle == TitleStyle.STYLE_RIGHT_TEXT) {
            title_text.setVisibility(View.VISIBLE);
            title_left.setVisibility(View.GONE);
            title_right_img.setVisibility(View.GONE);
            title_right_text.setVisibility(View.VISIBLE);
            title_home.setVisibility(View.GONE);
            title_normal.setVisibility(View.VISIBLE);
        } else if (mStyle == TitleStyle.STYLE_TITLE_ONLY) {
            title_text.setVisibility(View.VISIBLE);
            title_left.setVisibility(View.GONE);
            title_right_img.setVisibility(View.GONE);
            title_right_text.setVisibility(View.GONE);
            title_home.setVisibility(View.GONE);
            title_normal.setVisibility(View.VISIBLE);
        } else if (mStyle == TitleStyle.STYLE_LEFT_RIGHT_IMAGE) {
            title_text.setVisibility(View.VISIBLE);
            title_left.setVisibility(View.VISIBLE);
            title_right_img.setVisibility(View.VISIBLE);
            title_right_text.setVisibility(View.GONE);
            title_home.setVisibility(View.GONE);
            title_normal.setVisibility(View.VISIBLE);
        } else if (mStyle == TitleStyle.STYLE_LEFT_RIGHT_TEXT) {
            title_text.setVisibility(View.VISIBLE);
            title_left.setVisibility(View.VISIBLE);
            title_right_img.setVisibility(View.GONE);
            title_right_text.setVisibility(View.VISIBLE);
            title_home.setVisibility(View.GONE);
            title_normal.setVisibility(View.VISIBLE);
        } else if (mStyle == TitleStyle.STYLE_HOME) {
            title_home.setVisibility(View.VISIBLE);
            title_normal.setVisibility(View.GONE);
        } else if (mStyle == TitleStyle.STYLE_RIGHT_TEXT_NO_TITLE) {
            title_text.setVisibility(View.GONE);
            title_left.setVisibility(View.VISIBLE);
            title_right_img.setVisibility(View.GONE);
            // As in buildTitleBar, this shows the right text for the no-title style.
            title_right_text.setVisibility(View.VISIBLE);
            title_home.setVisibility(View.GONE);

            title_normal.setVisibility(View.VISIBLE);
        }

        // This is assigned after mStyle changes, so resetOnClickListener tags the buttons with the
        // new style.
        mOnClickListener = onClickListener;
        resetOnClickListener();
    }

    /**
     * l is a drawable resource id; setRightImage takes the same kind of value.
     */
    public void setLeftImage(int l) {
        ((ImageView) findViewById(R.id.title_left_img))
                .setImageResource(l);
    }

    public void setLineGone() {
        findViewById(R.id.v_line).setVisibility(View.GONE);
    }

    /**
     * This does not call super, so the bar itself gets no listener. The given one goes to the left
     * button, the right image and the right text, replacing the default left-button listener.
     */
    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        resetOnClickListener();
    }

    public void setRightImage(int l) {
        ((ImageView) findViewById(R.id.title_right_img))
                .setImageResource(l);
    }

    public void setRightText(String text) {
        ((TextView) findViewById(R.id.title_right_text)).setText(text);
    }

    public void setRightTextColor(int colorId) {
        ((TextView) findViewById(R.id.title_right_text)).setTextColor(this
                .getResources().getColor(colorId));
    }

    public void setTitleColor(int colorId) {
        ((TextView) findViewById(R.id.title_center)).setTextColor(this
                .getResources().getColor(colorId));
    }

    /**
     * This changes only the text and leaves visibility untouched, so under
     * STYLE_RIGHT_TEXT_NO_TITLE the new name stays hidden.
     */
    public void setTitleName(String name) {
        mDisplayName = name;
        ((TextView) findViewById(R.id.title_center))
                .setText(mDisplayName);
    }
}
