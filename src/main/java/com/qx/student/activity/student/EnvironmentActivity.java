/*
 * Lets the user switch the server base URL. The choices are three fixed hosts, the currently
 * configured URL, or a URL typed into a dialog. The choice is saved to preferences, and then every
 * activity is finished and the process exits, so the new URL applies on the next launch. initData
 * labels the radio buttons, pre-checks the one whose URL equals AppConfig.qxClientBaseUrl, and
 * shows the current URL.
 */
package com.qx.student.activity.student;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.utils.ToastUtils;

import app.dialog.InputDialog;

import app.config.AppConfig;

import app.util.AppPreferences;

/**
 * 环境切换
 */
public class EnvironmentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These fixed URLs are matched against the configured URL by exact string equality, so a
     * missing trailing slash counts as a different environment.
     */
    public String HOST_URL_1 = "http://172.16.8.99:8099/qx_client_publish_war_exploded/";// 开发环境
    public String HOST_URL_2 = "http://192.168.192.67:55005/qx_client/";//测试环境
    public String HOST_URL_3 = "http://api.school.example/qx_client/";//正式环境

    private RadioButton mRb1, mRb2, mRb3, mRb4;

    private TitleBar mCoachSearchTitlebar;

    private RadioGroup mRgGroup;

    private InputDialog inputDialog;

    private TextView mCurrentUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_environment);
        initView();
        initData();
    }

    private void initData() {

        mRb1.setText("张三环境\n" + HOST_URL_1);
        mRb2.setText("测试环境\n" + HOST_URL_2);
        mRb3.setText("正式环境\n" + HOST_URL_3);
        // The fourth option always shows the current configured URL, so choosing it saves the same
        // value again.
        mRb4.setText("其他环境\n" + AppConfig.qxClientBaseUrl);

        String envStr = "其他环境：";
        String url = AppConfig.qxClientBaseUrl;
        // When no fixed URL matches, no button is pre-checked and the label stays at the "other"
        // text.
        if (HOST_URL_1.equals(url)) {
            mRb1.setChecked(true);
            envStr = "张三环境：";
        } else if (HOST_URL_2.equals(url)) {
            mRb2.setChecked(true);
            envStr = "测试环境：";
        } else if (HOST_URL_3.equals(url)) {
            mRb3.setChecked(true);
            envStr = "正式环境：";
        }
        mCurrentUrl.setText("当前环境：" + envStr + url);
    }

    private void initView() {
        mCurrentUrl = (TextView) findViewById(R.id.current_url);
        mCoachSearchTitlebar = (TitleBar) findViewById(R.id.coach_search_titlebar);
        mCoachSearchTitlebar.bindActivity(this);
        mRb1 = (RadioButton) findViewById(R.id.rb_1);
        mRb2 = (RadioButton) findViewById(R.id.rb_2);
        mRb3 = (RadioButton) findViewById(R.id.rb_3);
        mRb4 = (RadioButton) findViewById(R.id.rb_4);

        mRgGroup = (RadioGroup) findViewById(R.id.rg_group);
        TextView inputUrl = (TextView) findViewById(R.id.input_url);
        TextView makeSure = (TextView) findViewById(R.id.make_sure_checkout);
        inputUrl.setOnClickListener(this);
        makeSure.setOnClickListener(this);

        mRgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }
        });

    }

    /**
     * Nothing happens if saveBaseUrl returns false. On success, after 200 ms, finishAffinity
     * closes this task's activities and System.exit ends the process.
     */
    private void saveUrlAndRestar(String url) {
        if (AppPreferences.saveBaseUrl(url)) {
            ToastUtils.showCenter("重启后生效，请手动重启应用");
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishAffinity();
                    System.exit(0);
                }
            }, 200);
        }
    }

    private void checkOutUrl() {
        String url;
        // With no radio button checked, a toast asks for a choice and nothing is saved.
        int checkedRadioButtonId = mRgGroup.getCheckedRadioButtonId();
        if (checkedRadioButtonId == R.id.rb_1) {
            url = HOST_URL_1;
        } else if (checkedRadioButtonId == R.id.rb_2) {
            url = HOST_URL_2;
        } else if (checkedRadioButtonId == R.id.rb_3) {
            url = HOST_URL_3;
        } else if (checkedRadioButtonId == R.id.rb_4) {
            url = AppConfig.qxClientBaseUrl;
        } else {
            ToastUtils.showCenter("请选择一个环境");
            return;
        }
        // 准备重启
        saveUrlAndRestar(url);
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.input_url) {
            showInputDialog();

        } else if (i == R.id.make_sure_checkout) {
            checkOutUrl();
        }
    }

    /**
     * Each call creates a new dialog. The input must be non-empty and start with "http", so input
     * beginning with https passes and one beginning with ftp is rejected. Cancel adds no action of
     * its own.
     */
    private void showInputDialog() {
        // 输入框
        if (inputDialog != null) {
            inputDialog = null;
        }
        inputDialog = new InputDialog(EnvironmentActivity.this, "输入自定义的BaseUrl", "输入自定义的BaseUrl");
        inputDialog.setListener(new InputDialog.InputListener() {
            @Override
            public void onSureClick(View v) {
                String input = inputDialog.getInput();
                if (TextUtils.isEmpty(input)) {
                    showToast("输入不能为空");
                } else {
                    if (input.startsWith("http")) {
                        inputDialog.dismiss();
                        saveUrlAndRestar(input);
                    } else {
                        showToast("不是 http开头");
                    }
                }
            }

            @Override
            public void onCancelClick(View v) {

            }
        });
        inputDialog.show();
    }
}
