/*
 * Lists purchase options for an exam product. Each row shows the SKU name, the formatted sell
 * price, and a sales label that appears only when one is set. The caller chooses the highlighted
 * row through setSelectedPosition, which rebinds all rows. convert compares each row's adapter
 * position with that choice to set the container's selected state and the text colors.
 */
package com.qx.student.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rendatro.bean.ExamVideoSkuBean;
import com.qx.student.R;
import com.qx.student.utils.NumberUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.util.AppUtils;

public class ExamProductPayAdapter extends BaseQuickAdapter<ExamVideoSkuBean, BaseViewHolder> {

    /**
     * Defaults to 0, so the first option is highlighted until the caller sets another.
     */
    public int selectedPosition;

    public ExamProductPayAdapter(int layoutResId, @Nullable List<ExamVideoSkuBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ExamVideoSkuBean item) {
        TextView vItemName = holder.getView(R.id.tv_exam_product_pay_item);
        vItemName.setText(item.getSkuName());
        TextView vItemPrice = holder.getView(R.id.tv_exam_product_pay_price_item);
        TextView vItemOriPrice = holder.getView(R.id.tv_exam_product_pay_item_desc);
        TextView vItemTag = holder.getView(R.id.tv_exam_product_label_item);
        // The label view is hidden for null or empty labels, and the visibility is reset on every
        // bind because views are recycled.
        if (AppUtils.isNotEmpty(item.getSalesLabel())) {
            vItemTag.setVisibility(View.VISIBLE);
            vItemTag.setText(item.getSalesLabel());
        } else {
            vItemTag.setVisibility(View.GONE);
        }
        ConstraintLayout clItem = holder.getView(R.id.cl_product_pay_item);
        vItemPrice.setText(NumberUtils.formatFloatNumber(item.getSellPrice()));
        // The selected row gets white text on a selected container. Other rows get dark grey names
        // and red price and description text.
        if (holder.getAdapterPosition() == selectedPosition) {
            clItem.setSelected(true);
            vItemOriPrice.setTextColor(Color.parseColor("#FFFFFF"));
            vItemName.setTextColor(Color.parseColor("#FFFFFF"));
            vItemPrice.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            clItem.setSelected(false);
            vItemName.setTextColor(Color.parseColor("#333333"));
            vItemOriPrice.setTextColor(Color.parseColor("#F54040"));
            vItemPrice.setTextColor(Color.parseColor("#F54040"));
        }
    }

    /**
     * Rebinding all rows clears the old highlight and shows the new one in the same pass.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
