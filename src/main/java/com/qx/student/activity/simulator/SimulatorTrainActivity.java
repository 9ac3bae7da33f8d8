/*
 * Runs the order form for simulator training: it shows the masked name, masked account id and
 * price passed in by the caller, collects a phone number and SMS code, creates an order, and hands
 * the result to a payment step. onCreate copies the intent extras into fields, then init binds the
 * views before wiring the listeners, because initData reads those view fields. Asking for a code
 * first checks with the server whether the phone already has an order, and only then sends the
 * SMS. Submitting checks the agreement, phone and code, then goes through createOrder to
 * launchPayment. The BaseActivity progress dialog is shown before each request, and every callback
 * path dismisses it.
 */
package com.qx.student.activity.simulator;

import app.api.DistributeBiz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.net.ApiRequests;

import com.gyf.immersionbar.ImmersionBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.activity.student.MainActivity;
import com.qx.student.activity.student.WebActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.SimulatorInfoBean;
import com.qx.student.bean.SimulatorOrderInfoBean;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.TipPhoneCodeTimerUtils;
import com.qx.student.utils.ToastUtils;
import com.qx.student.widget.PhoneEditText;

import app.config.AppConfig;

import app.util.AppUtils;

import app.dialog2.CommonTwoButtonDialog;

import widget.ColorClickSpan;

/**
 * 模拟器培训下单页面
 */
public class SimulatorTrainActivity extends BaseActivity implements View.OnClickListener {

    public ImageView closeIcon;
    public ImageView agreementIcon;
    public TextView submitView;
    public Button phoneCodeButton;
    /**
     * Stays null until an SMS send succeeds, which is why onDestroy checks it before cancelling.
     */
    public TipPhoneCodeTimerUtils phoneCodeTimer;

    public PhoneEditText phoneInput;
    public EditText codeInput;
    public TextView userNameView;
    public TextView idCardView;
    public TextView payMoneyView;

    public View usernameDeleteView;
    public View codeDeleteView;

    //是否同意用户协议
    public Boolean agreed = false;
    public String schoolId;
    /**
     * Null when the launching intent carried no bean; initData, getCheckCode and createOrder each
     * handle that case.
     */
    public SimulatorInfoBean simulatorInfo;
    /**
     * sid, simulatorId and schoolId are not read on this screen; they are only passed unchanged to
     * the order check and order creation requests.
     */
    public String sid;
    public String simulatorId;

