/*
 * Collects a phone number on the registration screen, checks it against the account service and,
 * when it is not yet registered, requests an SMS code and opens SmsCodeActivity. onClick lets the
 * register button proceed only while the agreement toggle is on. It validates the number and calls
 * getCheckCode to ask whether the account exists; that callback hands over to sendSmsCode, which
 * starts the code screen on success. isAgreePay is the shared state: the agreement icon flips it
 * and updateAgreeView mirrors it in the button and icon drawables. initData must run after
 * initView, because it attaches listeners to the views that initView looks up.
 */
package com.qx.student.activity.passport;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.AccountBiz;
import app.dialog.MessageDialog;
import app.net.ApiRequests;
import widget.ColorClickSpan;
import app.util.AppUtils;

import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.activity.student.WebActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.utils.ToastUtils;
import com.qx.student.widget.PhoneEditText;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView registerBtn;
    private PhoneEditText usernameEdit;
    private ImageView ivRegisterAgreement;
    /**
     * Agreement toggle state; it starts unchecked, so the register button is blocked until the
     * user taps the agreement icon once.
     */
    private Boolean isAgreePay = false;

    /**
     * 判断该账号是否注册
     */
    private void getCheckCode(final String account) {
        // Runs asynchronously, and the progress dialog opened in onClick is dismissed on every
        // outcome. A successful response whose data is the string "true" means the number is
        // taken; any other data, including null, counts as free and moves on to sending the code.
        AccountBiz.isUserRegisteredSecondary(account, new ApiRequests.ResultCallback<BaseRespense>() {

            @Override
            public void onError() {
                // A network failure only closes the dialog, with no message to the user.
                reqDialogDismiss();
            }

            @Override
            public void callback(BaseRespense respense) {
                reqDialogDismiss();
                if (respense.isSuccess()) {
                    if ("true".equals(respense.getData())) {
                        showToast("账号已注册,请登录");
                    } else {
                        sendSmsCode(account);
                    }
                } else {
                    showToast(respense.getMessage());
                }
            }
        });
    }

    private void init() {
        initView();
        initData();
    }

    private void initData() {
        ivBack.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        ivRegisterAgreement.setOnClickListener(this);
        setTextChangedListener();

        // Builds the agreement line with two clickable ranges, each opening WebActivity with a
        // page address and title passed as the extras "webSite" and "title".
        TextView tvUserAgreement = findViewById(R.id.tv_user_agreement);
        String tipAll = context.getString(R.string.login_agreement);
        SpannableString spannableString = new SpannableString(tipAll);
        ColorClickSpan userSpan = new ColorClickSpan("#627EF6");
        userSpan.setOnSpanClickListener(new ColorClickSpan.OnSpanClickListener() {
            @Override
            public void onClick(String text) {
                Intent intent = new Intent(context, WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("webSite", "https://portal.example/h5/file/userAgt");
                bundle.putString("title", "用户协议");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        ColorClickSpan policySpan = new ColorClickSpan("#627EF6");
        policySpan.setOnSpanClickListener(new ColorClickSpan.OnSpanClickListener() {
            @Override
            public void onClick(String text) {
                Intent intent = new Intent(context, WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("webSite", "https://portal.example/h5/file/privacyPolicy");
                bundle.putString("title", "隐私政策");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // Each title, brackets included, is six characters, so the span covers exactly the
        // bracketed text. R.string.login_agreement must contain both titles, because a missing one
        // makes indexOf return -1 and setSpan rejects a negative range.
        spannableString.setSpan(userSpan, tipAll.indexOf("《用户协议》"), tipAll.indexOf("《用户协议》") + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(policySpan, tipAll.indexOf("《隐私政策》"), tipAll.indexOf("《隐私政策》") + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvUserAgreement.setText(spannableString);
        // LinkMovementMethod is what delivers taps on the text to its click spans; without it
        // neither link would respond.
        tvUserAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initView() {
        ivBack =  findViewById(R.id.iv_forget_password_back);
        usernameEdit =  findViewById(R.id.register_tel);
        registerBtn =  findViewById(R.id.register_code_get);
        ivRegisterAgreement = findViewById(R.id.iv_register_agreement);
    }

    private void setTextChangedListener() {
    }

    /**
     * 发送验证码
     *
     * @param mobilePhone 手机号
     */
    private void sendSmsCode(final String mobilePhone) {
        // Shown again here because getCheckCode's callback has already dismissed the dialog before
        // calling this method.
        reqDialogShow();
        AccountBiz.sendSmsCode(mobilePhone, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                showToast(getString(R.string.net_error));
                reqDialogDismiss();
            }

            @Override
            public void callback(BaseRespense respense) {
                reqDialogDismiss();
                if (respense.isSuccess()) {
                    showToast(getString(R.string.code_is_send));
                    // Input type "4" and true make SmsCodeActivity take its registration retry
                    // path and forward type "4" to the password screen.
                    SmsCodeActivity.start(RegisterActivity.this, mobilePhone, "4", true);
                } else {
                    showWarnDialog( respense.getMessage());
                }
            }
        });
    }

    /**
     * 弹窗提示
     */
    private void showWarnDialog(String content) {
        // One-button dialog with an empty title that uses the server message as its body.
        new MessageDialog(this,"",content,false,"",getString(R.string.i_know),false).show();
    }

    private void updateAgreeView() {
        // Button background and agreement icon are always switched together, so both stay in step
        // with isAgreePay.
        if (isAgreePay) {
            registerBtn.setBackground(getResources().getDrawable(R.drawable.bg_shape_login_bt_select));
            ivRegisterAgreement.setImageResource(R.drawable.ic_select_pay_agreement);
        } else {
            ivRegisterAgreement.setImageResource(R.drawable.ic_pay_agreement);
            registerBtn.setBackground(getResources().getDrawable(R.drawable.bg_shape_login_bt));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_forget_password_back:
                finish();
                break;
            case R.id.register_code_get:
                // The agreement must be accepted before any validation or network call happens.
                if (!isAgreePay){
                    ToastUtils.showCenter("请先勾选登录、注册协议");
                    return;
                }
                String phone = AppUtils.getTextNoSpaces(usernameEdit);
                // Blank input and a number failing isPhoneNumber each get their own toast and send
                // nothing.
                if (!AppUtils.isBlank(phone)) {
                    if (AppUtils.isPhoneNumber(phone)) {
                        getCheckCode(phone);
                        // The dialog is opened after the request is queued; the callback, which
                        // runs later, dismisses it.
                        reqDialogShow();
                        reqDialog.setProgressText(getString(R.string.is_being_send));
                    } else {
                        showToast(getResources().getString(R.string.phone_num_wrong));
                    }
                } else {
                    showToast(getResources().getString(R.string.phone_num_null));
                }
                break;
            case R.id.iv_register_agreement:
                // Each tap flips the flag, then updateAgreeView redraws both the button and the
                // icon.
                isAgreePay = !isAgreePay;
                updateAgreeView();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_register);
        // context must be set before init, because initData reads the agreement string through it
        // and the spans start WebActivity with it.
        context = this;
        init();
    }
}
