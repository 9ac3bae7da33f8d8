/*
 * Collects free-text feedback, or a business-cooperation request when the launching intent sets
 * the "isSwhz" extra, and posts it through StudentApi.addOpinion. onCreate reads that extra before
 * init, so initView can swap the title, hint and description text. initData then sizes the input
 * area and wires the submit button. onClick checks the text, adds a prefix in cooperation mode and
 * calls doSubmit. The isClick flag blocks repeat submits until a failure callback clears it; on
 * success the activity closes.
 */
package com.qx.student.activity.student;

import app.api.StudentApi;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.utils.JumpUtils;

import app.config.AppUtil;

import app.config.AppDimens;

import app.util.AppPreferences;
import app.util.AppUtils;

import app.net.ApiRequests;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 标题栏
     */
    private TitleBar dTitlebar;
    /**
     * 反馈消息的主要内容
     */
    private EditText feedBackContext;
    /**
     * 反馈消息的内容
     */
    private String feedBackString = "";
    /**
     * 整体布局
     */
    private LinearLayout layout;
    /**
     * 提交
     */
    private TextView submit;

    /**
     * Set to true once a submission is sent. The error and non-success callbacks reset it to false
     * so the user may retry; success never resets it because the activity finishes.
     */
    private boolean isClick = false;

    private boolean isBusinessCooperation;

    private String schoolName;

    /**
     * Sends the feedback with a device string built from the OS release and model, such as
     * "android 13|Pixel 7", plus the app version, the student_version string, the school name and
     * the normalized car type. The progress dialog is shown after the request is issued, and
     * either callback dismisses it.
     */
    private void doSubmit() {

        String carType = AppPreferences.getNormalizedCarType();
        schoolName = JumpUtils.getSchoolName(this);
        StudentApi.addOpinion(feedBackString, String.format("android %s|%s",
                        android.os.Build.VERSION.RELEASE, android.os.Build.MODEL), AppUtil.getAppVersion(),
                getString(R.string.student_version), schoolName, "0", "", "", carType,
                new ApiRequests.ResultCallback<BaseRespense>() {
                    @Override
                    public void onError() {
                        reqDialogDismiss();
                        isClick = false;
                        showToast(getString(R.string.net_error));
                    }

                    @Override
                    public void callback(BaseRespense response) {
                        reqDialogDismiss();
                        if (response.isSuccess()) {
                            showToast(response.getMessage());
                            finish();
                        } else {
                            isClick = false;
                            // Code -3 is handed to loginOut with the server message instead of a
                            // plain toast.
                            if (response.getCode() == -3) {
                                loginOut(response.getMessage());
                            } else {
                                showToast(response.getMessage());
                            }
                        }
                    }
                });
        reqDialogShow();
        reqDialog.setProgressText(getString(R.string.is_being_submitted));
    }

    /**
     * 初始化
     */
    private void init() {
        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {

        dTitlebar.bindActivity(this);
        // Fixes the input area height to half the screen height, for example 960 px on a 1920 px
        // tall screen.
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppDimens.screenHeight / 2));
        submit.setOnClickListener(this);
    }

    /**
     * 初始化视图
     */
    private void initView() {

        dTitlebar = (TitleBar) findViewById(R.id.feedback_titlebar);
        feedBackContext = (EditText) findViewById(R.id.feedback_context);
        layout = (LinearLayout) findViewById(R.id.feedback_layout);
        submit = (TextView) findViewById(R.id.feedback_submit);

        //添加适配商务合作更换部分文字
        if (isBusinessCooperation){
            dTitlebar.setTitleName("商务合作");
            feedBackContext.setHint("请输入您的商务合作意向");
            TextView tvDesc = findViewById(R.id.tv_desc);
            tvDesc.setText("*我们将在2个工作日内与您商务联系");
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.feedback_submit:
                // Blank text only shows the input_suggestions hint; nothing is sent and isClick
                // stays unchanged.
                feedBackString = feedBackContext.getText().toString();
                if (!AppUtils.isBlank(feedBackString)) {

                    if (!isClick) {
                        //添加适配商务合作意向
                        if (isBusinessCooperation) {
                            // The prefix is added to the stored string, not the field, so a retry
                            // after failure reads the field again and adds the prefix only once.
                            feedBackString = "商务合作："+feedBackString;
                        }
                        doSubmit();
                        isClick = true;
                    } else {
                        showToast(getString(R.string.is_being_submitted_please_wait));
                    }

                } else {
                    showToast(getString(R.string.input_suggestions));
                }
                break;
        }
    }

    // /////////////////////////////////////////////////////////////////////////////
    // //////////////////////////////生命周期//////////////////////////////
    // /////////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        context = this;
        // Must run before init, because initView picks the cooperation wording from this flag.
        isBusinessCooperation = getIntent().getBooleanExtra("isSwhz",false);
        init();
    }

}
