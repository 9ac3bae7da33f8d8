/*
 * Lists appointment course rows, each showing the booked date and time and the exam subject, with
 * a single-choice check icon. The checked row is held in selectedPosition and compared with each
 * row's layout position while binding. Tapping a row stores its position, rebinds every row so
 * only that row's icon stays selected, and then calls the optional listener. The listener is told
 * of the choice only after the redraw has been requested.
 */
package com.qx.student.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.AppointmentCourseBean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class AppointmentCourseAdapter extends BaseQuickAdapter<AppointmentCourseBean, BaseViewHolder> {

    /**
     * Index of the checked row. It starts at the int default 0, so with a non-empty list the first
     * row shows as checked before any tap.
     */
    public int selectedPosition;

    public AppointmentCourseItemListener listener;

    public AppointmentCourseAdapter(int layoutResId, @Nullable List<AppointmentCourseBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, AppointmentCourseBean item) {
        // Date and time are joined with one space, so orderdate "A" and ordertime "B" display as
        // "A B".
        holder.setText(R.id.train_time_detail_tv, item.orderdate + " " + item.ordertime)
                .setText(R.id.train_subject_detail_tv, item.examname)
        ;
        // Captured once per bind and read later by the click listener, so it stays right only
        // because every selection change rebinds all rows.
        int position = holder.getLayoutPosition();
        ImageView checkIV = holder.getView(R.id.check_course_iv);
        // Both branches set the state explicitly, because a recycled view keeps whatever selection
        // the previous row gave it.
        if (selectedPosition == position) {
            checkIV.setSelected(true);
        } else {
            checkIV.setSelected(false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // The full refresh is what clears the check on the previously chosen row; updating
                // only the tapped row would leave two rows checked.
                notifyDataSetChanged();
                // The listener is optional; with none set, the tap still changes the selection.
                if (null != listener) {
                    listener.onItemSelected(v, position);
                }
            }
        });
    }

    public void setListener(AppointmentCourseItemListener listener) {
        this.listener = listener;
    }

    public interface AppointmentCourseItemListener {
        void onItemSelected(View view, int position);
    }
}
