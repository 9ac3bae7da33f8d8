/*
 * Withdrawal screen: the user enters an amount, requests an SMS code and confirms, while a live
 * fee summary sits under the amount field. onCreate must find views first, then read the account
 * bean from the intent, fill the balance and fee text, and finally load the student record and fee
 * tiers that later requests rely on. Each amount edit is normalized in the TextWatcher and passed
 * to calculateServiceMoney, which picks a tier fee and redraws the clickable summary. Confirming
 * requires a prior successful code request, whose order number is sent with the withdrawal.
 */
package com.qx.student.activity.student;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.api.AccountApi;
import app.net.ApiRequests;
import app.util.AppUtils;

import com.rendatro.bean.StudentAccountInfoBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.bean.WithdrawFreeBean;
import com.rendatro.bean.WithdrawPhoneCodeBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.utils.DialogUtils;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.LoginUtils;
import com.qx.student.utils.NumberUtils;
import com.qx.student.utils.PhoneCodeTimerUtils;
import com.qx.student.utils.SpanUtils;
import com.qx.student.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 申请提现界面
 */

public class ApplyWithdrawActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key shared by start, which stores the Parcelable account bean, and getIntentData,
     * which reads it back.
     */
    private static final String KEY_ACCOUNT = "ACCOUNT";
    private TitleBar mTitlebar;
    private StudentAccountInfoBean mAccountBean;
    private TextView mTvEnableWithdrawMoney;
    private TextView mEtWithdrawBankNum;
    private EditText mEtWithdrawMoney;
    private EditText mEtPhoneCode;
    private Button mBtnGetPhoneCode;
    private EditText mEtWithdrawRemark;
    private PhoneCodeTimerUtils mTimer;
    /**
     * Copied from the account bean in getIntentData and sent with the account requests; they stay
     * null when no bean was passed.
     */
    private String mAccountNo;
    private String mChannelId;
    private String mSchoolCode;
    /**
     * 服务费说明
     */
    private TextView mServiceDesTv;

    /**
     * 手续费集合
     */
    private ArrayList<WithdrawFreeBean> mFreeList;
    /**
     * Set by requestData; getPhoneCode returns silently while it is null, and its city code and ID
     * number go into the fee, code and withdrawal requests.
     */
    private StudentBean mStudentInfo;

    /**
     * 计算服务费
     */
    private void calculateServiceMoney(CharSequence s) {
        // Blank input resets the summary to zero fee and zero total; with no tiers loaded the
        // summary is left as it was; otherwise every tier is checked and a later match overwrites
        // an earlier one.
        String money = s.toString().trim();
        double serviceMoney = 0;
        double withdrawMoney = 0;//提现金额
        if (AppUtils.isBlank(money)) {
            setServiceMoney(serviceMoney, withdrawMoney);
            return;
        }
        if (ListUtils.isEmpty(mFreeList)) {
            return;
        }
        withdrawMoney = Double.parseDouble(money);
        for (int i = 0; i < mFreeList.size(); i++) {
            WithdrawFreeBean bean = mFreeList.get(i);
            int minLevel = bean.withdrawFeeMin;
            int maxLevel = bean.withdrawFeeMax;
            // A tier whose minimum exceeds its maximum is an open top tier matching any amount
            // above the minimum; the others match min < amount <= max. With tiers 0-100 fee 1,
            // 100-500 fee 2 and 500-0 fee 5, 300 gives fee 2 and total 302, 600 gives fee 5 and
            // total 605, and exactly 100 falls in the first tier.
            if (minLevel > maxLevel && withdrawMoney > minLevel) {
                serviceMoney = Double.parseDouble("" + bean.fee);
            } else if (minLevel < withdrawMoney && withdrawMoney <= maxLevel) {
                serviceMoney = Double.parseDouble("" + bean.fee);
            }
        }
        // The second argument is the payable total, amount plus fee, not the amount alone.
        setServiceMoney(serviceMoney, withdrawMoney + serviceMoney);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_apply_withdraw);
        initView();
        mTitlebar.bindActivity(this);

        // getIntentData writes the bank number into a view, so it must follow initView; initData
        // then reads mAccountBean, so the account extra has to be present.
        getIntentData();
        initData();

        // Until the fee tiers arrive the summary keeps the zero values set by setServiceText.
        requestData();
    }

    private void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            mAccountBean = getIntent().getExtras().getParcelable(KEY_ACCOUNT);
        }
        // Without the account extra the method returns early, leaving the channel, account and
        // school fields null.
        if (mAccountBean == null) {
            return;
        }
        mChannelId = mAccountBean.getBankChannelId();
        mAccountNo = mAccountBean.getAcctNo();
        mSchoolCode = mAccountBean.getSchoolcode();
        // 银行卡号
        mEtWithdrawBankNum.setText(mAccountBean.getCardnum() + "");
    }

    private void initData() {

        mTvEnableWithdrawMoney.setText("¥" + mAccountBean.getCashAmt());
        setServiceText();
    }

    @Override
    public void onDestroy() {
        // Stops the code countdown started in getPhoneCode before the activity is torn down.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        mTitlebar = (TitleBar) findViewById(R.id.wallet_titlebar);
        // 可使用金额
        mTvEnableWithdrawMoney = (TextView) findViewById(R.id.tv_enable_withdraw_money);
        // 提现银行卡号
        mEtWithdrawBankNum = (TextView) findViewById(R.id.et_withdraw_bank_num);
        // 提现金额
        mEtWithdrawMoney = (EditText) findViewById(R.id.et_withdraw_money);
        mEtPhoneCode = (EditText) findViewById(R.id.et_phone_code);
        // 获取手机验证码
        mBtnGetPhoneCode = (Button) findViewById(R.id.btn_get_phone_code);
        mBtnGetPhoneCode.setOnClickListener(this);
        // 提现备注
        mEtWithdrawRemark = (EditText) findViewById(R.id.et_withdraw_remark);
        // 服务费文案
        mServiceDesTv = (TextView) findViewById(R.id.tv_service_money_des);
        mTvMakeSireWithdraw = (TextView) findViewById(R.id.tv_make_sire_withdraw);
        mTvMakeSireWithdraw.setOnClickListener(this);
    }

    private void requestData() {
        mStudentInfo = LoginUtils.getStudentInfo(this, false);

        // With no stored student the fee tiers are never requested, so the summary keeps its zero
        // values.
        if (mStudentInfo == null) {
            return;
        }

        // Errors and unsuccessful responses are ignored, leaving mFreeList as it was, so fee
        // calculation and the fee dialog stay inactive.
        AccountApi.queryCashOutFee(mChannelId, "1020000", mStudentInfo.getCityCode(), 2, mStudentInfo.getIdNumber(), new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {

            }

            @Override
            public void callback(NetBaseBean bean) {
                if (!bean.isSuccess()) {
                    return;
                }
                try {
                    mFreeList = bean.getArrayData(WithdrawFreeBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Builds the summary: fee and total in red, then an underlined red link that opens the tier
     * dialog; the total is formatted by NumberUtils while the fee is plain double text such as
     * 2.0.
     */
    private void setServiceMoney(double serviceMoney, double withdrawMoenyByService) {
        mServiceDesTv.setText(new SpanUtils()
                .append("服务费").append(serviceMoney + "").setForegroundColor(getResources().getColor(R.color.tab_selected_red))
                .append("元 付款总额").append(NumberUtils.formatFloatNumber(withdrawMoenyByService) + "").setForegroundColor(getResources().getColor(R.color.tab_selected_red))
                .append("元  ").append("查看收费标准").setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        showServiceMoneyDialog();
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(getResources().getColor(R.color.tab_selected_red));
                        ds.setUnderlineText(true);
                    }
                }).create()
        );
    }

    /**
     * 显示服务费Dialog
     */
    private void showServiceMoneyDialog() {
        if (ListUtils.isEmpty(mFreeList)) {
            return;
        }

        DialogUtils.showWithDrawFreeListDialog(this, mFreeList, null);
    }

    /**
     * 服务费说明
     */
    private void setServiceText() {
        // A transparent highlight avoids a colored flash when the link is tapped; the movement
        // method set below is what lets the ClickableSpan receive taps at all.
        mServiceDesTv.setHighlightColor(Color.TRANSPARENT);
        mEtWithdrawMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A leading zero followed by anything but a dot collapses the field to "0", e.g.
                // "05" becomes "0"; setText re-enters this callback, which does the fee
                // calculation, so this pass returns.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1
                        && !s.toString().substring(1, 2).equals(".")) {
                    mEtWithdrawMoney.setText(s.subSequence(0, 1));
                    mEtWithdrawMoney.setSelection(1);
                    return;
                }
                // Input starting with a dot is replaced by "0.", e.g. ".5" becomes "0.", with the
                // cursor placed after it.
                if (s.toString().startsWith(".")) {
                    mEtWithdrawMoney.setText("0.");
                    mEtWithdrawMoney.setSelection(2);
                    return;
                }
                // More than two decimals are cut to two, e.g. "12.345" becomes "12.34"; with no
                // return here, the fee is computed in the re-entered callback and again below for
                // the truncated text.
                if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 2 + 1);
                    mEtWithdrawMoney.setText(s);
                    mEtWithdrawMoney.setSelection(s.length());
                }

                calculateServiceMoney(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        setServiceMoney(0, 0);
        mServiceDesTv.setMovementMethod(LinkMovementMethod.getInstance());

    }

    private TextView mTvMakeSireWithdraw;

    /**
     * Launch entry point; the bean must be Parcelable because it travels in the extras bundle.
     */
    public static void start(Context context, StudentAccountInfoBean bean) {
        Intent intent = new Intent(context, ApplyWithdrawActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_ACCOUNT, bean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Both actions are debounced with FastClickUtil so a rapid second tap is dropped instead
        // of sending a duplicate request.
        switch (v.getId()) {
            case R.id.btn_get_phone_code:
                // 获取手机验证码
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                getPhoneCode();
                break;
            case R.id.tv_make_sire_withdraw:
                // 确认提现
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                withdraw();
                break;
        }
    }

    /**
     * 获取手机验证码
     */
    private void getPhoneCode() {
        String withdrawMoneyStr = mEtWithdrawMoney.getText().toString().trim();
        if (AppUtils.isBlank(withdrawMoneyStr)) {
            ToastUtils.showCenter("请输入提现金额");
            return;
        }
        double withdrawMoney = 0;
        double finalWithdrawAmt = 0;
        try {
            // A value that cannot be parsed keeps the initial 0 and is reported by the same toast
            // as zero or negative amounts.
            finalWithdrawAmt = withdrawMoney = Double.parseDouble(withdrawMoneyStr);
        } catch (Exception e) {
        }

        if (withdrawMoney <= 0) {
            ToastUtils.showCenter("请填写正确的提现金额");
            return;
        }
        if (mStudentInfo == null) {
            return;
        }

        // 请求提现短信验证码
        reqDialogShow();
        AccountApi.cashOutPhoneVerification(mAccountNo, mChannelId, finalWithdrawAmt, mStudentInfo.getIdNumber(), mStudentInfo.getCityCode(), new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(NetBaseBean bean) {
                reqDialogDismiss();
                if (!bean.isSuccess()) {
                    ToastUtils.showCenter(bean.getMsg());
                    return;
                }
                try {
                    // Only the first returned entry is kept, and its messageOrderNo links the
                    // later withdrawal to this code; the 60 countdown starts after any successful
                    // response, even when parsing fails or the list is empty.
                    ArrayList<WithdrawPhoneCodeBean> list = bean.getArrayData(WithdrawPhoneCodeBean.class);
                    if (ListUtils.isNotEmpty(list)) {
                        mPhoneCodeBean = list.get(0);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                mTimer = new PhoneCodeTimerUtils(mBtnGetPhoneCode, 60);
                mTimer.start();
            }
        });
    }

    private WithdrawPhoneCodeBean mPhoneCodeBean;

    /**
     * 提现
     */
    private void withdraw() {
        String withdrawMoneyStr = mEtWithdrawMoney.getText().toString().trim();
        if (AppUtils.isBlank(withdrawMoneyStr)) {
            ToastUtils.showCenter("请输入提现金额");
            return;
        }
        String phoneCode = mEtPhoneCode.getText().toString().trim();
        if (AppUtils.isBlank(phoneCode)) {
            ToastUtils.showCenter("请输入验证码");
            return;
        }
        // A typed code is rejected until a code request has succeeded, since the withdrawal needs
        // the order number stored by getPhoneCode.
        if (mPhoneCodeBean == null) {
            ToastUtils.showCenter("请获取验证码");
            return;
        }
        String remark = mEtWithdrawRemark.getText().toString().trim();
        reqDialogShow();
        // The raw amount text is sent, not the fee-inclusive total; on success the screen closes,
        // on failure the server message is shown.
        AccountApi.withdraw(mChannelId, mAccountNo, withdrawMoneyStr, phoneCode, mPhoneCodeBean.messageOrderNo, mSchoolCode, remark, mStudentInfo.getCityCode(), mStudentInfo.getIdNumber(), new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(NetBaseBean bean) {
                reqDialogDismiss();
                if (!bean.isSuccess()) {
                    ToastUtils.showCenter(bean.getMsg());
                    return;
                }
                ToastUtils.showCenter("提现成功");
                finish();

            }
        });
    }
}
