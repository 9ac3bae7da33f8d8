/*
 * A quantity stepper made of a decrease button, an EditText and an increase button, inflated from
 * a layout and sized by styled attributes. Button clicks and typed text both set amount, capped at
 * goods_storage, and report it to an OnAmountChangeListener. The view also watches its own
 * EditText, so the setText in onClick runs afterTextChanged synchronously, and a click that
 * changes the value reports it twice.
 */
package com.qx.student.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qx.student.R;

/**
 * 适用于LinearLayout加减和控件，可直接在xml中实例化，对该控件中EditText监听需调用方法：setOnAmountChangeListener()
 * <p>
 * 重要参数：
 * <p>
 * amount：显示的值
 * <p>
 * goods_storage：最大值
 */
public class AddAndSubtractView extends LinearLayout implements View.OnClickListener, TextWatcher {
    private EditText etAmount;
    private Button btnDecrease;
    private Button btnIncrease;

    //实际使用的值
    private int amount = 0;

    /**
     * Upper bound for amount, 1 unless setGoods_storage is called.
     */
    private int goods_storage = 1;//最大值

    private OnAmountChangeListener mListener;

    public AddAndSubtractView(Context context) {
        this(context, null);
    }

    public AddAndSubtractView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 布局填充
        LayoutInflater.from(context).inflate(R.layout.view_add_and_subtract, this);

        etAmount= findViewById(R.id.etAmount);
        btnDecrease= findViewById(R.id.btnDecrease);
        btnIncrease= findViewById(R.id.btnIncrease);

        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
        etAmount.addTextChangedListener(this);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AddAndSubtractView);

        int btnWidth = typedArray.getDimensionPixelSize(R.styleable.AddAndSubtractView_btnWidth, LayoutParams.WRAP_CONTENT);
        // The EditText defaults to 80 pixels wide when the attribute is absent.
        int etWidth = typedArray.getDimensionPixelSize(R.styleable.AddAndSubtractView_etWidth, 80);

        // 0 means the attribute is absent, and the layout's text size is kept.
        int etTextSize = typedArray.getDimensionPixelSize(R.styleable.AddAndSubtractView_etTextSize, 0);
        int btnTextSize = typedArray.getDimensionPixelSize(R.styleable.AddAndSubtractView_btnTextSize, 0);

        typedArray.recycle();

        // Both buttons share one LayoutParams object and fill the parent's height.
        LayoutParams btnLayoutParams = new LayoutParams(btnWidth, LayoutParams.MATCH_PARENT);
        btnDecrease.setLayoutParams(btnLayoutParams);
        btnIncrease.setLayoutParams(btnLayoutParams);

        if (btnTextSize != 0) {
            btnDecrease.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
            btnIncrease.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
        }

        LayoutParams etLayoutParams = new LayoutParams(etWidth, LayoutParams.MATCH_PARENT);
        etAmount.setLayoutParams(etLayoutParams);
        if (etTextSize != 0)
            etAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, etTextSize);
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.btnDecrease) {
            // Decrease stops at 1 and increase stops at goods_storage; e.g. with a maximum of 3
            // and amount 3, increase leaves the text alone, but the listener is still called with
            // 3.
            if (amount > 1) {
                --amount;
                etAmount.setText(amount + "");
            }
        } else if (id == R.id.btnIncrease) {
            if (amount < goods_storage) {
                ++amount;
                etAmount.setText(amount + "");
            }
        }

        etAmount.clearFocus();

        // Runs on every click, whether or not amount changed.
        if (mListener != null)
            mListener.onAmountChanged(this, amount);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.toString().isEmpty()) {
            // Empty text reports -1 and leaves amount at its previous value.
            if (mListener != null)
                mListener.onAmountChanged(this, -1);
            return;
        }

        // replace re-enters this watcher, so "007" loses one zero per nested call until it reads
        // "7", and each level goes on to parse and report.
        if (editable.toString().length() > 1 && editable.toString().startsWith("0"))
            editable.replace(0, 1, "");

        // Parsing happens before the cap check, so amount briefly holds the typed value.
        amount = Integer.valueOf(editable.toString());
        if (amount > goods_storage) {
            // setText re-enters this method, which reports the maximum; this call then returns
            // without reporting. E.g. maximum 5, typed 9: the text becomes "5" and the listener
            // gets 5.
            etAmount.setText(goods_storage + "");
            return;
        }

        if (mListener != null)
            mListener.onAmountChanged(this, amount);
    }

    public void setGoods_storage(int goods_storage) {
        // Only the bound changes; the current amount and text are not clamped.
        this.goods_storage = goods_storage;
    }

    public void setOnAmountChangeListener(OnAmountChangeListener onAmountChangeListener) {
        this.mListener = onAmountChangeListener;
    }

    public interface OnAmountChangeListener {
        /**
         * An amount of -1 means the input is empty.
         */
        void onAmountChanged(View view, int amount);
    }
}
