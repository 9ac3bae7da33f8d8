/*
 * Renders SubjectItemBean rows as a title plus one of three local drawables, chosen by the bean's
 * type field.
 */
package com.qx.student.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.SubjectItemBean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class SubjectItemAdapter extends BaseQuickAdapter<SubjectItemBean, BaseViewHolder> {


    public SubjectItemAdapter(int layoutResId, @Nullable List<SubjectItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, SubjectItemBean item) {
        holder.setText(R.id.item_exam_subject_title, item.title);
        ImageView imageView = holder.getView(R.id.item_exam_subject_icon);

        // Types 0, 1 and 2 each map to a fixed icon. Any other value sets nothing, so the
        // ImageView keeps whatever image it already had, from the layout or from a recycled row.
        int type = item.type;
        if (type == 0) {
            imageView.setImageResource(R.drawable.icon_subject_des);
        } else if (type == 1) {
            imageView.setImageResource(R.drawable.icon_exam_process);

        } else if (type == 2) {
            imageView.setImageResource(R.drawable.icon_exam_tips);
        }

    }
}
