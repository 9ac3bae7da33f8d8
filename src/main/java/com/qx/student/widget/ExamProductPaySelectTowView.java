/*
 * Shows two purchase options, each a clickable ConstraintLayout with a description, a price, a
 * price note and an optional sales label. updateData fills both slots only when given exactly two
 * SKUs, choosing the sell price for VIP users and the activity price otherwise, and always stores
 * the listener. A click selects its slot, recolours both slots' text and reports index 0 or 1.
 * setCurrentItem can preselect a slot without notifying the listener.
 */
package com.qx.student.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendatro.bean.ExamVideoSkuBean;
import com.qx.student.R;
import com.qx.student.utils.NumberUtils;

import java.util.List;

import app.util.AppUtils;

/**
 * 支付view
 */
public class ExamProductPaySelectTowView extends LinearLayout implements View.OnClickListener {
    /**
     * Views of the first option; the next group repeats them for the second option.
     */
    private TextView tvProductDescTwoFirst;
    private TextView tvProductPriceTwoFirst;
    private TextView tvLabelFirst;

    private TextView tvProductDescTwoSecond;
    private TextView tvProductPriceTwoSecond;
    private TextView tvLabelSecond;

    /**
     * Price notes of both slots, recoloured together with the prices.
     */
    private TextView tvPriceDescFirst;
    private TextView tvPriceDescSecond;

    private ConstraintLayout clFirst;
    private ConstraintLayout clSecond;


    /**
     * Receives the clicked slot index; null until updateData assigns it.
     */
    private SelectTowItemListener mItemClickListener;

    public ExamProductPaySelectTowView(@NonNull Context context) {
        this(context, null);
    }

