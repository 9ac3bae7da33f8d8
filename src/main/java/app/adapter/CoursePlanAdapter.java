/*
 * Lists course plan time slots, each with a status text and colour, and uses each bean's enable
 * and isSelected flags for the row's enabled and selected states. Selection lives on the beans,
 * not in the adapter, so getSelectedPlans reads those flags and clearSelection resets them.
 */
package app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.CoursePlanBean;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import androidx.annotation.Nullable;

public class CoursePlanAdapter
        extends BaseQuickAdapter<CoursePlanBean, BaseViewHolder> {

    public CoursePlanAdapter(int layoutResId, @Nullable List<CoursePlanBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, CoursePlanBean item) {

        //赋值
        helper.setText(R.id.appointment_course_time_tv, item.getTrain_stime() + "-" + item.getTrain_etime())
                .setText(R.id.appointment_course_status_tv, item.getZGStatus())
                .setTextColor(R.id.appointment_course_status_tv, item.getStatusColor());

        helper.itemView.setEnabled(item.isEnable());
        helper.itemView.setSelected(item.isSelected);
    }


    /**
     * Returns a new list of the beans whose isSelected is true, in data order; the list is empty
     * when nothing is selected.
     */
    public ArrayList<CoursePlanBean> getSelectedPlans() {

        ArrayList<CoursePlanBean> selectedCoursePlans = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isSelected) {
                selectedCoursePlans.add(getData().get(i));
            }
        }
        return selectedCoursePlans;
    }

    /**
     * Only resets the flags; rows keep their selected look until the caller notifies the adapter.
     */
    public void clearSelection() {
        for (CoursePlanBean coursePlanBean : getData()) {
            coursePlanBean.isSelected = false;
        }
    }

}
