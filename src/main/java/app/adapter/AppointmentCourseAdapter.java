/*
 * Renders a single-choice list of appointment courses, where each row shows its date and time, its
 * exam name and a check icon. The chosen row's index is kept in selectedPosition. A row click
 * stores that row's position, redraws every row so only the matching icon stays selected, and then
 * notifies the optional listener. Because selectedPosition starts at 0, the first row shows as
 * checked until another row is clicked.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.AppointmentCourseBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import androidx.annotation.Nullable;

public class AppointmentCourseAdapter
        extends BaseQuickAdapter<AppointmentCourseBean, BaseViewHolder> {

    /**
     * Layout position of the checked row; convert compares it against each row's own position.
     */
    public int selectedPosition;
    public ItemSelectedListener itemSelectedListener;

    public AppointmentCourseAdapter(int layoutResId, @Nullable List<AppointmentCourseBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, AppointmentCourseBean item) {
        helper.setText(R.id.train_time_detail_tv, item.orderdate + " "
                + item.ordertime);
        helper.setText(R.id.train_subject_detail_tv,item.examname);
        //赋值
        final int position = helper.getLayoutPosition();
        ImageView imgCheck = helper.getView(R.id.check_course_iv);
        // The icon's selected state is set on every bind, so a recycled row always drops the check
        // it had for an earlier position.
        imgCheck.setSelected(selectedPosition == position);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // A full redraw is used, so every row rechecks its icon against the new
                // selectedPosition and the old row loses its check.
                notifyDataSetChanged();
                if (itemSelectedListener != null){
                    itemSelectedListener.onItemSelected(v,position);
                }
            }
        });
    }
    public void setItemSelectedListener(ItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    public interface ItemSelectedListener {
        void onItemSelected(View view, int position);
    }
}
