/*
 * Builds a settings-style row from XML attributes: a left label with an optional icon, and on the
 * right either a text with an optional arrow icon or an input box. The constructor reads
 * attributes and finds the child views in init, applies them in initData, then wires clicks in
 * initListener. This order matters because the later two use the views init finds. Edit mode is
 * fixed at construction. When isEditVisible is set, the input box replaces the right text and
 * icon, its input type and length come from mInputType, and getInputText returns its trimmed text.
 */
package com.qx.student.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.qx.student.R;

import app.util.AppUtils;

/**
 * description: 自定义我的item
 */
public class CommonListItem extends LinearLayout {

    private Context mContext;
    private LinearLayout mRootLayout;
    private TextView mLeftTv;
    private ImageView mLeftImg;
    private TextView mRightTv;
    private ImageView mRightImg;
    private EditText mInputEt;

    /**
     * The 12 and 14 sp defaults are replaced in init by the attribute values, which fall back to
     * the same numbers.
     */
    private float mLeftTextSize = 12;
    private float mRightTextSize = 14;
    private int mLeftTextColor;
    private int mRightTextColor;
    private String mLeftText;
    private String mRightText;
    private boolean isRightVisible;//是否显示右侧图标
    private boolean isLeftVisible;//是否显示左侧图标
    private boolean isEditVisible;//是否显示输入框
    /**
     * 0 is multi-line text, 1 numeric and 2 phone; any other value leaves the input box's own
     * settings.
     */
    private int mInputType;//输入类型

    /**
     * Both listeners are read at click time, so they may be set or replaced after construction;
     * while null, clicks are ignored.
     */
    private OnCustomClickListener onCommonItemClick;
    private OnLeftClickListener onLeftViewClickListener;

    public CommonListItem(Context context) {
        this(context, null);
    }

