/*
 * Shows three purchase options, each a clickable ConstraintLayout with a description, a price, a
 * price note and an optional sales label. updateData fills the three slots from the first three
 * SKUs, picking the sell price for VIP users and the activity price otherwise, then stores the
 * click listener. A click marks its slot selected and recolours the text in all three slots, then
 * reports index 0, 1 or 2 to the listener. Callers can also invoke setCurrentItem directly to
 * preselect an option without notifying anyone. updateData selects nothing itself.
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
 * 支付三个选项view
 */
public class ExamProductPaySelectThreeView extends LinearLayout implements View.OnClickListener {
    /**
     * Views of the first option; the second and third groups below follow the same pattern for the
     * other slots.
     */
    private TextView tvProductDescThirdFirst;
    private TextView tvProductPriceThirdFirst;
    private TextView tvPriceDescFirst;
    private TextView tvLabelFirst;

    private TextView tvProductDescThirdSecond;
    private TextView tvProductPriceThirdSecond;
    private TextView tvPriceDescSecond;
    private TextView tvLabelSecond;

    private TextView tvProductDescThirdThird;
    private TextView tvProductPriceThirdThird;
    private TextView tvPriceDescThird;
    private TextView tvLabelThird;

    /**
     * Click targets for the three options; after setCurrentItem, exactly one of them has its
     * selected flag set.
     */
    private ConstraintLayout clFirst;
    private ConstraintLayout clSecond;
    private ConstraintLayout clThird;

    /**
     * Receives the index of a clicked option; null until updateData assigns it.
     */
    private SelectThreeItemListener mItemClickListener;


    public ExamProductPaySelectThreeView(@NonNull Context context) {
        this(context, null);
    }

    public ExamProductPaySelectThreeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExamProductPaySelectThreeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        // The layout is inflated without a parent and then added with full width and wrap-content
        // height. initView runs afterwards because findViewById searches only this view's
        // children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.exam_product_pay_select_three_view_layout, null);
        this.addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        initView();
        initData();
    }

    private void initData() {
        clFirst.setOnClickListener(this);
        clSecond.setOnClickListener(this);
        clThird.setOnClickListener(this);
    }

    private void initView() {
        tvProductDescThirdFirst = findViewById(R.id.tv_product_desc_third_first);
        tvProductPriceThirdFirst = findViewById(R.id.tv_product_price_third_first);
        tvPriceDescFirst = findViewById(R.id.tv_product_price_desc_third_first);
        tvLabelFirst = findViewById(R.id.tv_product_label_third_first);

        tvProductDescThirdSecond = findViewById(R.id.tv_product_desc_third_second);
        tvProductPriceThirdSecond = findViewById(R.id.tv_product_price_third_second);
        tvPriceDescSecond = findViewById(R.id.tv_product_price_desc_third_second);
        tvLabelSecond = findViewById(R.id.tv_product_label_third_second);


        tvProductDescThirdThird = findViewById(R.id.tv_product_desc_third_third);
        tvProductPriceThirdThird = findViewById(R.id.tv_product_price_third_third);
        tvPriceDescThird = findViewById(R.id.tv_product_price_desc_third_third);
        tvLabelThird = findViewById(R.id.tv_product_label_third_third);

        clFirst = findViewById(R.id.cl_product_pay_third_first);
        clSecond = findViewById(R.id.cl_product_pay_third_second);
        clThird = findViewById(R.id.cl_product_pay_third_third);
    }

    /**
     * Description text is white when its slot is selected, #333333 otherwise.
     */
    private void setCurrentItemSelect(TextView tv, boolean isSelect) {
        if (isSelect) {
            tv.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            tv.setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * Price and price-note text is white when selected, #F54040 otherwise, so unselected prices
     * keep a different colour from descriptions.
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
        // Only the three container ids are handled; any other view routed here is ignored.
        switch (view.getId()) {
            case R.id.cl_product_pay_third_first:
                // The slot's look is updated before the listener is told the index.
                setCurrentItem(0);
                // The listener is set only by updateData, so clicks before then are not reported.
                if (mItemClickListener != null) {
                    mItemClickListener.onSelectItemClick(0);
                }
                break;
            case R.id.cl_product_pay_third_second:
                setCurrentItem(1);
                if (mItemClickListener != null) {
                    mItemClickListener.onSelectItemClick(1);
                }
                break;
            case R.id.cl_product_pay_third_third:
                setCurrentItem(2);
                if (mItemClickListener != null) {
                    mItemClickListener.onSelectItemClick(2);
                }
                break;
        }
    }

    /**
     * Position 0 selects the first slot, 1 the second, and any other value, including negatives or
     * 3 and above, selects the third. Sales labels are never recoloured here.
     */
    public void setCurrentItem(int position) {
        if (position == 0) {
            clFirst.setSelected(true);
            clSecond.setSelected(false);
            clThird.setSelected(false);

            setCurrentItemSelect(tvProductDescThirdFirst, true);
            setCurrentPriceItemSelect(tvProductPriceThirdFirst, true);
            setCurrentPriceItemSelect(tvPriceDescFirst, true);

            setCurrentItemSelect(tvProductDescThirdSecond, false);
            setCurrentPriceItemSelect(tvProductPriceThirdSecond, false);
            setCurrentPriceItemSelect(tvPriceDescSecond, false);

            setCurrentItemSelect(tvProductDescThirdThird, false);
            setCurrentPriceItemSelect(tvProductPriceThirdThird, false);
            setCurrentPriceItemSelect(tvPriceDescThird, false);
        } else if (position == 1) {
            clFirst.setSelected(false);
            clSecond.setSelected(true);
            clThird.setSelected(false);

            setCurrentItemSelect(tvProductDescThirdFirst, false);
            setCurrentPriceItemSelect(tvProductPriceThirdFirst, false);
            setCurrentPriceItemSelect(tvPriceDescFirst, false);

            setCurrentItemSelect(tvProductDescThirdSecond, true);
            setCurrentPriceItemSelect(tvProductPriceThirdSecond, true);
            setCurrentPriceItemSelect(tvPriceDescSecond, true);

            setCurrentItemSelect(tvProductDescThirdThird, false);
            setCurrentPriceItemSelect(tvProductPriceThirdThird, false);
            setCurrentPriceItemSelect(tvPriceDescThird, false);

        } else {
            clFirst.setSelected(false);
            clSecond.setSelected(false);
            clThird.setSelected(true);

            setCurrentItemSelect(tvProductDescThirdFirst, false);
            setCurrentPriceItemSelect(tvProductPriceThirdFirst, false);
            setCurrentPriceItemSelect(tvPriceDescFirst, false);

            setCurrentItemSelect(tvProductDescThirdSecond, false);
            setCurrentPriceItemSelect(tvProductPriceThirdSecond, false);
            setCurrentPriceItemSelect(tvPriceDescSecond, false);

            setCurrentItemSelect(tvProductDescThirdThird, true);
            setCurrentPriceItemSelect(tvProductPriceThirdThird, true);
            setCurrentPriceItemSelect(tvPriceDescThird, true);
        }
    }


    /**
     * 更新数据
     *
     * @param list             数据
     * @param listener         onItemClickListener
     * @param currentIsVip 是否为vip状态
     */
    public void updateData(List<ExamVideoSkuBean> list, boolean currentIsVip, SelectThreeItemListener listener) {
        // The list needs at least three entries, because List.get throws IndexOutOfBoundsException
        // on a shorter list. A null entry is skipped and leaves that slot's earlier text and label
        // as they were.
        if (list.get(0) != null) {
            // The first slot shows its sales label only for a VIP user with a non-blank label; the
            // second and third slots below show any non-blank label whatever the VIP state.
            if (currentIsVip && AppUtils.isNotBlank(list.get(0).getSalesLabel())) {
                tvLabelFirst.setVisibility(VISIBLE);
                tvLabelFirst.setText(list.get(0).getSalesLabel());
            } else {
                tvLabelFirst.setVisibility(GONE);
            }
            // A VIP user sees getSellPrice and everyone else sees getActivityPrice; both are
            // formatted by NumberUtils.formatFloatNumber.
            if (currentIsVip) {
                tvProductPriceThirdFirst.setText(NumberUtils.formatFloatNumber(list.get(0).getSellPrice()));
            } else {
                tvProductPriceThirdFirst.setText(NumberUtils.formatFloatNumber(list.get(0).getActivityPrice()));
            }
            // A null SKU name keeps whatever description the slot already showed.
            if (list.get(0).getSkuName() != null) {
                tvProductDescThirdFirst.setText(list.get(0).getSkuName());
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
                tvProductPriceThirdSecond.setText(NumberUtils.formatFloatNumber(list.get(1).getSellPrice()));
            } else {
                tvProductPriceThirdSecond.setText(NumberUtils.formatFloatNumber(list.get(1).getActivityPrice()));
            }
            if (list.get(1).getSkuName() != null) {
                tvProductDescThirdSecond.setText(list.get(1).getSkuName());
            }
        }

        if (list.get(2) != null) {
            if (AppUtils.isNotBlank(list.get(2).getSalesLabel())) {
                tvLabelThird.setVisibility(VISIBLE);
                tvLabelThird.setText(list.get(2).getSalesLabel());
            } else {
                tvLabelThird.setVisibility(GONE);
            }
            if (currentIsVip) {
                tvProductPriceThirdThird.setText(NumberUtils.formatFloatNumber(list.get(2).getSellPrice()));
            } else {
                tvProductPriceThirdThird.setText(NumberUtils.formatFloatNumber(list.get(2).getActivityPrice()));
            }
            if (list.get(2).getSkuName() != null) {
                tvProductDescThirdThird.setText(list.get(2).getSkuName());
            }
        }

        // Assigned after the slots are filled. Passing null replaces any earlier listener, so
        // later clicks only change the selection.
        mItemClickListener = listener;
    }

    /**
     * Callback for a user click on an option, with the slot index 0, 1 or 2.
     */
    public interface SelectThreeItemListener {
        void onSelectItemClick(int position);
    }
}
