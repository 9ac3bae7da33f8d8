/*
 * Binds CoursePlanBean slots into rows showing only the time range and a coloured status, and
 * copies each bean's enabled and selected flags onto its row. Selection is stored on the beans:
 * getSelectedCourses collects them in list order, and clearSelection resets them.
 */
package com.qx.student.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.CoursePlanBean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ZhanGangAppointmentCourseAdapter extends BaseQuickAdapter<CoursePlanBean, BaseViewHolder> {

    public ZhanGangAppointmentCourseAdapter(int layoutResId, @Nullable List<CoursePlanBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, CoursePlanBean item) {

        holder.setText(R.id.appointment_course_time_tv, item.getTrain_stime() + "-" + item.getTrain_etime())
                .setText(R.id.appointment_course_status_tv, item.getStatus())
                .setTextColor(R.id.appointment_course_status_tv, item.getStatusColor());

        holder.itemView.setEnabled(item.isEnable());
        holder.itemView.setSelected(item.isSelected);

    }

    /**
     * 获取选中课程
     *
     * @return 选中的课程计划
     */
    public ArrayList<CoursePlanBean> getSelectedCourses() {
        // Builds a new list holding the same bean objects in data order; it is empty when none are
        // selected.
        ArrayList<CoursePlanBean> coursePlanBeans = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isSelected) {
                coursePlanBeans.add(getData().get(i));
            }
        }
        return coursePlanBeans;
    }

    /**
     * 重置选中状态
     */
    public void clearSelection() {
        // Only the bean flags are reset and no notify call follows. Rows already bound keep their
        // selected look until the caller refreshes the adapter.
        for (CoursePlanBean bean : getData()) {
            bean.isSelected = false;
        }
    }


}
