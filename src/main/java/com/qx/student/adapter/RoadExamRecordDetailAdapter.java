/*
 * Lists the deductions of one mock exam; each row shows when the points were lost, the project,
 * the reason and the score taken off. Each field is written only when it is non-null, so a null
 * leaves that view's previous text.
 */
package com.qx.student.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.RoadMockExamDetailBean;

import java.util.List;

public class RoadExamRecordDetailAdapter extends BaseQuickAdapter<RoadMockExamDetailBean.DeductVoDTO, BaseViewHolder> {

    public RoadExamRecordDetailAdapter(int layoutResId, @Nullable List<RoadMockExamDetailBean.DeductVoDTO> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, RoadMockExamDetailBean.DeductVoDTO item) {
        TextView time = helper.getView(R.id.tv_exam_record_time_text_item);
        TextView project = helper.getView(R.id.tv_exam_record_project_text_item);
        TextView score = helper.getView(R.id.tv_exam_record_score_text_item);
        TextView lossPoint = helper.getView(R.id.tv_exam_record_point_text_item);
        if (item.getDeductTime() != null) {
            time.setText(item.getDeductTime());
        }
        if (item.getItemType() != null) {
            // The item type is shown as its raw toString value, with no mapping to a name.
            project.setText(item.getItemType().toString());
        }
        if (item.getDeductReason() != null) {
            lossPoint.setText(item.getDeductReason());
        }

        if (item.getDeductScore() != null) {
            // The score gets a minus sign in front, so a deduction of 10 reads -10.
            score.setText("-" + item.getDeductScore());
        }
    }
}
