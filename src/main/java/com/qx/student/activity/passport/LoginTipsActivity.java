/*
 * Runs an account-activation screen where the user enters a phone number, requests an SMS code,
 * ticks the agreement box and submits the code. The isNew extra (true when absent) chooses the
 * backend for both steps: AccountBiz with BaseRespense when true, and AccountApi with NetBaseBean
 * when false. Sending a code and activating both show the progress dialog, and every callback
 * branch dismisses it. A successful send starts a countdown on the code button, and onDestroy
 * cancels the last one started. A successful activation closes the screen and posts a
 * ClickLoginEvent on the default EventBus.
 */
package com.qx.student.activity.passport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.api.AccountApi;
import app.api.AccountBiz;
import app.net.ApiRequests;

import com.rendatro.ui.component.TitleBar;
import com.jaeger.library.StatusBarUtil;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.activity.student.WebActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.utils.TipPhoneCodeTimerUtils;
import com.qx.student.utils.ToastUtils;
import com.qx.student.widget.PhoneEditText;

import org.greenrobot.eventbus.EventBus;

import widget.ColorClickSpan;

import app.util.AppUtils;

import event.ClickLoginEvent;

public class LoginTipsActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar mTitlebar;
    private TextView tvSubmit, tvReturn;
    private Button btnPhoneCode;
    private ImageView ivLoginAgreement;
    private PhoneEditText etInputPhone;
    private EditText etInputCode;
    /**
     * Starts false and flips on each tap of the agreement icon. Submitting is refused until it is
     * true, and updateAgreeView mirrors it in the icon and button background.
     */
    private Boolean isAgreePay = false;

    /**
     * Assigned only after a code send succeeds, so it stays null if no send has succeeded. Each
     * later success replaces the reference with a new timer.
     */
    private TipPhoneCodeTimerUtils mTimer;
    private static final String USER_NAME = "userName";
    private static final String IS_NEW = "isNew";
    private String userName;
    /**
     * Read with a default of true, so an Intent built without IS_NEW takes the AccountBiz path.
     */
    private boolean isNew;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_tips);
        TitleBar title = findViewById(R.id.title);
        title.setBackColor(R.color.white);
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.white));
        // Both extras are read before init(), because initView uses userName to decide whether to
        // prefill and lock the phone field.
        userName = getIntent().getStringExtra(USER_NAME);
        isNew = getIntent().getBooleanExtra(IS_NEW, true);
        init();
    }

    /**
     * Builds the Intent with both extras this screen reads in onCreate. Passing a null userName
     * leaves the phone field editable.
     */
    public static void start(Context context, String userName, boolean isNew) {
        Intent intent = new Intent(context, LoginTipsActivity.class);
        intent.putExtra(USER_NAME, userName);
        intent.putExtra(IS_NEW, isNew);
        context.startActivity(intent);
    }

    /**
     * initView must run first, because initData registers listeners on the views it assigns.
     */
    private void init() {
        initView();
        initData();
    }

    private void initData() {
        mTitlebar.bindActivity(this);
        mTitlebar.getRightText().setVisibility(View.GONE);

        ivLoginAgreement.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvReturn.setOnClickListener(this);
        btnPhoneCode.setOnClickListener(this);

        // Makes the two bracketed titles inside the agreement string clickable, each opening
        // WebActivity with its own page and title in the bundle.
        TextView useAgreement = findViewById(R.id.tv_user_agreement);
        String strAgreement = context.getString(R.string.me_agreement);
        SpannableString spanStrAgreement = new SpannableString(strAgreement);
        ColorClickSpan agreement1 = new ColorClickSpan("#627EF6");
        agreement1.setOnSpanClickListener(text -> {
            Intent intent = new Intent(context, WebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("webSite", "https://school.example/h5/file/yfUserAgt");
            bundle.putString("title", "用户协议");
            intent.putExtras(bundle);
            context.startActivity(intent);
        });
        ColorClickSpan agreement2 = new ColorClickSpan("#627EF6");
        agreement2.setOnSpanClickListener(text -> {
            Intent intent = new Intent(context, WebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("webSite", "https://school.example/h5/file/yfPrivacyPolicy");
            bundle.putString("title", "隐私政策");
            intent.putExtras(bundle);
            context.startActivity(intent);
        });
        // Each span covers the six characters of the bracketed title, brackets included, starting
        // where indexOf finds it. The string resource must contain both titles, or indexOf yields
        // -1 and the range is invalid.
        spanStrAgreement.setSpan(agreement1, strAgreement.indexOf("《用户协议》"), strAgreement.indexOf("《用户协议》") + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanStrAgreement.setSpan(agreement2, strAgreement.indexOf("《隐私政策》"), strAgreement.indexOf("《隐私政策》") + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        useAgreement.setText(spanStrAgreement);
        // LinkMovementMethod makes the TextView pass taps in its text to clickable spans, so the
        // two links respond.
        useAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initView() {
        mTitlebar = findViewById(R.id.title);
        ivLoginAgreement = findViewById(R.id.iv_login_agreement);
        tvSubmit = findViewById(R.id.tv_submit);
        tvReturn = findViewById(R.id.tv_return);
        btnPhoneCode = findViewById(R.id.btn_phone_code);
        etInputPhone = findViewById(R.id.et_input_phone);
        etInputCode = findViewById(R.id.et_input_code);
        // A name supplied by start() is shown and the field disabled, so codes and activation go
        // to that number only.
        if (userName != null) {
            etInputPhone.setText(userName);
            etInputPhone.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_login_agreement:
                isAgreePay = !isAgreePay;
                updateAgreeView();
                break;
            case R.id.btn_phone_code:// 获取验证码
                String phone = etInputPhone.getPhoneText();
                // Checks run blank first, then format, so an empty field shows the "missing"
                // message rather than "wrong number".
                if (AppUtils.isBlank(phone)) {
                    showToast(getResources().getString(R.string.phone_num_null));
                    return;
                } else if (!AppUtils.isPhoneNumber(phone)) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.phone_num_wrong), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The request is started before the dialog is shown. Its callback dismisses the
                // dialog in both the success and error paths.
                getCheckCode(phone);
                reqDialogShow();
                reqDialog.setProgressText(getString(R.string.is_being_send));
                break;
            case R.id.tv_submit:// 激活账户
                // FastClickUtil decides when a tap counts as a rapid repeat, and such taps are
                // dropped before any other check.
                if (FastClickUtil.isFastClick()) return;
                // The agreement must be ticked before the phone and code are even read.
                if (!isAgreePay) {
                    ToastUtils.showCenter("请先勾选《用户协议》 《隐私政策》");
                    return;
                }
                String mPhone = etInputPhone.getPhoneText();
                String mCode = etInputCode.getText().toString();
                if (AppUtils.isBlank(mPhone)) {
                    showToast(getResources().getString(R.string.phone_num_null));
                    return;
                } else if (!AppUtils.isPhoneNumber(mPhone)) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.phone_num_wrong), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (AppUtils.isBlank(mCode)) {
                    showToast(getResources().getString(R.string.code_null));
                    return;
                } else if (mCode.length() != 4&&mCode.length() != 6) {
                    showToast(getResources().getString(R.string.code_wrong));
                    return;
                }
                activateStatus(mPhone, mCode);
                break;
            case R.id.tv_return:
                finish();
                break;
        }
    }

    /**
     * 激活账户
     *
     * @param phone
     * @param code
     */
    private void activateStatus(String phone, String code) {
        // The dialog opened here is closed by whichever activation callback runs, on both error
        // and response.
        reqDialogShow();
        // Uses the same isNew split as getCheckCode, so a code is verified by the same backend
        // that sent it.
        if (isNew) {
            newActivateStatus(phone, code);
        } else {
            oldActivateStatus(phone, code);
        }
    }


    /**
     * Activation through AccountApi. Server messages come from NetBaseBean.getMsg.
     */
    private void oldActivateStatus(String phone, String code) {
        AccountApi.activateUser(phone, code, new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                ToastUtils.show("激活失败");
                reqDialogDismiss();
            }

            @Override
            public void callback(NetBaseBean netBaseBean) {
                reqDialogDismiss();
                if (netBaseBean.isSuccess()) {
                    // The screen closes before ClickLoginEvent is posted. Whatever handles login
                    // listens on EventBus rather than receiving a result from this Activity.
                    finish();
                    EventBus.getDefault().post(new ClickLoginEvent());
                } else {
                    showToast(netBaseBean.getMsg());
                }
            }
        });
    }

    /**
     * Activation through AccountBiz. It mirrors oldActivateStatus, but reads the message with
     * BaseRespense.getMessage.
     */
    private void newActivateStatus(String phone, String code) {
        AccountBiz.updateActiveMessage(phone, code, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                ToastUtils.show("激活失败");
                reqDialogDismiss();
            }

            @Override
            public void callback(BaseRespense baseRespense) {
                reqDialogDismiss();
                if (baseRespense.isSuccess()) {
                    finish();
                    EventBus.getDefault().post(new ClickLoginEvent());
                } else {
                    showToast(baseRespense.getMessage());
                }
            }
        });
    }

    /**
     * Keeps the icon and submit background in step with isAgreePay. It is only called after the
     * flag is toggled, so the layout's initial look must match false.
     */
    private void updateAgreeView() {
        if (isAgreePay) {
            ivLoginAgreement.setImageResource(R.drawable.ic_select_pay_agreement);
            tvSubmit.setBackground(getResources().getDrawable(R.drawable.bg_shape_login_bt_select));
        } else {
            ivLoginAgreement.setImageResource(R.drawable.ic_pay_agreement);
            tvSubmit.setBackground(getResources().getDrawable(R.drawable.bg_shape_login_bt));
        }
    }

    /**
     * Chooses the SMS backend from isNew, matching the split used in activateStatus.
     */
    private void getCheckCode(String phone) {
        if (isNew) {
            sendSmsCode(phone);
        } else {
            sendSmsCodeOld(phone);
        }
    }

    /**
     * 发送短信接口
     */
    private void sendSmsCode(String phone) {
        AccountBiz.sendSmsCode(phone, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                showToast(getString(R.string.net_error));
                reqDialogDismiss();
            }

            @Override
            public void callback(BaseRespense baseRespense) {
                reqDialogDismiss();
                if (baseRespense.isSuccess()) {
                    showToast(getString(R.string.code_is_send));
                    // A new countdown is bound to the code button only after the server confirms
                    // the send, so a failed send leaves the button as it was.
                    mTimer = new TipPhoneCodeTimerUtils(btnPhoneCode, 60);
                    mTimer.start();
                } else {
                    showToast(baseRespense.getMessage());
                }
            }
        });
    }


    private void sendSmsCodeOld(String phone) {
        new AccountApi();
        // The phone and the literal "6" are passed to AccountApi.sendSmsCode. Success and failure
        // are handled exactly as in sendSmsCode.
        AccountApi.sendSmsCode(phone, "6", new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                showToast(getString(R.string.net_error));
                reqDialogDismiss();
            }

            @Override
            public void callback(NetBaseBean netBaseBean) {
                reqDialogDismiss();
                if (netBaseBean.isSuccess()) {
                    showToast(getString(R.string.code_is_send));
                    mTimer = new TipPhoneCodeTimerUtils(btnPhoneCode, 60);
                    mTimer.start();
                } else {
                    showToast(netBaseBean.getMsg());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
