/*
 * Binds one training session to an evaluation list row. The row shows date, subject label, school,
 * and an optional coach line. It switches between a "go evaluate" block and an "already evaluated"
 * block based on the isapparise flag. The go-evaluate text opens TrainAfterExamActivity with the
 * row's bean.
 */
package com.qx.student.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qx.student.R;
import com.qx.student.activity.student.TrainAfterExamActivity;
import com.qx.student.adapter.common.CommonAdapter;
import com.qx.student.bean.StudentTrainEvaItemBean;

import java.util.List;

import viewholder.ViewHolder;

import app.util.AppUtils;

public class NewTrainEvaListAdapter extends CommonAdapter<StudentTrainEvaItemBean> {
    private Context context;

    public NewTrainEvaListAdapter(Context context, List<StudentTrainEvaItemBean> data, int layoutId) {
        super(context, data, layoutId);
        this.context = context;
    }

    /**
     * Maps part codes "1" to "4" to their subject labels; any other code yields an empty string.
     * The switch on a String needs a non-null argument, and the caller guards for that.
     */
    private String getSubjectName( String type){
        String subjectName="";
        switch (type){
            case "1":
                subjectName = "科目一";
                break;
            case "2":
                subjectName = "科目二";
                break;
            case "3":
                subjectName = "科目三";
                break;
            case "4":
                subjectName = "科目四";
                break;
        }
        return subjectName;
    }
    @Override
    public void convert(ViewHolder holder, StudentTrainEvaItemBean studentTrainEvaItemBean, int i) {

        // Each optional field falls back to an empty string, so a reused row never shows the
        // previous item's text.
        holder.setText(R.id.tv_pass_time, studentTrainEvaItemBean.getTraindate() == null ? "" : studentTrainEvaItemBean.getTraindate());
        holder.setText(R.id.tv_subject_name, studentTrainEvaItemBean.getPart() == null ? "" : getSubjectName(studentTrainEvaItemBean.getPart()));
        holder.setText(R.id.tv_school_name, studentTrainEvaItemBean.getSchoolname() == null ? "" : studentTrainEvaItemBean.getSchoolname());
        holder.setText(R.id.tv_coach_name, studentTrainEvaItemBean.getCoachname() == null ? "" : studentTrainEvaItemBean.getCoachname());

        TextView tv_goEva = (TextView) holder.getView(R.id.tv_goEva);
        TextView tv_has_eva_time = (TextView) holder.getView(R.id.tv_has_eva_time);
        RelativeLayout rl_goEva = (RelativeLayout) holder.getView(R.id.rl_goEva);
        RelativeLayout rl_has_eva = (RelativeLayout) holder.getView(R.id.rl_has_eva);
        LinearLayout ll_coach_name = (LinearLayout) holder.getView(R.id.ll_coach_name);

        // The coach line is hidden when the coach name is blank, which covers both null and
        // whitespace.
        if (AppUtils.isBlank(studentTrainEvaItemBean.getCoachname())) {
            ll_coach_name.setVisibility(View.GONE);
        } else {
            ll_coach_name.setVisibility(View.VISIBLE);
        }
        // Only "0" shows the go-evaluate block. Every other value, null included, shows the
        // evaluated block.
        if ("0".equals(studentTrainEvaItemBean.getIsapparise())) {
            rl_goEva.setVisibility(View.VISIBLE);
            rl_has_eva.setVisibility(View.GONE);
        } else {
            rl_goEva.setVisibility(View.GONE);
            rl_has_eva.setVisibility(View.VISIBLE);
            // The evaluation time is written only for "1". For other non-"0" values, the time view
            // keeps whatever text it already had.
            if ("1".equals(studentTrainEvaItemBean.getIsapparise())) {
                tv_has_eva_time.setText(studentTrainEvaItemBean.getEvaluatetime() != null ? studentTrainEvaItemBean.getEvaluatetime() : "");
            }
        }
        // The click handler is attached on every bind, even while the button is hidden. It always
        // opens the evaluation screen for this row's bean.
        tv_goEva.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrainAfterExamActivity.start(context,studentTrainEvaItemBean, 2);
            }
        });
    }


}
