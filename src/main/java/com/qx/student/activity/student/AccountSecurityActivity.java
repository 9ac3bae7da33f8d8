/*
 * Account security screen that links to device management, password change and account
 * deregistration, and ends the signed-in session once a password change completes. onCreate
 * registers with the default EventBus before init, and onDestroy unregisters. init looks up views
 * and wires their clicks, then applies the password-row visibility flag, while onResume refreshes
 * the masked phone number on each return. Two paths lead to loginOut: a result of 1 from the
 * password screen started with request code 2, and a PasswordChangeEvent delivered on the main
 * thread.
 */
package com.qx.student.activity.student;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beizi.ad.R;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.activity.BaseActivity;
import com.qx.student.activity.passport.CommonPasswordActivity;
import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.activity.passport.UnRegisterActivity;
import com.qx.student.utils.JumpUtils;
import com.qx.student.utils.MMKVUtils;

import app.config.AppConfig;
import app.util.AppPreferences;
import app.util.AppUtils;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.PasswordChangeEvent;

import app.manager.ActivityStack;

public class AccountSecurityActivity extends BaseActivity {

    private TitleBar title_bar;
    private TextView tv_name;
    private static final int SECURITY_RESET = 1;
    private TextView tv_phone;

    private void init() {
        initView();
        initData();
    }

    private void initData() {
        title_bar.bindActivity(this);//绑定Activity
        // The modify-password row is shown only when the stored MMKV flag is true; otherwise GONE
        // removes it from the layout.
        boolean isShow = MMKVUtils.isPwdShow();
        ll_modify_pwd.setVisibility(isShow ? View.VISIBLE : View.GONE);

    }

    private void initView() {
        title_bar = findViewById(R.id.title_bar);
        tv_name = findViewById(com.qx.student.R.id.tv_name);
        tv_phone = findViewById(com.qx.student.R.id.tv_phone);

        ll_devices_manage = findViewById(com.qx.student.R.id.ll_device_manage);
        ll_devices_manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountSecurityActivity.this, DevicesManageActivity.class);

                startActivity(intent);

            }
        });

        ll_modify_pwd = findViewById(com.qx.student.R.id.ll_modify_pwd);
        ll_modify_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转密码修改页面
                Intent intent = new Intent(AccountSecurityActivity.this, CommonPasswordActivity.class);
                // Request code 2 must match the check in onActivityResult, or a completed change
                // started here would not log the user out.
                intent.putExtra("INPUT_TYPE", "5");
                startActivityForResult(intent, 2);
            }
        });

        ll_unregister = findViewById(com.qx.student.R.id.ll_unregister);
        ll_unregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountSecurityActivity.this, UnRegisterActivity.class);
                startActivity(intent);
            }
        });

    }

    private LinearLayout ll_modify_pwd;
    private LinearLayout ll_devices_manage;
    private LinearLayout ll_unregister;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request from the modify-password row returning result code 1 logs out; any
        // other result gets just the base class handling.
        if (requestCode == 2 && resultCode == 1) {
            loginOut();
        }
    }

    /**
     * Delivered on the main thread because loginOut starts an activity; it only arrives while the
     * registration made in onCreate is active.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePossWordSuccess(@NonNull PasswordChangeEvent event) {

        loginOut();
    }

    /**
     * Clears stored credentials, tokens, user, student and class info and the static AppConfig
     * fields, resets the camp data flags and counter, calls ActivityStack.finishAll, and only then
     * opens LoginActivity with a title extra.
     */
    private void loginOut() {
        AppPreferences.clearLoginInfo(this);
        AppPreferences.saveInfoState(this, Boolean.FALSE);
        AppPreferences.saveOrderPayFlag("");
        AppPreferences.clearUserInfo();
        AppPreferences.saveUserCenterUsername("");
        AppPreferences.clearUserInfoHeadImg();
        AppPreferences.clearStuInfo(); //清除学员信息
        AppPreferences.clearStuCoachInfo();//清除班级信息

        AppPreferences.saveUserCenterPassword(null);
        AppPreferences.saveDeviceId(null);
        AppPreferences.saveApiToken("");
        MMKVUtils.saveRefreshToken("");

        MMKVUtils.saveIsOneKeyLogin(false);

        AppPreferences.saveToken(context, null);
        AppPreferences.saveAccount(this, "");
        AppPreferences.savePassword(this, "");
        AppPreferences.saveCampNeedUpdate(true);
        AppPreferences.saveCampVersion1(0L);
        AppPreferences.resetCampTotalNumber(AppPreferences.getNormalizedCarType());
        AppPreferences.saveStatusPlatform("00");
        AppConfig.currentStudent = null;
        AppConfig.cityName = null;
        AppConfig.appConfig = null;
        MMKVUtils.savePaidUser(false);
        ActivityStack.getInstance().finishAll();


        Intent intent1 = new Intent(this, LoginActivity.class);
        intent1.putExtra("title", "修改密码");

        startActivity(intent1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set and paired with the unregister in onDestroy, so the
        // bus does not keep referencing this activity after it is destroyed.
        EventBus.getDefault().register(this);
        setContentView(com.qx.student.R.layout.mine_activity_account_security);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        String mobile = AppPreferences.getUserCenterUsername();//获取手机号信息  隐藏显示
        // Masking applies only to non-blank values of exactly 11 characters, e.g. 12345678901
        // becomes 123****8901; other non-null values are shown unchanged, and null leaves the view
        // as it was.
        if (mobile != null) {
            if (AppUtils.isNotBlank(mobile) && mobile.length() == 11) {
                mobile = mobile.substring(0, 3) + "****" + mobile.substring(7, 11);
            }
            tv_phone.setText(mobile);
        }
        // When JumpUtils reports the 5G page case, the device management row is hidden on every
        // resume.
        if (JumpUtils.isTo5GPage())
            ll_devices_manage.setVisibility(View.GONE);
    }
}
