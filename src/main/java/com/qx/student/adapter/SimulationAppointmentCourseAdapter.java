/*
 * Binds CoursePlanBean time slots into list rows showing the time range, room plus car type,
 * booked versus maximum count, a coloured status and, optionally, the price. Each row's enabled
 * and selected state is copied from its bean. Selection lives on the beans themselves, so
 * getSelectedCourses reads back whatever the caller toggled on the data list; the adapter never
 * changes isSelected itself.
 */
package com.qx.student.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.CoursePlanBean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class SimulationAppointmentCourseAdapter extends BaseQuickAdapter<CoursePlanBean, BaseViewHolder> {

    /**
     * Fixed at construction; when true, every row hides its price view instead of filling it.
     */
    public final boolean hidePrice;

    public SimulationAppointmentCourseAdapter(int layoutResId, @Nullable List<CoursePlanBean> data, boolean hidePrice) {
        super(layoutResId, data);
        this.hidePrice = hidePrice;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, CoursePlanBean item) {

        holder.setText(R.id.appointment_course_time_tv, item.getTrain_stime() + "-" + item.getTrain_etime())
                .setText(R.id.appointment_course_room_tv, item.getExamname() + item.getDrivecartype())
                .setText(R.id.appointment_course_people_num_tv, String.format(getContext().getResources().getString(R.string.already_appiontment_pepole_num), item.getUseresnumer(), item.getMaxresnumer()))
                .setText(R.id.appointment_course_status_tv, item.getStatus())
                .setTextColor(R.id.appointment_course_status_tv, item.getStatusColor());

        TextView priceTV = holder.getView(R.id.appointment_course_price_tv);
        // Visibility is set in both branches because a recycled holder may still carry the state
        // from a previous row.
        if (hidePrice) {
            priceTV.setVisibility(View.GONE);
        } else {
            priceTV.setVisibility(View.VISIBLE);
            priceTV.setText("¥" + item.getPrice());
        }

        // Enabled and selected states go onto the row view, where state selectors in the layout
        // can style them; isSelected is read as a field, not through a getter.
        holder.itemView.setEnabled(item.isEnable());
        holder.itemView.setSelected(item.isSelected);

    }

    /**
     * 获取选中课程
     *
     * @return 选中的课程计划
     */
    public ArrayList<CoursePlanBean> getSelectedCourses() {
        // Scans the whole data list in order and adds matching beans to a new list. The result
        // keeps list order, holds the same bean objects, and is empty when nothing is selected.
        ArrayList<CoursePlanBean> coursePlanBeans = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isSelected) {
                coursePlanBeans.add(getData().get(i));
            }
        }
        return coursePlanBeans;
    }
}
