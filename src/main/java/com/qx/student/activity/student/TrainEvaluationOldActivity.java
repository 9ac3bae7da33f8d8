/*
 * Entry screen for training evaluations with two rows, one for after-class and one for after-exam
 * evaluations. Each row opens a list screen with type 1 or 2. RefreshToken.isNewPlatform() decides
 * whether the list is TrainEvaluationListActivity or TrainEvaluationOldListActivity, so both
 * platforms share this one entry point.
 */
package com.qx.student.activity.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.rendatro.ui.component.TitleBar;
import com.jaeger.library.StatusBarUtil;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.utils.RefreshToken;

/**
 * 培训评价入口
 */
public class TrainEvaluationOldActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlAfterClassEvaluation;
    private RelativeLayout rlAfterExaminationEvaluation;
    private TitleBar mTitlebar;

    public static void start(Context context) {
        Intent intent = new Intent(context, TrainEvaluationOldActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_evaluation_old);
        // The title bar is looked up here for its colour and again in initView for binding; both
        // lookups use the same view id.
        TitleBar titlebar = (TitleBar) findViewById(R.id.title);
        titlebar.setBackColor(R.color.bg_page_gray);
        // The status bar is given the same page-grey colour as the title bar so the two blend.
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.bg_page_gray));
        initView();
    }

    private void initView() {
        mTitlebar = (TitleBar) findViewById(R.id.title);
        // bindActivity ties the title bar to this screen, which is why no back handler is set
        // here.
        mTitlebar.bindActivity(this);
        rlAfterClassEvaluation = (RelativeLayout) findViewById(R.id.rl_after_class_evaluation);
        rlAfterExaminationEvaluation = (RelativeLayout) findViewById(R.id.rl_after_examination_evaluation);
        rlAfterClassEvaluation.setOnClickListener(this);
        rlAfterExaminationEvaluation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both rows pass the same type number to either list screen, so type 1 always means
        // after-class and type 2 always means after-exam.
        switch (v.getId()) {
            case R.id.rl_after_class_evaluation:
                if (RefreshToken.isNewPlatform()) {
                    TrainEvaluationListActivity.start(this, 1);
                } else {
                    TrainEvaluationOldListActivity.start(this, 1);
                }
                break;
            case R.id.rl_after_examination_evaluation:
                if (RefreshToken.isNewPlatform()) {
                    TrainEvaluationListActivity.start(this, 2);
                } else {
                    TrainEvaluationOldListActivity.start(this, 2);
                }

                break;
            default:
                break;
        }
    }
}
