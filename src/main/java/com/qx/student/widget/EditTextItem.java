/*
 * Builds a one-row form field from custom XML attributes: a left label with an optional icon, and
 * on the right either an editable input or a read-only text with an optional icon. The
 * three-argument constructor, which the other two reach, runs init to read the attributes and find
 * the child views, then initData to apply sizes, colours, texts and visibility, then initListener
 * to attach click handlers. That order matters, because each step uses what the one before it set.
 * Callers read input through getInputText, change texts through the setters and receive clicks
 * through the two listener interfaces.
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
 * Description：
 * 输入框右侧类型
 * 左侧右侧文字颜色
 * 文字大小
 * 是否限制输入类型
 * 是否可以编辑
 * 左侧图标
 * 右侧文字
 * 右侧图标
 * 输入框预览
 **/
public class EditTextItem extends LinearLayout {

    private Context mContext;
    //----------item类型---------
    private LinearLayout mRootLayout;
    private TextView     mLeftTv;
    private ImageView    mLeftImg;
    private TextView     mRightTv;
    private ImageView    mRightImg;
    private EditText     mInputEt;

    private boolean  isLeftVisible;
    private boolean  isRightVisible;
    private boolean  isEditVisible;
    private boolean  isEditable;//输入框可输入
    private int      mInputType;//0:输入String 1:输入数字 2输入电话
    private float    mLeftTextSize  = 12;
    private float    mRightTextSize = 14;
    private int      mLeftTextColor;
    private int      mRightTextColor;
    private int      mEtColor;
    private String   mLeftText;
    private String   mRightText;

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        // Values come from the EditTextItem styleable. The defaults are no texts, no left or right
        // icon, an input that is shown and editable, text input type, sizes of 12 and 14, and the
        // resource colours below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditTextItem, defStyleAttr, 0);
        mLeftText = typedArray.getString(R.styleable.EditTextItem_leftText);
        mRightText = typedArray.getString(R.styleable.EditTextItem_rightText);
        isRightVisible = typedArray.getBoolean(R.styleable.EditTextItem_isRightVisible, false);
        isLeftVisible = typedArray.getBoolean(R.styleable.EditTextItem_isLeftVisible, false);
        isEditVisible = typedArray.getBoolean(R.styleable.EditTextItem_isEditVisible, true);
        isEditable = typedArray.getBoolean(R.styleable.EditTextItem_isEditAble, true);
        mInputType = typedArray.getInteger(R.styleable.EditTextItem_inputType, 0);
        // Sizes are read as integers and later applied in sp.
        mLeftTextSize = typedArray.getInteger(R.styleable.EditTextItem_leftTextSize, 12);
        mRightTextSize = typedArray.getInteger(R.styleable.EditTextItem_rightTextSize, 14);
        mLeftTextColor = typedArray.getColor(R.styleable.EditTextItem_leftTextColor, getResources().getColor(R.color.text_grayish));
        mRightTextColor = typedArray.getColor(R.styleable.EditTextItem_rightTextColor, getResources().getColor(R.color.text_state));
        mEtColor = typedArray.getColor(R.styleable.EditTextItem_etColor, getResources().getColor(R.color.text_state));
        // The TypedArray is recycled only after every value has been copied into fields, and it
        // must not be read after this.
        typedArray.recycle();

