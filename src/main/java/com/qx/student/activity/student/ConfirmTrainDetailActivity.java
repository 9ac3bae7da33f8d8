/*
 * Shows one training record passed in as "trainBean", a four-step progress bar, and buttons for
 * the student to mark the record valid ("1") or disputed ("2"). initData fills the views and works
 * out the current step from the coach result, the student result and the star rating. It also
 * decides which buttons stay visible. A button click stores the choice in mResult and opens
 * showDialog. Confirming the dialog calls doConfirm, which posts the choice. On success, doConfirm
 * moves either to the evaluation screen or to the result screen.
 */
package com.qx.student.activity.student;

import app.api.TrainBiz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.ApiRequests;

import com.rendatro.bean.TrainBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.adapter.StepAdapter;
import com.qx.student.bean.LocalTabBean;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.utils.GlideApp;

import app.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

import app.util.AppPreferences;
import app.util.AppUtils;

public class ConfirmTrainDetailActivity extends BaseActivity {
    private TitleBar mTitlebar;
    private TextView confirm_valid, confirm_invalid;
    private LinearLayout lay_btn;
    private TrainBean mTrainBean;
    private StepAdapter stepAdapter;
    private String mResult;
    /**
     * Dialog text for the valid button; initData replaces it when the record is already disputed,
     * and the same button then restores validity.
     */
    public String tip = "本次选择生成1条学时";