    public CommonListItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonListItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
        initData();
        initListener();
    }

    /**
     * 获取自定义控件上的属性
     *
     * @param context      上下文
     * @param attrs        属性
     * @param defStyleAttr 默认样式
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        // defStyleAttr is passed through with no default style resource.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonListItem, defStyleAttr, 0);
        mLeftText = typedArray.getString(R.styleable.CommonListItem_leftText);
        mRightText = typedArray.getString(R.styleable.CommonListItem_rightText);
        isRightVisible = typedArray.getBoolean(R.styleable.CommonListItem_rightIconVisible, true);
        isLeftVisible = typedArray.getBoolean(R.styleable.CommonListItem_isLeftVisible, false);
        isEditVisible = typedArray.getBoolean(R.styleable.CommonListItem_isEditVisible, false);
        mInputType = typedArray.getInteger(R.styleable.CommonListItem_inputType, 0);
        // Sizes are read as whole numbers and applied as sp units in initData.
        mLeftTextSize = typedArray.getInteger(R.styleable.CommonListItem_leftTextSize, 12);
        mRightTextSize = typedArray.getInteger(R.styleable.CommonListItem_rightTextSize, 14);
        // Colours fall back to resource colours when the attribute is not set.
        mLeftTextColor = typedArray.getColor(R.styleable.CommonListItem_leftTextColor, getResources().getColor(R.color.text_grayish));
        mRightTextColor = typedArray.getColor(R.styleable.CommonListItem_rightTextColor, getResources().getColor(R.color.text_state));
        // Recycled only after every needed attribute value has been copied into a field.
        typedArray.recycle();//释放资源
        //加载布局文件
        LayoutInflater.from(context).inflate(R.layout.item_common_setting, this, true);
        // The layout was inflated into this LinearLayout itself, so these lookups find its
        // children.
        mRootLayout = (LinearLayout) findViewById(R.id.common_root_layout);
        mLeftTv = (TextView) findViewById(R.id.common_left_tv);
        mLeftImg = (ImageView) findViewById(R.id.common_left_iv);
        mRightTv = (TextView) findViewById(R.id.common_right_tv);
        mRightImg = (ImageView) findViewById(R.id.common_right_iv);
        mInputEt = (EditText) findViewById(R.id.common_input_et);
    }

    private void initData() {
        mLeftImg.setVisibility(GONE);
        mLeftTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mLeftTextSize);
        mRightTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mRightTextSize);
        mLeftTv.setTextColor(mLeftTextColor);
        mRightTv.setTextColor(mRightTextColor);
        //设置标题
        if (!TextUtils.isEmpty(mLeftText)) {
            mLeftTv.setText(mLeftText);
        }
        //显示左侧图标
        mLeftImg.setVisibility(isLeftVisible ? VISIBLE : GONE);
        // In edit mode the right text and icon are hidden entirely, so rightText and
        // rightIconVisible have no visible effect.
        if (isEditVisible) {
            //显示输入框，限制输入
            mRightTv.setVisibility(GONE);
            mRightImg.setVisibility(GONE);
            mInputEt.setVisibility(VISIBLE);
            setInputLimit();
        } else {
            //隐藏输入框
            mInputEt.setVisibility(GONE);
            //设置右侧文字
            mRightTv.setVisibility(VISIBLE);
            // An empty rightText keeps whatever text the inflated view already has.
            if (!TextUtils.isEmpty(mRightText)) {
                mRightTv.setText(mRightText);
            }
            //显示右侧图标
            mRightImg.setVisibility(isRightVisible ? VISIBLE : GONE);
        }
    }

    private void initListener() {
        // Setting a listener makes the left icon clickable, so a tap on it is handled by its own
        // listener and does not reach the row listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCommonItemClick != null) {
                    onCommonItemClick.onCustomClick(v);
                }
            }
        });
        if (mLeftImg != null) {
            mLeftImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onLeftViewClickListener != null) {
                        onLeftViewClickListener.onLeftClick(v);
                    }
                }
            });
        }
    }

    private void setInputLimit() {
        // Type 0 gives multi-line text capped at 50 characters. Type 1 gives number input limited
        // to the listed characters, up to 20. Type 2 gives phone input up to 11 characters.
        if (mInputType == 0) {
            mInputEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(50);
            mInputEt.setSingleLine(false);
            mInputEt.setFilters(filters);
        } else if (mInputType == 1) {
            mInputEt.setInputType(InputType.TYPE_CLASS_NUMBER);
            mInputEt.setKeyListener(DigitsKeyListener.getInstance("0123456789xyzXYZ"));
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(20);
            mInputEt.setFilters(filters);
        } else if (mInputType == 2) {
            mInputEt.setInputType(InputType.TYPE_CLASS_PHONE);
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(11);
            mInputEt.setFilters(filters);
        }
    }

    public EditText getInputEt() {
        return mInputEt;
    }

    /**
     * Returns "" when not in edit mode or when the input is empty or whitespace; otherwise it
     * returns the trimmed text, e.g. "  abc " gives "abc".
     */
    public String getInputText() {
        if (isEditVisible) {
            if (TextUtils.isEmpty(mInputEt.getText().toString().trim())) {
                return "";
            } else {
                return mInputEt.getText().toString().trim();
            }
        } else {
            return "";
        }
    }

    public TextView getRightTextView() {
        return mRightTv;
    }

    /**
     * Empty text is ignored, so this cannot clear the label.
     */
    public void setLeftText(String leftText) {
        if(!TextUtils.isEmpty(leftText)){
            mLeftTv.setText(leftText);
        }
    }

    /**
     * 设置条目点击监听.
     *
     */
    public void setOnCommonItemClick(OnCustomClickListener onCommonItemClick) {
        this.onCommonItemClick = onCommonItemClick;
    }

    /**
     * 设置点击左侧图标监听.
     *
     * @param onLeftViewClickListener
     */
    public void setOnLeftViewClickListener(OnLeftClickListener onLeftViewClickListener) {
        this.onLeftViewClickListener = onLeftViewClickListener;
    }

    public interface OnCustomClickListener {
        void onCustomClick(View v);
    }

    public interface OnLeftClickListener {
        void onLeftClick(View v);
    }

    public void setRightText(String text){
        // Blank text is ignored, so this cannot clear the right text.
        if (AppUtils.isNotBlank(text)){
            mRightTv.setText(text);
        }
    }

    /**
     * Replaces the filter set for the input type with one length cap of size, and switches the box
     * to multi-line text input even if it was numeric or phone. It works whether or not edit mode
     * is on, since only a missing view stops it.
     */
    public void setInputLimit(int size) {
        if (mInputEt == null) {
            return;
        }
        mInputEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(size);
        mInputEt.setFilters(filters);
    }
}