    /**
     * The extra keys here must match the ones onCreate reads back; the bean is recovered with
     * getSerializableExtra and a cast.
     */
    public static void launchActivity(Context context, SimulatorInfoBean bean,String schoolId, String sid, String simulatorId) {
        Intent i = new Intent(context, SimulatorTrainActivity.class);
        i.putExtra("bean", bean);
        i.putExtra("schoolId", schoolId);
        i.putExtra("sid", sid);
        i.putExtra("simulatorId", simulatorId);
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulator_train);
        ImmersionBar.with(this).init();
        simulatorInfo = (SimulatorInfoBean) getIntent().getSerializableExtra("bean");
        schoolId = getIntent().getStringExtra("schoolId");
        sid = getIntent().getStringExtra("sid");
        simulatorId = getIntent().getStringExtra("simulatorId");
        // Runs after setContentView, so findViewById in initView can find the layout's views.
        init();
    }

    /**
     * initView must run before initData, because initData sets listeners on the fields that
     * initView assigns.
     */
    public final void init() {
        initView();
        initData();
    }

    public final void initData() {
        AppConfig.targetActivity = MainActivity.class;
        agreementIcon.setOnClickListener(this);
        submitView.setOnClickListener(this);
        phoneCodeButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        usernameDeleteView.setOnClickListener(this);
        codeDeleteView.setOnClickListener(this);

        TextView mTvAgreement = (TextView) findViewById(R.id.tv_user_agreement);
        // The clickable ranges are found with indexOf on the bracketed titles, so this string
        // resource must contain both titles exactly as written below.
        String mText2 = context.getString(R.string.me_agreement);
        SpannableString sb = new SpannableString(mText2);
        ColorClickSpan colorClickSpan = new ColorClickSpan("#627EF6");
        colorClickSpan.setOnSpanClickListener(text -> {
            Intent intent = new Intent(context, WebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("webSite", "https://app.example/h5/file/userAgt");
            bundle.putString("title", "用户协议");
            intent.putExtras(bundle);
            context.startActivity(intent);
        });
        ColorClickSpan colorClickSpan2 = new ColorClickSpan("#627EF6");
        colorClickSpan2.setOnSpanClickListener(text -> {
            Intent intent = new Intent(context, WebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("webSite", "https://app.example/h5/file/privacyPolicy");
            bundle.putString("title", "隐私政策");
            intent.putExtras(bundle);
            context.startActivity(intent);
        });
        // The range runs from the title's start to start plus its length; "《用户协议》" has 6
        // characters, so a title at index 5 gets a span covering 5 to 11, end exclusive.
        sb.setSpan(colorClickSpan, mText2.indexOf("《用户协议》"), mText2.indexOf("《用户协议》")
                + "《用户协议》".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sb.setSpan(colorClickSpan2, mText2.indexOf("《隐私政策》"), mText2.indexOf("《隐私政策》")
                + "《隐私政策》".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvAgreement.setText(sb);
        // Lets the TextView send taps to the spans set above, so each title opens its own
        // WebActivity page.
        mTvAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        // The phone field reports text and focus through its own listener rather than a
        // TextWatcher.
        phoneInput.setOnPhoneEditTextChangeListener((text, hasFocus) -> SimulatorTrainActivity.this.updateUsernameDeleteVisibility(text, hasFocus));

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE, so the delete icon keeps its layout space and the
                // row does not shift while typing.
                if (s.length() > 0) {
                    codeDeleteView.setVisibility(View.VISIBLE);
                } else {
                    codeDeleteView.setVisibility(View.INVISIBLE);
                }
            }
        });
        // 显示从上一页带过来的信息
        if (simulatorInfo != null) {
            // Only the masked forms are shown; createOrder later sends the unmasked username and
            // account id from the same bean.
            userNameView.setText(AppUtils.maskAllButFirst(simulatorInfo.getUsername()));
            idCardView.setText(AppUtils.maskMiddle(simulatorInfo.getAcctId()));
            // A null price shows just "¥"; otherwise trimDecimal formats the price.
            payMoneyView.setText("¥" + (simulatorInfo.getPrice() == null ? "" : AppUtils.trimDecimal(simulatorInfo.getPrice())));
        }
    }

    /**
     * Only the text length decides visibility; hasFocus is ignored.
     */
    private void updateUsernameDeleteVisibility(String text, boolean hasFocus) {
        if (text.length() > 0) {
            usernameDeleteView.setVisibility(View.VISIBLE);
        } else {
            usernameDeleteView.setVisibility(View.INVISIBLE);
        }
    }

    public final void initView() {
        closeIcon = findViewById(R.id.iv_close);
        agreementIcon = findViewById(R.id.iv_login_agreement);
        submitView = findViewById(R.id.tv_submit);
        phoneCodeButton = findViewById(R.id.btn_phone_code);
        phoneInput = findViewById(R.id.et_input_phone);
        codeInput = findViewById(R.id.et_input_code);
        userNameView = findViewById(R.id.tv_user_name);
        idCardView = findViewById(R.id.tv_id_card);
        payMoneyView = findViewById(R.id.tv_pay_money);
        usernameDeleteView = findViewById(R.id.login_username_delete);
        codeDeleteView = findViewById(R.id.login_code_delete);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_login_agreement:
                // The flag only flips on each tap; the submit branch reads it to block or allow
                // the order.
                agreed = !agreed;
                updateAgreeView();
                break;
            case R.id.tv_submit:
                // Taps that come too quickly after an earlier one are dropped, so one press cannot
                // place two orders.
                if (FastClickUtil.isFastClick())
                    return;
                if (!agreed) {
                    ToastUtils.showCenter("请先勾选《用户协议》 《隐私政策》");
                } else {
                    String phoneStr = phoneInput.getPhoneText();
                    String codeStr = codeInput.getText().toString();

                    // Checks run in this order: phone blank, phone format, code blank, code
                    // length. A 5-digit code such as "12345" passes the first three and gets the
                    // code_wrong toast.
                    if (!AppUtils.isBlank(phoneStr)) {
                        if (AppUtils.isPhoneNumber(phoneStr)) {
                            if (AppUtils.isBlank(codeStr)) {
                                showToast(getResources().getString(R.string.code_null));
                            } else {
                                // Only 4- or 6-character codes go on to submitWithCode.
                                if (codeStr.length() == 4 || codeStr.length() == 6) {
                                    submitWithCode(phoneStr, codeStr);
                                } else {
                                    showToast(getResources().getString(R.string.code_wrong));
                                }
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.phone_num_wrong),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        showToast(getResources().getString(R.string.phone_num_null));
                    }
                }
                break;
            case R.id.btn_phone_code:
                String phoneStr = phoneInput.getPhoneText();
                if (!AppUtils.isBlank(phoneStr)) {
                    if (AppUtils.isPhoneNumber(phoneStr)) {
                        // The request is started before the progress dialog appears; the check or
                        // SMS callbacks dismiss it later.
                        getCheckCode(phoneStr);
                        reqDialogShow();
                        reqDialog.setProgressText(getString(R.string.is_being_send));
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.phone_num_wrong),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showToast(getResources().getString(R.string.phone_num_null));
                }
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.login_username_delete:
                phoneInput.setText("");
                break;
            case R.id.login_code_delete:
                codeInput.setText("");
                break;
        }
    }

    /**
     * Sends the SMS only when the server's data is the string "true". Any other data is taken to
     * mean the phone already has an order, and a dialog offers only a button that closes this
     * screen. The skuId is null when no bean was passed.
     */
    public final void getCheckCode(String phone) {
        //判断当前手机号下是否有正常的订单在执行，有的话进行提醒
        DistributeBiz.checkOrderByPhone(simulatorInfo == null ? null : simulatorInfo.getSkuId(), phone,sid,schoolId, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense respense) {
                if (respense.isSuccess()) {
                    try {
                        // The literal comes first, so a null data value takes the reminder branch
                        // instead of throwing.
                        if ("true".equals(respense.getData())){//可以进入下一步
                            // The dialog stays up here; sendPhoneCode's callback dismisses it.
                            sendPhoneCode(phone);
                        }else{
                            reqDialogDismiss();
                            // A blank server message is replaced by a built-in duplicate-payment
                            // text.
                            CommonTwoButtonDialog dialog = new CommonTwoButtonDialog(SimulatorTrainActivity.this,
                                    "重复支付提醒", AppUtils.isBlank(respense.getMessage()) ? "该手机号已存在支付订单,请勿使用同一手机号重复支付" : respense.getMessage(),
                                    "#333333", "", "#333333", "确  定", "", true);
                            dialog.showDialog();
                            dialog.setListener(new CommonTwoButtonDialog.CommonTwoButtonDialogListener() {
                                @Override
                                public void onDialogRightClick() {
                                    // Confirming the reminder closes the order screen rather than
                                    // letting the user try another number.
                                    finish();
                                }

                                @Override
                                public void onDialogLeftClick() {

                                }
                            });
                        }
                    } catch (Exception e) {
                        // Any exception while handling the response ends the attempt with a
                        // generic failure toast.
                        e.printStackTrace();
                        reqDialogDismiss();
                        ToastUtils.show("请求失败");
                    }
                } else {
                    reqDialogDismiss();
                    // A failed response shows the server's own message.
                    ToastUtils.show(respense.getMessage());
                }
            }

            @Override
            public void onError() {
                reqDialogDismiss();
                ToastUtils.show("请求失败");
            }
        });
    }

    /**
     * Only the icon and the submit background change; the submit view stays clickable either way,
     * and onClick enforces the agreement.
     */
    public final void updateAgreeView() {
        if (agreed) {
            agreementIcon.setImageResource(R.drawable.ic_simulator_agree);
            submitView.setBackground(getResources().getDrawable(R.drawable.bg_shape_red_btn_select));
        } else {
            agreementIcon.setImageResource(R.drawable.ic_simulator_no_agree);
            submitView.setBackground(getResources().getDrawable(R.drawable.bg_shape_login_bt));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a countdown that is still running so it does not keep updating the code button
        // after the screen is destroyed.
        if (phoneCodeTimer != null)
            phoneCodeTimer.cancel();
    }

    /**
     * The dialog shown here is dismissed inside createOrder on every outcome, including the
     * null-bean early return.
     */
    public final void submitWithCode(String mobile, String verifyCode) {
        reqDialogShow();
        createOrder(mobile, verifyCode);
    }

    public final void createOrder(String mobile, String verifyCode) {
        // Without the bean there is no skuId or account data to send, so the request is never
        // made.
        if (simulatorInfo == null) {
            reqDialogDismiss();
            showToast("请求失败");
            return;
        }
        // Most order fields come from the passed-in bean; only the phone and code come from the
        // form.
        DistributeBiz.submitSimulatorOrder(simulatorInfo.getSkuId(), simulatorInfo.getUsername(),
                mobile, verifyCode, simulatorInfo.getCityCode(), schoolId,
                simulatorInfo.getAcctId(),simulatorId,sid, new ApiRequests.ResultCallback<BaseRespense>() {
                    @Override
                    public void callback(BaseRespense respense) {
                        // The dialog is dismissed before the result is read, so it closes on both
                        // success and failure.
                        reqDialogDismiss();
                        if (respense.isSuccess()) {
                            try {
                                // Parses the response into the order bean; a parse exception falls
                                // into the generic failure toast.
                                SimulatorOrderInfoBean simulatorOrderInfoBean = respense.getObj(SimulatorOrderInfoBean.class);
                                launchPayment(simulatorOrderInfoBean);
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("请求失败");
                            }
                        } else {
                            showToast(respense.getMessage());
                        }
                    }

                    @Override
                    public void onError() {
                        reqDialogDismiss();
                        showToast("请求失败");
                    }
                });
    }

    /**
     * Passes the order's channel id, order id, amount, order number and request URL to
     * FlutterHelp.gotoMiniProgram; this screen stays open underneath.
     */
    public final void launchPayment(SimulatorOrderInfoBean orderInfoBean) {
        FlutterHelp.gotoMiniProgram(context, orderInfoBean.getChannelId(), orderInfoBean.getOrderId(), orderInfoBean.getPayAmount()
                , orderInfoBean.getOrderNo(), orderInfoBean.getRequestUrl());
    }

    public final void sendPhoneCode(String phone) {
        DistributeBiz.sendSmsCode(phone, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense respense) {
                reqDialogDismiss();
                if (respense.isSuccess()) {
                    showToast(getString(R.string.code_is_send));
                    // Each successful send creates a new timer bound to the code button with 60
                    // and stores it so onDestroy can cancel it.
                    phoneCodeTimer = new TipPhoneCodeTimerUtils(phoneCodeButton, 60);
                    phoneCodeTimer.start();
                } else {
                    showToast(respense.getMessage());
                }
            }

            @Override
            public void onError() {
                reqDialogDismiss();
                showToast("请求失败");
            }
        });
    }
}