    /**
     * The train id is sent with a trailing comma, e.g. 42 becomes "42,"; the same form goes into
     * the "trainids" extra below.
     */
    private void doConfirm(String result) {
        TrainBiz.confirmTrainLog(AppPreferences.getSjpid(this), mTrainBean.getTrainid()+",", result, new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(NetBaseBean baseBean) {
                reqDialogDismiss();
                if (baseBean.isSuccess()) {
                    // With no star rating yet, the student goes on to rate the training; the order
                    // id gets a trailing comma, or is sent as an empty string when blank.
                    // Otherwise the result screen opens with type "1".
                    if(AppUtils.isBlank(mTrainBean.getGeneralstar())) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("trainids",  mTrainBean.getTrainid() + ",");
                        bundle.putSerializable("orderids", AppUtils.isBlank(mTrainBean.getOrderid()) ? "" : mTrainBean.getOrderid() + ",");
                        turnToActivity(TrainEvaluationActivity.class, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "1");
                        turnToActivity(SignResultActivity.class, bundle);
                    }

                } else {
                    // Code -3 logs the user out; any other failure shows the server message.
                    if (baseBean.getCode() == -3) {
                        loginOut(baseBean.getMsg());
                    } else
                        showToast(baseBean.getMsg());
                }
            }
        });
        reqDialogShow();
    }

    /**
     * Maps result codes "0", "1" and "2" to status labels; any other value, including null, gives
     * an empty string because equals is called on the literal.
     */
    private String getStatus(String result) {
        if ("0".equals(result)) {
            return "待确认";
        } else if ("1".equals(result)) {
            return "有效";
        } else if ("2".equals(result)) {
            return "存在疑义";
        }
        return "";

    }

    private void initData() {
        mTitlebar.bindActivity(this);
        // Assumes the intent extras hold a TrainBean under "trainBean", as toActivity puts it
        // there.
        mTrainBean = (TrainBean) getIntent().getExtras().getSerializable("trainBean");

        ((TextView) findViewById(R.id.train_date)).setText(AppUtils.isBlank(mTrainBean.getTraindate()) ? "" : mTrainBean.getTraindate());
        ((TextView) findViewById(R.id.train_clock)).setText((AppUtils.isBlank(mTrainBean.getStarttime()) ? "" : mTrainBean.getStarttime()) + "-" + (AppUtils.isBlank(mTrainBean.getEndtime()) ? "" : mTrainBean.getEndtime()));
        ((TextView) findViewById(R.id.train_subject)).setText(AppUtils.isBlank(mTrainBean.getExamname()) ? "" : mTrainBean.getExamname());
        ((TextView) findViewById(R.id.coach_name)).setText(AppUtils.isBlank(mTrainBean.getCoachname()) ? "" : mTrainBean.getCoachname());
        ((TextView) findViewById(R.id.train_time)).setText(AppUtils.isBlank(mTrainBean.getTotaltime()) ? "" : mTrainBean.getTotaltime() + "分钟");
        ((TextView) findViewById(R.id.student_confirm)).setText(getStatus(mTrainBean.getStudentresult()));
        ImageView student_confirm_sign = (ImageView) findViewById(R.id.student_confirm_sign);

        // The student's signature image comes from the URL in getStudentphoto, loaded through
        // Glide.
        GlideApp.with(this).load(mTrainBean.getStudentphoto()).into(student_confirm_sign);
        ((TextView) findViewById(R.id.student_confirm_time)).setText(AppUtils.isBlank(mTrainBean.getStudenttime()) ? "" : mTrainBean.getStudenttime());
        ((TextView) findViewById(R.id.coach_confirm)).setText(getStatus(mTrainBean.getCoachresult()));
        ImageView coach_confirm_sign = (ImageView) findViewById(R.id.coach_confirm_sign);
        GlideApp.with(this).load(mTrainBean.getCoachphoto()).into(coach_confirm_sign);
        ((TextView) findViewById(R.id.coach_confirm_time)).setText(AppUtils.isBlank(mTrainBean.getCoachtime()) ? "" : mTrainBean.getCoachtime());
        LinearLayout coach_evaluation = (LinearLayout) findViewById(R.id.coach_evaluation);
        // A non-numeric rating is ignored and no view is added. Values 0 to 5 pick the matching
        // star drawable, and any other integer adds an ImageView with no image set.
        if (AppUtils.isNotBlank(mTrainBean.getGeneralstar())) {
            try {
                int star = Integer.parseInt(mTrainBean.getGeneralstar());
                ImageView star1 = new ImageView(this);
                if (star == 0) {
                    star1.setImageResource(R.drawable.judge_bigstar_no);
                } else if (star == 1) {
                    star1.setImageResource(R.drawable.judge_bigstar_1);
                } else if (star == 2) {
                    star1.setImageResource(R.drawable.judge_bigstar_2);
                } else if (star == 3) {
                    star1.setImageResource(R.drawable.judge_bigstar_3);
                } else if (star == 4) {
                    star1.setImageResource(R.drawable.judge_bigstar_4);
                } else if (star == 5) {
                    star1.setImageResource(R.drawable.judge_bigstar_5);
                }
                coach_evaluation.addView(star1);
            } catch (NumberFormatException e) {
            }
        }

        GridView gv_step = (GridView) findViewById(R.id.gv_step);
        List<LocalTabBean> stepList = new ArrayList<>();
        stepList.add(new LocalTabBean(getString(R.string.coach_confirm), 0));
        stepList.add(new LocalTabBean(getString(R.string.student_confirm), 0));
        stepList.add(new LocalTabBean(getString(R.string.student_evaluation), 0));
        stepList.add(new LocalTabBean(getString(R.string.submit_completed), 0));
        // One column per step, so all four steps sit in a single row.
        gv_step.setNumColumns(stepList.size());
        stepAdapter = new StepAdapter(this, stepList);
        // Later checks override earlier ones, so the furthest stage wins. For example, coach "1",
        // student "1" and a set rating end at step 3, while coach "0" alone stays at step 0. When
        // none of these checks match, the adapter keeps its own default step.
        if ("0".equals(mTrainBean.getCoachresult())) {
            stepAdapter.setCurrStep(0);
            // INVISIBLE hides an unsigned signature but keeps its layout space.
            coach_confirm_sign.setVisibility(View.INVISIBLE);
        }
        if ("0".equals(mTrainBean.getStudentresult())) {
            student_confirm_sign.setVisibility(View.INVISIBLE);
        }
        if ("1".equals(mTrainBean.getCoachresult()))
            stepAdapter.setCurrStep(1);
        if ("1".equals(mTrainBean.getStudentresult()))
            stepAdapter.setCurrStep(2);
        if (AppUtils.isNotBlank(mTrainBean.getGeneralstar())) {
            stepAdapter.setCurrStep(3);
        }
        gv_step.setAdapter(stepAdapter);

        // Once the student result is "1" both buttons are hidden. With "2" only the valid button
        // remains, relabeled, and its tip changes.
        if ("1".equals(mTrainBean.getStudentresult())) {
            lay_btn.setVisibility(View.GONE);
        } else if ("2".equals(mTrainBean.getStudentresult())) {
            confirm_invalid.setVisibility(View.GONE);
            confirm_valid.setText("恢复");
            tip = "恢复后学时有效，无法再更改";
        }
        confirm_valid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice is stored in a field because the dialog's confirm callback reads it
                // later.
                mResult = "1";
                showDialog(tip);
            }
        });
        confirm_invalid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mResult = "2";
                showDialog("本次选择存在疑义1条学时");
            }
        });

    }

    private void initView() {
        mTitlebar = (TitleBar) findViewById(R.id.title);
        lay_btn = (LinearLayout) findViewById(R.id.lay_btn);
        confirm_valid = (TextView) findViewById(R.id.confirm_valid);
        confirm_invalid = (TextView) findViewById(R.id.confirm_invalid);
    }

    /**
     * Asks the user to confirm before submitting the selected result.
     */
    private void showDialog(String msg) {
        // Cancel does nothing; confirm sends whatever mResult holds at that moment.
        MessageDialog dialog = new MessageDialog(ConfirmTrainDetailActivity.this, "提示", msg, false, "取消", "确认", true);
        dialog.setListener(new MessageDialog.ActionListener() {
            @Override
            public void onSureClick(View view) {
                doConfirm(mResult);

            }

            @Override
            public void onCancelClick(View view) {

            }
        });
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_train_detail);
        context = this;
        initView();
        initData();
    }

    /**
     * Starts this screen with the record under "trainBean", the key initData reads back.
     */
    public static void toActivity(Context context, TrainBean trainBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("trainBean", trainBean);
        Intent intent = new Intent(context, ConfirmTrainDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }


}
