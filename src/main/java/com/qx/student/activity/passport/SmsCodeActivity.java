/*
 * Shows the SMS code entry screen, which is opened through start with a phone number, an input
 * type and a platform flag, and passes the finished code to CommonPasswordActivity. A Timer ticks
 * every second onto the handler, which counts down from 60 and then re-enables the retry link.
 * Retrying picks a path by input type: types "1" and "5" check the account's platform and
 * registration to choose the new or old SMS service, and other types first check that the number
 * is unregistered. isNewPlatform records which service sent the last code and travels on with it,
 * while timer and timerTask are shared by every sending path and cleared by clearTimer.
 */
package com.qx.student.activity.passport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.AccountApi;
import app.api.AccountBiz;
import app.net.ApiRequests;

import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.utils.RefreshToken;
import com.qx.student.widget.LayoutVerificationCodeView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 验证码界面
 */
public class SmsCodeActivity extends BaseActivity implements View.OnClickListener, LayoutVerificationCodeView.OnCodeListener {

    /**
     * Intent extra keys shared by start and initData, so both sides read and write the same names.
     */
    private static String PHONE_NUMBER = "phone_number";
    private static String INPUT_TYPE = "INPUT_TYPE";
    private static String ACCOUNT_PLATFORM = "ACCOUNT_PLATFORM";
    private ImageView ivBack;
    private TextView tvPhoneNumber;
    private TextView tvRetryCode;
    private LayoutVerificationCodeView verificationCodeView;

    private String phoneNumber;
    private String inputType;
    private int type;
    /**
     * Becomes true after sendSmsCode and false after sendSmsCodeOld; until then it holds the value
     * passed to start.
     */
    public boolean isNewPlatform;

