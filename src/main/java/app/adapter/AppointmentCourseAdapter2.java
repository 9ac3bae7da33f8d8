/*
 * Binds each course-plan entry to a row showing its time span, room with car type, booked versus
 * maximum people, coloured status and an optional price, and reports which entries are selected.
 * The row's enabled and selected states mirror the item's enable flag and isSelected field, so
 * selection lives in the data objects themselves; getSelectedItems reads that field back from the
 * adapter's current data list.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.CoursePlanBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class AppointmentCourseAdapter2 extends BaseQuickAdapter<CoursePlanBean, BaseViewHolder> {

    /**
     * Fixed at construction; when true every row hides its price view, otherwise the price is
     * shown with a yuan sign prefix.
     */
    public final boolean hidePrice;

    public AppointmentCourseAdapter2(int layoutResId, @Nullable List<CoursePlanBean> data, boolean hidePrice) {
        super(layoutResId, data);
        this.hidePrice = hidePrice;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, CoursePlanBean item) {
        // Start 08:00 and end 10:00 give 08:00-10:00; room text joins exam name and car type with
        // no separator.
        helper.setText(R.id.appointment_course_time_tv, item.getTrain_stime() + "-" + item.getTrain_etime())
                .setText(R.id.appointment_course_room_tv, item.getExamname() + item.getDrivecartype())
                .setText(R.id.appointment_course_people_num_tv, String.format(getContext().getResources().getString(R.string.already_appiontment_pepole_num), item.getUseresnumer(), item.getMaxresnumer()))
                .setText(R.id.appointment_course_status_tv, item.getStatus())
                .setTextColor(R.id.appointment_course_status_tv, item.getStatusColor());
        TextView coursePriceTV = helper.getView(R.id.appointment_course_price_tv);
        // Visibility is set in both branches so a recycled row never keeps the previous item's
        // price state.
        if (hidePrice) {
            coursePriceTV.setVisibility(View.GONE);
        } else {
            coursePriceTV.setVisibility(View.VISIBLE);
            coursePriceTV.setText("\u00A5" + item.getPrice());
        }

        helper.itemView.setEnabled(item.isEnable());
        helper.itemView.setSelected(item.isSelected);

    }

    /**
     * Scans the data in order and returns a new list of entries whose isSelected is true; empty
     * data gives an empty list.
     */
    public ArrayList<CoursePlanBean> getSelectedItems() {
        ArrayList<CoursePlanBean> items = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isSelected)
                items.add(getData().get(i));
        }
        return items;
    }

}