    public ExamProductPaySelectTowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExamProductPaySelectTowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        // Inflated without a parent and attached here, so the findViewById calls in initView must
        // come after addView to find the children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.exam_product_pay_select_two_view_layout, null);
        this.addView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        initView();
        initData();
    }

    private void initData() {
        clFirst.setOnClickListener(this);
        clSecond.setOnClickListener(this);
    }

    private void initView() {
        tvProductDescTwoFirst = findViewById(R.id.tv_product_desc_two_first);
        tvProductPriceTwoFirst = findViewById(R.id.tv_product_price_two_first);
        tvLabelFirst = findViewById(R.id.tv_product_label_two_first);

        tvProductDescTwoSecond = findViewById(R.id.tv_product_desc_two_second);
        tvProductPriceTwoSecond = findViewById(R.id.tv_product_price_two_second);
        tvLabelSecond = findViewById(R.id.tv_product_label_two_second);

        tvPriceDescFirst = findViewById(R.id.tv_product_price_desc_two_first);
        tvPriceDescSecond = findViewById(R.id.tv_product_price_desc_two_second);

        clFirst = findViewById(R.id.cl_product_pay_two_first);
        clSecond = findViewById(R.id.cl_product_pay_two_second);
    }

    /**
     * Description text is white when selected, #333333 otherwise.
     */
    private void setCurrentItemSelect(TextView tv, boolean isSelect) {
        if (isSelect) {
            tv.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            tv.setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * Price and price-note text is white when selected, #F54040 otherwise.
     */
    private void setCurrentPriceItemSelect(TextView tv, boolean isSelect) {
        if (isSelect) {
            tv.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            tv.setTextColor(Color.parseColor("#F54040"));
        }
    }


    @Override
    public void onClick(View view) {
        // Only the two container ids are handled; other views are ignored.
        switch (view.getId()) {
            case R.id.cl_product_pay_two_first:
                // Selection and colours change before the listener hears the index.
                setCurrentItem(0);
                // The listener is set only by updateData, so clicks before then are not reported.
                if (mItemClickListener != null) {
                    mItemClickListener.onSelectItemClick(0);
                }
                break;
            case R.id.cl_product_pay_two_second:
                setCurrentItem(1);
                if (mItemClickListener != null) {
                    mItemClickListener.onSelectItemClick(1);
                }
                break;
        }
    }

    /**
     * Position 0 selects the first slot; any other value, such as 1, -1 or 5, selects the second.
     * Sales labels keep their colours.
     */
    public void setCurrentItem(int position) {
        if (position == 0) {
            clFirst.setSelected(true);
            clSecond.setSelected(false);

            setCurrentItemSelect(tvProductDescTwoFirst, true);
            setCurrentPriceItemSelect(tvProductPriceTwoFirst, true);
            setCurrentPriceItemSelect(tvPriceDescFirst, true);

            setCurrentItemSelect(tvProductDescTwoSecond, false);
            setCurrentPriceItemSelect(tvProductPriceTwoSecond, false);
            setCurrentPriceItemSelect(tvPriceDescSecond, false);
        } else {
            clFirst.setSelected(false);
            clSecond.setSelected(true);

            setCurrentItemSelect(tvProductDescTwoFirst, false);
            setCurrentPriceItemSelect(tvProductPriceTwoFirst, false);
            setCurrentPriceItemSelect(tvPriceDescFirst, false);

            setCurrentItemSelect(tvProductDescTwoSecond, true);
            setCurrentPriceItemSelect(tvProductPriceTwoSecond, true);
            setCurrentPriceItemSelect(tvPriceDescSecond, true);
        }

    }


    /**
     * 更新数据
     *
     * @param list             数据
     * @param listener         onItemClickListener
     * @param currentIsVip 是否为vip状态
     */
    public void updateData(List<ExamVideoSkuBean> list, boolean currentIsVip, SelectTowItemListener listener) {
        // Only a list of exactly two entries fills the slots. For example, one or three entries
        // change nothing shown, yet the listener is still stored below. A null list throws on
        // size().
        if (list.size() == 2) {
            if (list.get(0) != null) {
                // The first slot's sales label needs VIP status and non-blank text, while the
                // second slot shows any non-blank label.
                if (currentIsVip && AppUtils.isNotBlank(list.get(0).getSalesLabel())) {
                    tvLabelFirst.setVisibility(VISIBLE);
                    tvLabelFirst.setText(list.get(0).getSalesLabel());
                } else {
                    tvLabelFirst.setVisibility(GONE);
                }
                // VIP users see getSellPrice and others see getActivityPrice, both formatted by
                // NumberUtils.formatFloatNumber.
                if (currentIsVip) {
                    tvProductPriceTwoFirst.setText(NumberUtils.formatFloatNumber(list.get(0).getSellPrice()));
                } else {
                    tvProductPriceTwoFirst.setText(NumberUtils.formatFloatNumber(list.get(0).getActivityPrice()));
                }
                // A null SKU name keeps the description already shown in that slot.
                if (list.get(0).getSkuName() != null) {
                    tvProductDescTwoFirst.setText(list.get(0).getSkuName());
                }
            }

            if (list.get(1) != null) {
                if (AppUtils.isNotBlank(list.get(1).getSalesLabel())) {
                    tvLabelSecond.setVisibility(VISIBLE);
                    tvLabelSecond.setText(list.get(1).getSalesLabel());
                } else {
                    tvLabelSecond.setVisibility(GONE);
                }
                if (currentIsVip) {
                    tvProductPriceTwoSecond.setText(NumberUtils.formatFloatNumber(list.get(1).getSellPrice()));
                } else {
                    tvProductPriceTwoSecond.setText(NumberUtils.formatFloatNumber(list.get(1).getActivityPrice()));
                }
                if (list.get(1).getSkuName() != null) {
                    tvProductDescTwoSecond.setText(list.get(1).getSkuName());
                }
            }
        }
        // Stored even when the list size was not two; a null listener turns off click reporting.
        mItemClickListener = listener;
    }

    /**
     * Callback for a user click, with slot index 0 or 1.
     */
    public interface SelectTowItemListener {
        void onSelectItemClick(int position);
    }
}
