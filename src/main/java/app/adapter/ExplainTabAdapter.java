/*
 * Binds video product titles as a row of tab labels and highlights one selected tab, starting at
 * position 0. setSelectedPosition changes the selection and refreshes all rows so the old tab
 * loses its highlight.
 */
package app.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.ExamVideoProductBean;

public class ExplainTabAdapter extends BaseQuickAdapter<ExamVideoProductBean, BaseViewHolder> {


    public int selectedPosition = 0;
    public ExplainTabAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(@androidx.annotation.NonNull BaseViewHolder helper, ExamVideoProductBean item) {
        TextView tvLabel = helper.itemView.findViewById(R.id.tv_exam_explain_item);
        tvLabel.setText(item.getTitle());
        // Both branches set text colour and background, so a recycled view never keeps another
        // tab's styling.
        if (helper.getAdapterPosition() == selectedPosition) {
            tvLabel.setTextColor(Color.parseColor("#ffffff"));
            tvLabel.setBackgroundResource(R.drawable.ic_explain_select);
        } else {
            tvLabel.setTextColor(Color.parseColor("#000000"));
            tvLabel.setBackgroundResource(R.drawable.bg_shape_explain_white_radius8);
        }
    }
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
