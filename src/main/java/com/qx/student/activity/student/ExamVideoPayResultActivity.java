/*
 * Screen shown after a successful exam video payment. onCreate sets the layout and calls initView,
 * which shows the purchased product name and hides the title's left button. initView also wires
 * the home button to back() and schedules checkIsNewYorker two seconds later on the handler field.
 * onCreate then marks the current stage's subject data for refresh. back() shows a progress dialog
 * for two seconds and then either returns to AppConfig.targetActivity or reopens MainActivity,
 * finishing this screen in both cases.
 */
package com.qx.student.activity.student;

import app.api.StudentApi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.beizi.ad.R;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BaseRespense;

import app.config.AppConfig;
import app.net.ApiRequests;
import app.util.AppPreferences;
import app.util.AppUtils;

import app.manager.ActivityStack;

import stats.SpUtils;

public class ExamVideoPayResultActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private TextView mTvVideoPayTitle;
    private TextView mTvVideoPayDes;
    private TextView mTvGotoStudy;
    private TextView mTvGotoHome;

    /**
     * The two-second delay keeps the progress dialog visible before navigation, and the dialog is
     * dismissed first in the delayed task.
     */
    private void back() {
        reqDialogShow();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reqDialogDismiss();
                // A stored target activity takes priority. It is cleared after use so a later
                // return does not jump back to the same screen.
                if (AppConfig.targetActivity != null) {
                    //目标界面不为空，执行回退操作
                    ActivityStack.getInstance().finishTo(AppConfig.targetActivity);
                    AppConfig.targetActivity = null;
                } else {
                    //否则，执行业务逻辑操作
                    Intent intent = new Intent(ExamVideoPayResultActivity.this, MainActivity.class);
                    // With CLEAR_TOP, if MainActivity is already in the task, the activities above
                    // it are cleared instead of a second copy being stacked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                finish();
            }
        }, 2000);
    }

    /**
     * Handler for the delayed status check; onDestroy clears its queue so the check does not run
     * after the screen is gone.
     */
    private Handler handler = new Handler();

    /**
     * Asks the server for the activity status and stores the paid flag. Only a successful response
     * whose data is exactly "true" sets it to true and records the current time as the countdown
     * start; an error, a failed response or any other data stores false.
     */
    private void checkIsNewYorker() {
        StudentApi.checkActivity(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                SpUtils.put("new_yorker_is_paid", false);
            }

            @Override
            public void callback(BaseRespense respense) {
                if (!respense.isSuccess()) {
                    SpUtils.put("new_yorker_is_paid", false);
                    return;
                }
                String data = respense.getData();
                if (AppUtils.isNotBlank(data) && data.equals("true")) {
                    SpUtils.put("new_yorker_is_paid", true);
                    SpUtils.put("new_yorker_count_down_time", System.currentTimeMillis());
                } else {
                    SpUtils.put("new_yorker_is_paid", false);
                }

            }
        });

    }

    private void initView() {
        mTitleBar = findViewById(com.beizi.ad.R.id.title_bar);
        mTitleBar.bindActivity(this);
        mTvVideoPayTitle = findViewById(com.qx.student.R.id.tv_video_pay_title);
        mTvVideoPayDes = findViewById(com.qx.student.R.id.tv_video_pay_des);
        mTvGotoHome = findViewById(com.qx.student.R.id.tv_goto_home);
        String subjectPaymentProductName = AppPreferences.getSubjectPaymentProductName();
        mTvVideoPayTitle.setText(subjectPaymentProductName + "尊享已开通");
        mTitleBar.setOnClickListener(view -> {

        });

        mTvGotoHome.setOnClickListener(view -> {
            back();
        });

        // Hides the title's left button, which leaves the home button as the only way out.
        findViewById(com.qx.student.R.id.title_left).setVisibility(View.GONE);
        handler.postDelayed(() -> {
            checkIsNewYorker();
        }, 2000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.qx.student.R.layout.activity_exam_video_pay_result);
        initView();
        // Flags subject data for the current stage to be reloaded.
        AppPreferences.saveSubjectNeedRefresh(true, AppPreferences.getStageId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ExamVideoPayResultActivity.class));
    }

    /**
     * Left empty so the system back key does nothing here.
     */
    @Override
    public void onBackPressed() {
    }
}