    /**
     * Cancels and drops both timer objects; nulling them lets a later send create fresh ones, and
     * makes a second call from the countdown end or onDestroy do nothing more.
     */
    private void clearTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = null;
    }

    /**
     * 判断账号类型
     */
    private void getCheckCode(final String account) {
        // A platform value starting with "1" goes straight to the new SMS service. Otherwise the
        // registration check decides: a "true" result uses the new service, and any other data
        // falls back to the old one.
        RefreshToken.checkPlatform(account, new RefreshToken.PlatformCallBack() {
            @Override
            public void onPlatform(String platform) {
                if (platform.startsWith("1")) {
                    sendSmsCode(account);
                } else {
                    AccountBiz.isUserRegistered(account, new ApiRequests.ResultCallback<BaseRespense>() {

                        @Override
                        public void onError() {
                            reqDialogDismiss();
                        }

                        @Override
                        public void callback(BaseRespense respense) {
                            reqDialogDismiss();
                            if (respense.isSuccess()) {
                                if ("true".equals(respense.getData())) {
                                    sendSmsCode(account);
                                } else {
                                    sendSmsCodeOld(account);
                                }
                            } else {
                                showToast(respense.getMessage());
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * 判断账号是否已注册
     */
    private void getRegisterCheckCode(final String account) {
        // Used for registration retries, where an already registered number gets a toast and no
        // code. Every outcome that sends nothing makes the retry link clickable again so the user
        // can try once more.
        AccountBiz.isUserRegistered(account, new ApiRequests.ResultCallback<BaseRespense>() {

            @Override
            public void onError() {
                tvRetryCode.setClickable(true);
                reqDialogDismiss();
            }

            @Override
            public void callback(BaseRespense respense) {
                reqDialogDismiss();
                if (respense.isSuccess()) {
                    if ("true".equals(respense.getData())) {
                        showToast("账号已注册,请登录");
                        tvRetryCode.setClickable(true);
                    } else {
                        sendSmsCode(account);
                    }
                } else {
                    tvRetryCode.setClickable(true);
                    showToast(respense.getMessage());
                }
            }
        });
    }

    /**
     * 重试
     */
    private void handlerType() {
        // Input types come from the caller of start; RegisterActivity passes "4", which takes the
        // default registration path.
        switch (inputType) {
            case "1":
            case "5":
                getCheckCode(phoneNumber);
                break;
            default:
                getRegisterCheckCode(phoneNumber);
                break;
        }
        // The dialog is shown after the request starts, and each callback path dismisses it.
        reqDialogShow();
        reqDialog.setProgressText(getString(R.string.is_being_send));
    }

    private void initData() {
        ivBack.setOnClickListener(this);
        tvRetryCode.setOnClickListener(this);
        verificationCodeView.setOnCodeFinishListener(this);

        if (getIntent() != null) {
            phoneNumber = getIntent().getStringExtra(PHONE_NUMBER);
            inputType = getIntent().getStringExtra(INPUT_TYPE);
            // sms_input_phone_number is a format string with one placeholder for the number.
            tvPhoneNumber.setText(String.format(getResources().getString(R.string.sms_input_phone_number), phoneNumber));
            isNewPlatform = getIntent().getBooleanExtra(ACCOUNT_PLATFORM, false);
        }

        // 计时器一分钟后可重新获取
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
        // The first countdown starts on entry, before any retry; the first tick comes after one
        // second and then one every second.
        timer = new Timer();
        timer.schedule(timerTask, 1000, 1000);
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_sms_code_back);
        tvPhoneNumber = (TextView) findViewById(R.id.tv_sms_code_phone_number);
        tvRetryCode = (TextView) findViewById(R.id.tv_retry_sms_code);
        verificationCodeView = (LayoutVerificationCodeView) findViewById(R.id.sms_code_view);
    }

    /**
     * Seconds left before a retry is allowed; it is reset to 60 when the countdown ends.
     */
    private int countdown = 60;

    @SuppressLint({"HandlerLeak", "NewApi"})
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // 倒计时
                if (countdown > 1) {
                    countdown--;
                    tvRetryCode.setClickable(false);
                    tvRetryCode.setTextColor(getResources().getColor(R.color.text_grayish));
                    tvRetryCode.setText(String.format("%s秒后重新获取验证码",countdown));
                } else {
                    tvRetryCode.setClickable(true);
                    tvRetryCode.setTextColor(Color.parseColor("#627EF6"));
                    tvRetryCode.setText("重新获取验证码");
                    clearTimer();
                    countdown = 60;
                }
            }
        }
    };
    private Timer timer;
    private TimerTask timerTask;

    private void sendSmsCode(String mobilePhone) {
        // Set before the request so that onComplete forwards the platform of the service used for
        // this code.
        isNewPlatform = true;
        reqDialogShow();
        AccountBiz.sendSmsCode(mobilePhone, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(BaseRespense respense) {
                reqDialogDismiss();
                if (respense.isSuccess()) {
                    showToast(getString(R.string.code_is_send));
                    // 计时器一分钟后可重新获取
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(1);
                        }
                    };
                    // A new countdown starts only on success; on failure the link is made
                    // clickable at once instead.
                    timer = new Timer();
                    timer.schedule(timerTask, 1000, 1000);
                } else {
                    tvRetryCode.setClickable(true);
                    showToast(respense.getMessage());
                }
            }
        });
    }


    private void sendSmsCodeOld(String mobilePhone) {
        isNewPlatform = false;
        AccountApi accountApi = new AccountApi();
        // The old service goes through its own AccountApi object with an extra "2" argument and
        // answers with NetBaseBean, whose error text comes from getMsg.
        accountApi.sendSmsCode(mobilePhone, "2", new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                tvRetryCode.setClickable(true);
                showToast(getString(R.string.net_error));
                reqDialogDismiss();
            }

            @Override
            public void callback(NetBaseBean netBaseBean) {
                reqDialogDismiss();
                if (netBaseBean.isSuccess()) {
                    showToast(getString(R.string.code_is_send));
                    // 计时器一分钟后可重新获取
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(1);
                        }
                    };
                    timer = new Timer();
                    timer.schedule(timerTask, 1000, 1000);
                } else {
                    tvRetryCode.setClickable(true);
                    showToast(netBaseBean.getMsg());
                }
            }
        });
    }

    /**
     * The input type passed here decides both the retry path and the type given to
     * CommonPasswordActivity.
     */
    public static void start(Context context, String phoneNum, String inputType, boolean isNewPlatform) {
        Intent intent = new Intent(context, SmsCodeActivity.class);
        intent.putExtra(PHONE_NUMBER, phoneNum);
        intent.putExtra(INPUT_TYPE, inputType);
        intent.putExtra(ACCOUNT_PLATFORM, isNewPlatform);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_sms_code_back: {
                this.finish();
                break;
            }
            case R.id.tv_retry_sms_code: {
                handlerType();
                break;
            }
        }
    }

    @Override
    public void onComplete(View view, String verCode) {
        // Maps this screen's input type to the password screen's type: "1" becomes "2", "5"
        // becomes "6", and anything else becomes "4". The code box is cleared afterwards, so
        // returning to this screen starts with it empty.
        if (inputType.equals("1")) {
            CommonPasswordActivity.start(this, "2", phoneNumber, verCode, isNewPlatform);
        } else if (inputType.equals("5")) {
            CommonPasswordActivity.start(this, "6", phoneNumber, verCode, isNewPlatform);
        } else {
            CommonPasswordActivity.start(this, "4", phoneNumber, verCode, isNewPlatform);
        }

        verificationCodeView.setEmpty();
    }

    @Override
    public void onTextChange(View view, String content) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_code);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        // Stops the timer and drops pending tick messages, so the handler does not update views
        // after the activity is destroyed.
        clearTimer();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
