/*
 * Collects personal and bank card details for bankType "1" channels and opens the account in three
 * server steps. initView binds the form and builds the clickable agreement text. initData then
 * fills the name, account name and id number from the stored student record. The code button
 * validates the form, snapshots the phone, id and card number, and runs the card-bin lookup; when
 * that returns a card, it requests an SMS code and keeps the returned captchaNo. Once the
 * agreement is ticked, the next button sends that captchaNo, the typed code and the snapshot to
 * open the account. On success it opens OpenZsBankSuccessActivity and finishes.
 */
package com.qx.student.activity.student;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.AccountApi;
import app.net.ApiRequests;
import app.util.AppPreferences;
import app.util.AppUtils;

import cn.lansatec.libproject.util.LogUtils;

import com.rendatro.bean.AvailableBankListBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BankCardInfoBean;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.bean.ZsBankMsgBean;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.PhoneCodeTimerUtils;
import com.qx.student.utils.ToastUtils;
import com.qx.student.widget.EditTextItem;

import java.util.List;

import org.json.JSONException;

import widget.ColorClickSpan;

public class OpenZsBankActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Same extra strings as OpenAccountActivity, so the channel screen fills both with identical
     * keys.
     */
    private static final String KEY_CHANNEL_ID = "CHANNEL_ID";
    private static final String KEY_CHANEL_NAME = "CHANEL_NAME";
    private static final String KEY_SCHOOL_CODE = "SCHOOL_CODE";
    private String mSchoolCode;
    private TitleBar aTitleBar;
    private EditTextItem eti_type;
    private EditTextItem eti_name;
    private EditTextItem eti_card_type;
    private EditTextItem eti_card_id;
    private EditTextItem eti_bank_card_name;
    private EditTextItem eti_phone;
    private EditTextItem eti_bank_card_num;
    private Button btn_get_phone_code;
    private TextView tv_next,tv_bank_name;
    /**
     * Stored student record; when it is null the name fields stay empty and null city codes are
     * sent, except in avaibleBankList, which reads it directly.
     */
    private StudentBean studentBean;
    private ImageView ivLoginAgreement;
    /**
     * Toggled by the agreement icon; the next button refuses to open an account while it is false.
     */
    private Boolean isAgreePay = false;
    private EditText et_phone_code;
    private String bankChannelId;
    private String bankChannelName;
    /**自己后台返回的短信验证码唯一标识*/
    private String captchaNo;
    /**
     * Created anew on each successful code send, counting 60 seconds on the code button.
     */
    private PhoneCodeTimerUtils mTimer;

    /**
     * mPhone, mAccId and mBankNo are captured when the code is requested and reused when opening
     * the account. Edits made after requesting the code are therefore not sent with the opening
     * request. mBankName only feeds the bank label.
     */
    private String mBankName;
    private String mPhone;
    private String mAccId;
    private String mBankNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zsbank_open);
        // initView runs before initData because initData writes into the EditTextItem views that
        // initView looks up.
        init();
    }


    private void init(){
        initView();
        initData();
    }

    private void initData() {
        if (getIntent() != null) {
            bankChannelName = getIntent().getStringExtra(KEY_CHANEL_NAME);
            bankChannelId = getIntent().getStringExtra(KEY_CHANNEL_ID);
            mSchoolCode = getIntent().getStringExtra(KEY_SCHOOL_CODE);
        }
        aTitleBar.bindActivity(this);
        /**获取用户信息*/
        studentBean = AppPreferences.getStudentInfo(OpenZsBankActivity.this);
        // Without a stored record these fields are left for the user to fill; isLegal still
        // demands the id number, card number and phone.
        if (studentBean != null) {
            eti_name.getInputEt().setText(studentBean.getFullName());
            eti_bank_card_name.getInputEt().setText(studentBean.getFullName());
            eti_card_id.getInputEt().setText(studentBean.getIdNumber());
        }
    }

    private void initView(){
        aTitleBar = findViewById(R.id.about_title);
        eti_type = findViewById(R.id.eti_type);
        eti_type.getInputEt().setText("个人银行账户");
        eti_name = findViewById(R.id.eti_name);
        eti_card_type = findViewById(R.id.eti_card_type);
        eti_card_type.getInputEt().setText("身份证");
        eti_card_id = findViewById(R.id.eti_card_id);
        eti_bank_card_name = findViewById(R.id.eti_bank_card_name);
        eti_phone = findViewById(R.id.eti_phone);
        eti_bank_card_num = findViewById(R.id.eti_bank_card_num);
        tv_bank_name = findViewById(R.id.tv_bank_name);
        et_phone_code = findViewById(R.id.et_phone_code);
        btn_get_phone_code = findViewById(R.id.btn_get_phone_code);
        tv_next = findViewById(R.id.tv_next);
        ivLoginAgreement = findViewById(R.id.iv_login_agreement);

        TextView textView = findViewById(R.id.tv_bank_agreement);
        // The bank_agreement string must contain both 《用户协议》 and 《隐私政策》. Each marker is six
        // characters long, so a marker starting at index 12 gets a span from 12 to 18, end
        // exclusive.
        String text = getString(R.string.bank_agreement);
        SpannableString  spannableString = new SpannableString(text);

        // Each span opens WebActivity with its own page address and title, passed in the "webSite"
        // and "title" extras.
        ColorClickSpan cspan = new ColorClickSpan("#FF6D3C");
        cspan.setOnSpanClickListener(new ColorClickSpan.OnSpanClickListener() {
            @Override
            public void onClick(String tag) {
                Intent intent = new Intent(OpenZsBankActivity.this,WebActivity.class);
                Bundle b = new Bundle();
                String site = "https://portal.example/h5/file/userAgt";
                b.putString("webSite",site);
                b.putString("title","用户协议");
                intent.putExtras(b);
                startActivity(intent);
            }
        });

        ColorClickSpan cspan1 = new ColorClickSpan("#FF6D3C");
        cspan1.setOnSpanClickListener(new ColorClickSpan.OnSpanClickListener() {
            @Override
            public void onClick(String tag) {
                Intent intent = new Intent(OpenZsBankActivity.this,WebActivity.class);
                Bundle b = new Bundle();
                String site = "https://portal.example/h5/file/privacyPolicy";
                b.putString("webSite",site);
                b.putString("title","隐私政策");
                intent.putExtras(b);
                startActivity(intent);
            }
        });
        spannableString.setSpan(cspan,text.indexOf("《用户协议》"),text.indexOf("《用户协议》") + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(cspan1,text.indexOf("《隐私政策》"),text.indexOf("《隐私政策》") + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // LinkMovementMethod is what lets the spans receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        tv_next.setOnClickListener(this);
        ivLoginAgreement.setOnClickListener(this);
        btn_get_phone_code.setOnClickListener(this);

    }

    public static void start(Context context, String id, String name, String code) {
        Intent intent = new Intent(context, OpenZsBankActivity.class);
        intent.putExtra(KEY_CHANNEL_ID, id);
        intent.putExtra(KEY_CHANEL_NAME, name);
        intent.putExtra(KEY_SCHOOL_CODE, code);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Next opens the account, the code button starts the lookup-then-SMS chain, and the
        // agreement icon toggles consent.
        switch (view.getId()){
            case R.id.tv_next:
                // When FastClickUtil reports a fast click, the tap is ignored before any other
                // check.
                if(FastClickUtil.isFastClick()){
                    return;
                }
                if(!isAgreePay){
                    ToastUtils.showCenter("请先用户、隐私协议");
                    return;
                }
                openBankAccount();
                break;
            case R.id.btn_get_phone_code:
                if(FastClickUtil.isFastClick()){
                    return;
                }
                /**查卡Bin接口*/
                queryBankCardBin();
                break;
            case R.id.iv_login_agreement:
                // Each tap flips consent and repaints both the icon and the next button colour to
                // match.
                isAgreePay = !isAgreePay;
                updateAgreeView();
                break;
            default:
                break;
        }
    }

    private void updateAgreeView() {
        if (isAgreePay) {
            ivLoginAgreement.setImageResource(R.drawable.ic_select_pay_agreement);
            tv_next.setBackgroundColor(Color.parseColor("#ffe73c2f"));
        } else {
            ivLoginAgreement.setImageResource(R.drawable.ic_pay_agreement);
            // The gray colour only marks the unagreed state; the click is still handled and
            // answered with a toast.
            tv_next.setBackgroundColor(getResources().getColor(R.color.gray));
        }
    }


    /**
     * Checks the id number, card number and phone in that order, toasting for the first blank one
     * and returning false.
     */
    private boolean isLegal(){
        if(AppUtils.isBlank(eti_card_id.getInputText())){
            ToastUtils.show("身份证号不能为空");
            return false;
        }
        if(AppUtils.isBlank(eti_bank_card_num.getInputText())){
            ToastUtils.show("银行卡号不能为空");
            return false;
        }
        if(AppUtils.isBlank(eti_phone.getInputText())){
            ToastUtils.show("手机号号不能为空");
            return false;
        }
        return true;
    }


    /**查卡bin查询bankName*/
    private void queryBankCardBin(){
        if(!isLegal()){
            return;
        }
        // Either callback dismisses the dialog; on success, sendCode shows it again for the second
        // request.
        reqDialogShow();
        // Snapshot used later by openBankAccount, taken before the lookup is sent.
        mPhone = eti_phone.getInputText();
        mAccId = eti_card_id.getInputText();
        mBankNo = eti_bank_card_num.getInputText();
        // The city code is null when no student record is stored.
        AccountApi.queryBankCardBin(mBankNo, studentBean == null ? null : studentBean.getCityCode(),
                new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();

            }
            @Override
            public void callback(NetBaseBean bean) {
                reqDialogDismiss();
                if (bean.isSuccess()) {
                    try {
                        List<BankCardInfoBean> arrayData = bean.getArrayData(BankCardInfoBean.class);
                        // An empty result ends the chain quietly: no SMS is requested and no toast
                        // is shown.
                        if (ListUtils.isNotEmpty(arrayData)) {
                            BankCardInfoBean bankCardInfoBean = arrayData.get(0);
                            mBankName = bankCardInfoBean.bankName;
                            if (AppUtils.isNotBlank(mBankName)) {
                                tv_bank_name.setText("(" + mBankName + ")");
                            }
                            /**发送短信验证码*/
                            sendCode();
                        }
                    } catch (Exception e) {
                        // This catch also covers anything thrown synchronously inside sendCode,
                        // which then shows the card-parse message.
                        e.printStackTrace();
                        ToastUtils.show("银行卡信息解析失败");
                    }

                }else{
                    ToastUtils.show(bean.getMsg());
                }
            }
        });
    }
    /**发送短信验证码*/
    private void sendCode() {
        // Validated again because the fields may have changed while the lookup was pending. The
        // live field values, not the snapshot, go into the SMS request.
        if(!isLegal()){
            return;
        }
        AccountApi.sendZsMessage("0",eti_phone.getInputText(),eti_card_id.getInputText(),
                eti_bank_card_num.getInputText(),null,null,studentBean == null ? null : studentBean.getCityCode(),
                new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(NetBaseBean bean) {
                reqDialogDismiss();
                if (bean.isSuccess()) {
                    try {
                        List<ZsBankMsgBean> arrayData = bean.getArrayData(ZsBankMsgBean.class);
                        if (ListUtils.isNotEmpty(arrayData)) {
                            ZsBankMsgBean zsBankMsgBean = arrayData.get(0);
                            // A new captchaNo replaces any earlier one, so openBankAccount always
                            // sends the most recent identifier.
                            captchaNo = zsBankMsgBean.getCaptchaNo();
                            /**开始计时*/
                            mTimer = new PhoneCodeTimerUtils(btn_get_phone_code, 60);
                            mTimer.start();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.show("短信验证码发送失败");
                    }
                }else{
                    ToastUtils.show(bean.getMsg());
                }
            }
        });
        // The request dialog is shown here and dismissed by either callback.
        reqDialogShow();
    }


    private void avaibleBankList(){
        // Requires a non-null studentBean, since its city code and id number are read without a
        // check; a successful list is parsed but not stored.
        AccountApi.queryAvailableBankList(studentBean.getCityCode(), 1, studentBean.getIdNumber(), new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();
                LogUtils.LOGE("sss","请求失败：");
            }
            @Override
            public void callback(NetBaseBean bean) {
                reqDialogDismiss();
                LogUtils.LOGE("sss","请求成功："+bean.toString());
                if (bean.isSuccess()) {
                    try {
                        bean.getArrayData(AvailableBankListBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    ToastUtils.show(bean.getMsg());
                }
            }
        });
        reqDialogShow();
    }


    /**开户*/
    private void openBankAccount() {
        /**短信验证码为空*/
        if (AppUtils.isBlank(captchaNo)) {
            ToastUtils.show("请先获取短信验证码");
            return;
        }
        /**用户输入的短信验证码*/
        if (AppUtils.isBlank(et_phone_code.getText().toString())) {
            ToastUtils.show("请输入短信验证码");
            return;
        }
        // Opening needs both the server captchaNo and the typed code. The channel id and name come
        // from the intent, while the phone, id and card number come from the queryBankCardBin
        // snapshot.
        AccountApi.openZsBankAccount(captchaNo, et_phone_code.getText().toString(), bankChannelId, bankChannelName,
                mPhone, mAccId, mBankNo, studentBean == null ? null : studentBean.getCityCode(), new ApiRequests.ResultCallback<NetBaseBean>() {
                    @Override
                    public void onError() {
                        reqDialogDismiss();
                    }

                    @Override
                    public void callback(NetBaseBean bean) {
                        reqDialogDismiss();
                        if (bean.isSuccess()) {
                            // Success replaces this form with the success screen, so going back
                            // does not return to the filled form.
                            startActivity(new Intent(OpenZsBankActivity.this, OpenZsBankSuccessActivity.class));
                            finish();
                        }else{
                            // On failure the form stays filled, so the user can retry with the
                            // same captchaNo or request a new code.
                            ToastUtils.show(bean.getMsg());;
                        }
                    }
                });
        reqDialogShow();
    }

}