        // Inflated with this view as parent and attached, so the children sit directly inside this
        // LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.item_edit_text, this, true);
        mRootLayout = view.findViewById(R.id.common_root_layout);
        mLeftTv = view.findViewById(R.id.common_left_tv);
        mLeftImg = view.findViewById(R.id.common_left_iv);
        mRightTv = view.findViewById(R.id.common_right_tv);
        mRightImg = view.findViewById(R.id.common_right_iv);
        mInputEt = view.findViewById(R.id.common_input_et);
    }


    private void initData() {
        mLeftImg.setVisibility(GONE);
        //设置字体大小和字体颜色
        mLeftTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mLeftTextSize);
        mRightTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mRightTextSize);
        mLeftTv.setTextColor(mLeftTextColor);
        mRightTv.setTextColor(mRightTextColor);
        mInputEt.setTextColor(mEtColor);

        // A null or empty leftText leaves whatever text the layout file gave the label.
        if (!TextUtils.isEmpty(mLeftText)) {
            mLeftTv.setText(mLeftText);
        }

        //控制左侧是否展示
        mLeftImg.setVisibility(isLeftVisible ? VISIBLE : GONE);

        //控制是否可输入
        mInputEt.setEnabled(isEditable);

        //输入框与右侧图标状态控制  false右侧图标展示 其他则相反
        if (isEditVisible) {
            // When the input is shown, both right-side views are hidden and the input rules for
            // mInputType are applied. isRightVisible and rightText only take effect in the other
            // branch.
            mRightTv.setVisibility(GONE);
            mRightImg.setVisibility(GONE);
            mInputEt.setVisibility(VISIBLE);
            //设置输入类型
            setInputLimit();
        } else {
            // Read-only mode: the right text takes the input's place, and the right icon follows
            // isRightVisible.
            mInputEt.setVisibility(GONE);
            mRightTv.setVisibility(VISIBLE);

            if (!TextUtils.isEmpty(mRightText)) {
                mRightTv.setText(mRightText);
            }

            mRightImg.setVisibility(isRightVisible ? VISIBLE : GONE);
        }

    }

    private void initListener() {
        // A click anywhere on the row is forwarded to onCommonItemClick if one is set; with no
        // listener the click does nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCommonItemClick != null) {
                    onCommonItemClick.onCustomClick(v);
                }
            }
        });

        if (mLeftImg != null) {
            // The left icon has its own handler, so taps on it go to onLeftViewClickListener
            // rather than to the row's listener.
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

    public EditText getInputEt() {
        return mInputEt;
    }

    /**
     * Returns the trimmed input, or an empty string when the input is hidden or holds only
     * whitespace, so the result is never null.
     */
    public String getInputText() {
        if (isEditVisible) {
            if (TextUtils.isEmpty(mInputEt.getText().toString().trim())) {
                return "";
            }
            return mInputEt.getText().toString().trim();
        }
        return "";
    }

    public TextView getRightTextView() {
        return mRightTv;
    }

    /**
     * Null or empty values are ignored, so this method cannot clear the label.
     */
    public void setLeftText(String leftTextStr) {
        if (!TextUtils.isEmpty(leftTextStr)) {
            mLeftTv.setText(leftTextStr);
        }
    }

    //---------------------------------回调接口---------------------------------
    private OnCustomClickListener onCommonItemClick;

    public void setOnCommonItemClick(OnCustomClickListener onCommonItemClick) {
        this.onCommonItemClick = onCommonItemClick;
    }

    public interface OnCustomClickListener {
        void onCustomClick(View view);
    }


    private OnLeftClickListener onLeftViewClickListener;

    public void setOnLeftViewClickListener(OnLeftClickListener onLeftViewClickListener) {
        this.onLeftViewClickListener = onLeftViewClickListener;
    }

    public interface OnLeftClickListener {
        void onLeftClick(View view);
    }

    //---------------------------------------右侧view实现----------------------------------------------------
    public void setRightText(String rightTextStr) {
        // Values that AppUtils.isNotBlank rejects are ignored, so this method cannot clear the
        // right text.
        if (AppUtils.isNotBlank(rightTextStr)) {
            mRightTv.setText(rightTextStr);
        }
    }

    public EditTextItem(Context context) {
        this(context, null);
    }

    public EditTextItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTextItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
        initData();
        initListener();
    }

    private void setInputLimit() {
        if (mInputType == 0) {
            // Type 0: multi-line free text, capped at 50 characters.
            mInputEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);//多行
            InputFilter[] filters = {new InputFilter.LengthFilter(50)};
            mInputEt.setSingleLine(false);
            mInputEt.setFilters(filters);
        } else if (mInputType == 1) {
            mInputEt.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Type 1: numeric keyboard whose key listener also accepts x, y and z in either case,
            // capped at 20 characters. An mInputType other than 0, 1 or 2 leaves the input's own
            // settings unchanged.
            mInputEt.setKeyListener(DigitsKeyListener.getInstance("0123456789xyzXYZ"));
            InputFilter[] filters = {new InputFilter.LengthFilter(20)};
            mInputEt.setFilters(filters);
        } else if (mInputType == 2) {
            // Type 2: phone keyboard, capped at 11 characters.
            mInputEt.setInputType(InputType.TYPE_CLASS_PHONE);
            InputFilter[] filters = {new InputFilter.LengthFilter(11)};
            mInputEt.setFilters(filters);
        }
    }

    /**
     * 设置输入类型
     *
     * @param limitLength 限制输入长度
     */
    public void setInputLimit(int limitLength) {
        // Switches the input back to multi-line text and replaces every existing filter with a
        // single length cap. This drops the keyboard and limit that mInputType chose.
        if (mInputEt == null) return;
        mInputEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        InputFilter[] filters = {new InputFilter.LengthFilter(limitLength)};
        mInputEt.setFilters(filters);
    }
}
