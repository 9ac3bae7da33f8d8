/*
 * Lists exam explanation titles as selectable items and highlights the one row whose adapter
 * position equals selectedPosition.
 */
package app.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.ExamVideoProductBean;

//考试说明
public class ExamExplainAdapter extends BaseQuickAdapter<ExamVideoProductBean, BaseViewHolder> {
    /**
     * Adapter position of the highlighted row; the first row stays highlighted until
     * setSelectedPosition changes it.
     */
    public int selectedPosition = 0; // 默认选中第一个

    public ExamExplainAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ExamVideoProductBean item) {
        TextView tv_exam_explain_item = helper.itemView.findViewById(R.id.tv_exam_explain_item);
        tv_exam_explain_item.setText(item.getTitle());
        // Both branches set text colour and background, so a recycled view never keeps the
        // highlight of the row it showed before.
        if (helper.getAdapterPosition() == selectedPosition){
            tv_exam_explain_item.setTextColor(Color.parseColor("#ffffff"));
            tv_exam_explain_item.setBackgroundResource(R.drawable.ic_choose_room_select);
        }else {
            tv_exam_explain_item.setTextColor(Color.parseColor("#000000"));
            tv_exam_explain_item.setBackgroundResource(R.drawable.bg_shape_choose_f5f5f5_radius_8);

        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full refresh redraws both the old and the new selected rows, since either may be on
        // screen.
        notifyDataSetChanged();
    }
}
