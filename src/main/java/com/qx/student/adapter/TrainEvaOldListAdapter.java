/*
 * Binds evaluation list rows for the older evaluation flow. The type field picks between two row
 * shapes: type 1 binds training records with start and end times, duration and coach, while any
 * other type binds a pass record with date, school and coach. Both shapes share the evaluation
 * flag logic and the evaluate button. That button opens TrainEvaluationSubmitOldActivity with the
 * item and the same type.
 */
package com.qx.student.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qx.student.R;
import com.qx.student.activity.student.TrainEvaluationSubmitOldActivity;
import com.qx.student.adapter.common.CommonAdapter;
import com.qx.student.bean.TrainEvaItemOld;

import java.util.List;

import viewholder.ViewHolder;

import app.util.AppUtils;

/**
 * 旧版本评价列表
 */
public class TrainEvaOldListAdapter extends CommonAdapter<TrainEvaItemOld> {

    private Context context;
    /**
     * Chooses which set of view ids convert binds. It must match the layout passed as layoutId,
     * because each branch looks up views that exist only in its own layout.
     */
    private int type;

    public TrainEvaOldListAdapter(Context context, List<TrainEvaItemOld> list, int layoutId, int type) {
        super(context, list, layoutId);
        this.context = context;
        this.type = type;

    }

    /***
     * 根据传入科目获取科目名称
     *
     * @param subjectType
     * @return
     */
    private String getSubjectName(String subjectType) {
        // Maps subject codes "1" to "4" to the Chinese subject names. Unknown codes give "".
        // Callers check for null before calling, because switching on a null string throws.
        String subjectName = "";
        switch (subjectType) {
            case "1"://科目一
                subjectName = "科目一";
                break;
            case "2"://科目二
                subjectName = "科目二";
                break;
            case "3"://科目三
                subjectName = "科目三";
                break;
            case "4"://科目四
                subjectName = "科目四";
                break;
        }
        return subjectName;
    }


    @Override
    public void convert(ViewHolder viewHolder, TrainEvaItemOld bean, int position) {
        if (type == 1) {
            viewHolder.setText(R.id.tv_starttime, bean.getTrain_stime() == null ? "" : bean.getTrain_stime());
            viewHolder.setText(R.id.tv_endtime, bean.getTrain_etime() == null ? "" : bean.getTrain_etime());
            viewHolder.setText(R.id.tv_subject_name, bean.getTraincode() == null ? "" : getSubjectName(bean.getTraincode()));
            // Total training time is shown in minutes, for example "60分钟".
            viewHolder.setText(R.id.tv_traintime, bean.getTotaltime() + "分钟");
            viewHolder.setText(R.id.tv_name, bean.getCoachname() == null ? "" : bean.getCoachname());

            TextView goEva = (TextView) viewHolder.getView(R.id.tv_goEva);//去评价
            TextView hasEvaTime = (TextView) viewHolder.getView(R.id.tv_has_eva_time);
            RelativeLayout rl_goEva = (RelativeLayout) viewHolder.getView(R.id.rl_goEva);
            RelativeLayout rl_hasEva = (RelativeLayout) viewHolder.getView(R.id.rl_has_eva);

            //是否已评价（0未评价，1已评价）
            if ("0".equals(bean.getIsapparise())) {
                // The flag "0" means not evaluated and shows the evaluate panel. Every other value
                // shows the evaluated panel.
                rl_goEva.setVisibility(View.VISIBLE);
                rl_hasEva.setVisibility(View.GONE);
            } else {
                rl_goEva.setVisibility(View.GONE);
                rl_hasEva.setVisibility(View.VISIBLE);
                //显示评价时间
                if ("1".equals(bean.getIsapparise())) {//第一次的评价时间
                    // The flag "1" shows the creation date as the evaluation time. Any other value
                    // besides "0", including null, shows the update date, which marks a second
                    // evaluation.
                    hasEvaTime.setText(bean.getCreatedate() != null ? bean.getCreatedate() : "");
                } else {//第二次的评价时间
                    hasEvaTime.setText(bean.getUpdatedate() != null ? bean.getUpdatedate() : "");

                }
            }
            goEva.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The type is forwarded so the submit screen receives the same list variant
                    // the row came from.
                    TrainEvaluationSubmitOldActivity.start(context, bean, type);
                }
            });
        } else {
            // Branch for any type other than 1: the traincode field supplies the subject name
            // here, while the pass date fills the pass-time view.
            viewHolder.setText(R.id.tv_pass_time, bean.getTraindate() == null ? "" : bean.getTraindate());
            viewHolder.setText(R.id.tv_subject_name, bean.getTraincode() == null ? "" : getSubjectName(bean.getTraincode()));
            viewHolder.setText(R.id.tv_school_name, bean.getSchoolname() == null ? "" : bean.getSchoolname());
            viewHolder.setText(R.id.tv_coach_name, bean.getCoachname() == null ? "" : bean.getCoachname());

            TextView goEva = (TextView) viewHolder.getView(R.id.tv_goEva);//去评价
            TextView hasEvaTime = (TextView) viewHolder.getView(R.id.tv_has_eva_time);
            RelativeLayout rl_goEva = (RelativeLayout) viewHolder.getView(R.id.rl_goEva);
            RelativeLayout rl_hasEva = (RelativeLayout) viewHolder.getView(R.id.rl_has_eva);
            LinearLayout coachNameLayout = (LinearLayout) viewHolder.getView(R.id.ll_coach_name);
            // The coach-name row is hidden or shown according to whether the school name is blank,
            // not the coach name.
            if(AppUtils.isBlank(bean.getSchoolname())){
                coachNameLayout.setVisibility(View.GONE);
            }else{
                coachNameLayout.setVisibility(View.VISIBLE);
            }
            //是否已评价（0未评价，1已评价）
            if ("0".equals(bean.getIsapparise())) {
                rl_goEva.setVisibility(View.VISIBLE);
                rl_hasEva.setVisibility(View.GONE);
            } else {
                rl_goEva.setVisibility(View.GONE);
                rl_hasEva.setVisibility(View.VISIBLE);
                //显示评价时间
                if ("1".equals(bean.getIsapparise())) {//第一次的评价时间
                    // Same evaluation-time rule as the type 1 branch: "1" shows the creation date,
                    // other evaluated values show the update date.
                    hasEvaTime.setText(bean.getCreatedate() != null ? bean.getCreatedate() : "");
                } else {//第二次的评价时间
                    hasEvaTime.setText(bean.getUpdatedate() != null ? bean.getUpdatedate() : "");

                }
            }
            // The listener is rebound on every call so recycled rows open their current item.
            goEva.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    TrainEvaluationSubmitOldActivity.start(context, bean, type);
                }
            });
        }
    }


}
