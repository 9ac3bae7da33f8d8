/*
 * Shows study hours per subject, building the label from the item's stage and course type codes.
 * Stage "1" yields subject one and stage "4" subject four, with course type "2" adding the
 * occupational suffix. Any other pair of codes leaves the label text unchanged, so a recycled row
 * keeps its old label.
 */
package app.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rendatro.bean.OnlineTheoryHoursBean;
import com.qx.student.R;

import java.util.List;

public class TheoryHoursAdapter extends BaseQuickAdapter<OnlineTheoryHoursBean, BaseViewHolder> {

    public TheoryHoursAdapter(int layoutResId, @androidx.annotation.Nullable List<OnlineTheoryHoursBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@androidx.annotation.NonNull BaseViewHolder helper, OnlineTheoryHoursBean item) {
        TextView tvSubject = helper.getView(R.id.tv_subject);
        TextView tvSubjectOne = helper.getView(R.id.tv_subject_one);
        if ("1".equals(item.getStageId())) {
            if ("1".equals(item.getCourseType())) {
                tvSubject.setText("科目一");
            } else if ("2".equals(item.getCourseType())) {
                tvSubject.setText("科目一从业");
            }
        } else if ("4".equals(item.getStageId())) {
            if ("1".equals(item.getCourseType())) {
                tvSubject.setText("科目四");
            } else if ("2".equals(item.getCourseType())) {
                tvSubject.setText("科目四从业");
            }
        }

        // Concatenating with an empty string converts the study time to text whatever its type,
        // showing "null" for a null object.
        tvSubjectOne.setText(item.getStudyTime() + "");
    }
}
