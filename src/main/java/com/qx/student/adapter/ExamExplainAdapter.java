/*
 * Shows exam items as a row of selectable titles. The highlighted one is held in selectedPosition,
 * which starts at 0. setSelectedPosition changes it and rebinds every item, and convert compares
 * it with each holder's adapter position to choose the colors and background.
 */
package com.qx.student.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.ExamVideoProductBean;

import androidx.annotation.NonNull;

public class ExamExplainAdapter extends BaseQuickAdapter<ExamVideoProductBean, BaseViewHolder> {

    public int selectedPosition = 0;

    /**
     * No data is passed here, so the list is empty until data is supplied through the base
     * adapter.
     */
    public ExamExplainAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ExamVideoProductBean item) {
        // Looks the view up directly on itemView rather than through the holder's getView.
        TextView explainTV = holder.itemView.findViewById(R.id.tv_exam_explain_item);
        explainTV.setText(item.getTitle());
        // Selected items get white text on the select drawable and others black text on the
        // rounded white drawable, both set each time because views are recycled.
        if (holder.getAdapterPosition() == selectedPosition) {
            explainTV.setTextColor(Color.parseColor("#ffffff"));
            explainTV.setBackgroundResource(R.drawable.ic_explain_select);
        } else {
            explainTV.setTextColor(Color.parseColor("#000000"));
            explainTV.setBackgroundResource(R.drawable.bg_shape_explain_white_radius8);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
