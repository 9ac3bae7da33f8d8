/*
 * Shows one row of online theory study hours: a subject label chosen from stageId and courseType,
 * and the study time as text.
 */
package com.qx.student.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rendatro.bean.OnlineTheoryHoursBean;
import com.qx.student.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class TheoryStudyAdapter extends BaseQuickAdapter<OnlineTheoryHoursBean, BaseViewHolder> {

    public TheoryStudyAdapter(int layoutResId, @Nullable List<OnlineTheoryHoursBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, OnlineTheoryHoursBean item) {
        TextView tv_subject = (TextView) holder.getView(R.id.tv_subject);
        TextView tv_subject_one = (TextView) holder.getView(R.id.tv_subject_one);
        // Stage "1" or "4" combined with course type "1" or "2" gives four labels. Comparing from
        // the literal makes null IDs fall through without throwing. Any other combination leaves
        // tv_subject unchanged, showing the layout default or a recycled row's label.
        if ("1".equals(item.getStageId())) {
            if ("1".equals(item.getCourseType())) {
                tv_subject.setText("科目一");
            } else if ("2".equals(item.getCourseType())) {
                tv_subject.setText("科目一从业");
            }
        } else if ("4".equals(item.getStageId())) {
            if ("1".equals(item.getCourseType())) {
                tv_subject.setText("科目四");
            } else if ("2".equals(item.getCourseType())) {
                tv_subject.setText("科目四从业");
            }
        }
        // Appending an empty string turns the study time into its string form before it is set.
        tv_subject_one.setText(item.getStudyTime() +"");
    }
}
