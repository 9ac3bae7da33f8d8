/*
 * Single-choice list of exam rooms shown by title. The row at selectedPosition gets white text on
 * the selected background, and every other row gets black text on the plain rounded background.
 * Both branches set colour and background, so recycled views never keep a stale selected look.
 * setSelectedPosition updates the index and rebinds all rows.
 */
package com.qx.student.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.ExamVideoProductBean;

import androidx.annotation.NonNull;

public class ExamRoomChooseAdapter extends BaseQuickAdapter<ExamVideoProductBean, BaseViewHolder> {

    /**
     * Starts at 0, so the first room is shown as chosen until setSelectedPosition is called.
     */
    public int selectedPosition=0;

    public ExamRoomChooseAdapter(int layoutResId) {
        super( layoutResId);
    }


    @Override
    public void convert(@NonNull BaseViewHolder holder, ExamVideoProductBean item) {
        TextView itemExamName = holder.itemView.findViewById(R.id.tv_exam_explain_item);
        itemExamName.setText(item.getTitle());
        if (holder.getAdapterPosition() == selectedPosition) {
            itemExamName.setTextColor(Color.parseColor("#ffffff"));
            itemExamName.setBackgroundResource(R.drawable.ic_choose_room_select);
        } else {
            itemExamName.setTextColor(Color.parseColor("#000000"));
            itemExamName.setBackgroundResource(R.drawable.bg_shape_choose_f5f5f5_radius_8);
        }
    }

    /**
     * A full refresh is needed so the old selected row is redrawn unselected as well as the new
     * one selected.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
