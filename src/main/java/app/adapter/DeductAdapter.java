/*
 * Shows the deduction entries of a road mock exam, with the time, item type, reason and score each
 * in its own text view.
 */
package app.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.RoadMockExamDetailBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import androidx.annotation.Nullable;

public class DeductAdapter extends BaseQuickAdapter<RoadMockExamDetailBean.DeductVoDTO, BaseViewHolder> {
    public DeductAdapter(int layoutResId, @Nullable List<RoadMockExamDetailBean.DeductVoDTO> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, RoadMockExamDetailBean.DeductVoDTO item) {
        TextView timeText = helper.getView(R.id.tv_exam_record_time_text_item);
        TextView projectText = helper.getView(R.id.tv_exam_record_project_text_item);
        TextView pointText = helper.getView(R.id.tv_exam_record_point_text_item);
        TextView scoreText = helper.getView(R.id.tv_exam_record_score_text_item);
        // Each field is cleared first and written only when present, so a null value leaves that
        // view blank.
        timeText.setText("");
        projectText.setText("");
        pointText.setText("");
        scoreText.setText("");
        if(item.getDeductTime()!=null) {
            timeText.setText(item.getDeductTime());
        }
        if(item.getItemType()!=null) {
            // The item type is shown through toString, so whatever value it holds appears in its
            // string form.
            projectText.setText(item.getItemType().toString());
        }
        if(item.getDeductReason() != null) {
            pointText.setText(item.getDeductReason());
        }
        if(item.getDeductScore()!=null) {
            // The score gets a leading minus sign, so a score of 5 appears as "-5". A null score
            // leaves the view blank rather than showing a bare "-".
            scoreText.setText("-"+item.getDeductScore());
        }
    }
}
