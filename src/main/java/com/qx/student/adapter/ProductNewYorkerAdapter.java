/*
 * Shows each product option as a card with its name and its activity price, which NumberUtils
 * formats. setSelectedIndex stores selectedIndex and then redraws every card.
 */
package com.qx.student.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rendatro.bean.ExamVideoSkuBean;
import com.qx.student.R;
import com.qx.student.utils.ArrowUtil;
import com.qx.student.utils.NumberUtils;

import java.util.List;

import app.util.ScreenUtils;

public class ProductNewYorkerAdapter extends BaseQuickAdapter<ExamVideoSkuBean, BaseViewHolder> {

    public int selectedIndex;

    public ProductNewYorkerAdapter(int layoutResId, @Nullable List<ExamVideoSkuBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ExamVideoSkuBean item) {
        ConstraintLayout constraintLayout = helper.getView(R.id.cl_exam_product_pay_two_adapter);
        // The minimum card width is half the screen width less 22 dp, cast to int. For example, on
        // a 1080-px screen where 22 dp is 66 px, this gives 540 − 66 = 474 px.
        constraintLayout.setMinWidth((int) ((ScreenUtils.getScreenWidth(getContext()) / 2) - ArrowUtil.dpToPx(22.0F)));
        TextView price = helper.getView(R.id.tv_product_desc_two_first);
        price.setText(item.getSkuName());

        TextView bigPrice = helper.getView(R.id.tv_product_price_two_first);
        // The large price text takes the activity price from the item.
        bigPrice.setText(NumberUtils.formatFloatNumber(item.getActivityPrice()));

    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }
}
