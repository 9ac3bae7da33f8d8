/*
 * Runs a bank-card binding screen for the logged-in student. onCreate binds the views and requests
 * the account detail. On success it stores the channel id and account number, then runs initData,
 * which reads the city code, fetches the bank list and pre-fills the form. The user then requests
 * an SMS code through bindPersBankCard, whose response supplies mBindApplicationId. The confirm
 * button sends that id with the code to confirmBindPaBankCard. mBankCode and mBankName are shared:
 * the default bank, the popup choice and the card-number lookup each overwrite them, so the last
 * one to run wins.
 */
package com.qx.student.activity.student;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.api.AccountApi;
import app.manager.ActivityStack;
import app.net.ApiRequests;
import app.empty.CommonListPopup;
import app.util.AppPreferences;
import app.util.AppUtils;

import com.rendatro.bean.StudentAccountInfoBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BankCardInfoBean;
import com.qx.student.bean.BindCardInfoBean;
import com.qx.student.bean.CommonInfoBean;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.bean.OpenAccountBankBean;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.LoginUtils;
import com.qx.student.utils.PhoneCodeTimerUtils;
import com.qx.student.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑银行卡
 */
public class BindBankCardActivity extends BaseActivity implements View.OnClickListener {

    private static final String KEY_CHANNEL_ID = "CHANNEL_ID";
    private static final String KEY_ACCTNO = "ACCTNO";
    private static final String KEY_CARD_TYPE = "CARD_TYPE";
    private static final String KEY_ACCOUNT = "ACCOUNT_BEAN";
    private static final String KEY_ID_CARD_NUMBER = "ID_CARD_NUMBER";

    private TitleBar mWalletTitlebar;
    private TextView mTvBankAccountType;
    private EditText mEtAccountName;
    private EditText mEtIdcardNum; // 身份证号
    private TextView mCardTypeTv;  // 卡类型
    private TextView mTvOpenAccountBank;  // 开户银行
    private TextView mBankNameTv;       // 开户银行
    private EditText mEtBankNum;        // 银行账号
    private EditText mEtBankPhone;      // 银行绑定的手机号
    private EditText mEtPhoneCode;      // 验证码
    private Button mBtnGetPhoneCode; // 获取验证码
    private TextView mTvNextWay; // 下一步，完成绑卡

    private String mAccountNo;         // 账户编号
    private String mBankChannelId;      // 银行通道ID
    private String mBindApplicationId;  // 绑定申请编号，即绑卡短验返回的绑定申请编号
    private String mBankCode;           // 银行编码
    private String mBankName;           // 银行名称
    /**
     * Filled in initData from the account's id type via String.valueOf, and sent with the SMS code
     * request.
     */
    private String mCardType;           // 卡类型
    /**
     * Taken from LoginUtils in initData and passed to every AccountApi call here except
     * queryAccountDetail, which reads its city code from AppPreferences.
     */
    private String mCityCode;
    /**
     * Stays null until the account detail arrives; getPhoneCode and completeBindCard return
     * silently while it is null.
     */
    private StudentAccountInfoBean mAccountBean;


    private CommonListPopup mTypePopWindow;
    private List<CommonInfoBean> mCardTypeList = new ArrayList<>(); // 证件类型
    /**
     * Replaced as a whole by each bank list response; setBankName indexes into it.
     */
    private List<OpenAccountBankBean> mBankList = new ArrayList<>(); // 银行列表
    /**
     * A new timer is created on each successful code request; onDestroy cancels the instance held
     * here.
     */
    private PhoneCodeTimerUtils mTimer; // 验证码倒计时

    /**
     * 通过银行卡号获取银行卡信息
     */
    private void checkInputBank() {
        // Runs when the card number field loses focus, so the lookup follows the last edit.
        String bankcard = mEtBankNum.getText().toString().trim();
        if (AppUtils.isBlank(bankcard)) return;
        AccountApi.queryBankCardBin(bankcard, mCityCode, new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void callback(NetBaseBean bean) {
                // Failed responses, parse exceptions and network errors are all ignored, so the
                // current bank selection is left as it was.
                if (!bean.isSuccess()) return;
                try {
                    List<BankCardInfoBean> arrayData = bean.getArrayData(BankCardInfoBean.class);
                    if (ListUtils.isNotEmpty(arrayData)) {
                        // Only the first match is used, and it overwrites any bank picked from the
                        // popup.
                        BankCardInfoBean infoBean = arrayData.get(0);
                        mBankCode = infoBean.bankCode;
                        mBankName = infoBean.bankName;
                        mBankNameTv.setText(mBankName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * 完成绑卡
     */
    private void completeBindCard() {
        // Returns before any toast if the account detail has not loaded.
        if (mAccountBean == null) return;
        String phoneCode = mEtPhoneCode.getText().toString().trim();
        if (AppUtils.isBlank(phoneCode)) {
            ToastUtils.showCenter("请输入验证码"); // 验证码
            return;
        }
        // mBankCode comes from the bank list default, the popup or the card lookup; a blank value
        // means none of these has succeeded.
        if (AppUtils.isBlank(mBankCode)) {
            ToastUtils.showCenter("请选择银行名称"); // 银行名称
            return;
        }
        String bankcard = mEtBankNum.getText().toString().trim();
        if (AppUtils.isBlank(bankcard)) {
            ToastUtils.showCenter("请输入银行账号"); // 银行账号
            return;
        }

        // The dialog is dismissed on both the callback and onError paths.
        reqDialogShow();
        // mBindApplicationId is the value stored from the bindPersBankCard response in
        // getPhoneCode.
        AccountApi.confirmBindPaBankCard(mBindApplicationId, phoneCode, mCityCode, mAccountNo, mAccountBean.getIdnum(), mBankCode, mBankChannelId, bankcard, new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void callback(NetBaseBean result) {
                reqDialogDismiss();
                if (!result.isSuccess()) {
                    ToastUtils.showCenter(result.getMsg());
                    return;
                }
                ToastUtils.showCenter("绑定银行卡成功");
                try {
                    // The account-opening screens left in ActivityStack beneath this one are
                    // closed. Any exception from the stack is swallowed so
                    // that finish() below still runs.
                    Activity current = ActivityStack.getInstance().currentActivity();
                    if (current != null) {
                        // Closes open instances of the two account-opening screens by class, so
                        // returning from this screen does not land back in the opening flow.
                        ActivityStack.getInstance().finishActivity(OpenAccountActivity.class);
                        ActivityStack.getInstance().finishActivity(OpenAccountChannelActivity.class);
                    }
                } catch (Exception ignored) {
                }
                finish();
            }

            @Override
            public void onError() {
                reqDialogDismiss();
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getPhoneCode() {
        if (mAccountBean == null) return;
        String bankPhone = mEtBankPhone.getText().toString().trim();
        if (AppUtils.isBlank(bankPhone)) {
            ToastUtils.showCenter("手机号码不能为空"); // 手机号码
            return;
        }
        String bankcard = mEtBankNum.getText().toString().trim();
        if (AppUtils.isBlank(bankcard)) {
            ToastUtils.showCenter("请输入银行账号"); // 银行账号
            return;
        }
        // This checks mBankName, while completeBindCard checks mBankCode; setBankName and the card
        // lookup set both together.
        if (AppUtils.isBlank(mBankName)) {
            ToastUtils.showCenter("请选择银行名称"); // 银行名称
            return;
        }

        StudentBean studentBean = LoginUtils.getStudentInfo(this, false);
        // Returns before the dialog is shown if no login info is stored.
        if (studentBean == null) return;

        reqDialogShow();
        String accountBankNo = bankcard;
        AccountApi.bindPersBankCard(mAccountBean.getIdnum(), bankPhone, mAccountBean.getStudentname(), mAccountNo, mBankChannelId, mBankCode, mBankName, accountBankNo, mCityCode, mCardType, new ApiRequests.ResultCallback<NetBaseBean>() {

            @Override
            public void callback(NetBaseBean bean) {
                reqDialogDismiss();
                if (bean.isSuccess()) {
                    // The countdown starts only on success; a failed request leaves the button
                    // free for a retry.
                    mTimer = new PhoneCodeTimerUtils(mBtnGetPhoneCode, 60);
                    mTimer.start();
                    try {
                        ArrayList<BindCardInfoBean> arrayData = bean.getArrayData(BindCardInfoBean.class);
                        if (ListUtils.isNotEmpty(arrayData)) {
                            BindCardInfoBean bindCardInfoBean = arrayData.get(0);
                            // Needed later by completeBindCard to confirm this binding request.
                            mBindApplicationId = bindCardInfoBean.bindApplicationId;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showCenter(bean.getMsg());
                }
            }

            @Override
            public void onError() {
                reqDialogDismiss();
            }
        });
    }

    /**
     * Called only from the account detail callback, so mAccountBean, mBankChannelId and mAccountNo
     * are already set here.
     */
    private void initData() {
        mWalletTitlebar.bindActivity(this);

        mEtIdcardNum.setInputType(InputType.TYPE_CLASS_NUMBER); // 只允许输入数字
        // Accepts digits plus x, y and z in either case, capped at 20 characters by the filter
        // below.
        mEtIdcardNum.setKeyListener(DigitsKeyListener.getInstance("0123456789xyzXYZ")); // 允许的字符
        InputFilter[] inputFilters = {new InputFilter.LengthFilter(20)}; // 长度限制
        mEtIdcardNum.setFilters(inputFilters);

        StudentBean studentBean = LoginUtils.getStudentInfo(this, false);
        // Without login info the bank list is never requested and the form is not pre-filled.
        if (studentBean == null) return;
        mCityCode = studentBean.getCityCode(); // 学员城市编码

        // Must come after mCityCode is set, because the request sends it.
        requestBankList();// 获取银行列表

        mEtBankNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkInputBank();// 输入完成查询银行卡信息
                }
            }
        });

        // 以下使用请求到的账户数据
        mEtAccountName.setText("" + mAccountBean.getStudentname());
        mEtIdcardNum.setText("" + mAccountBean.getIdnum());
        mCardType = String.valueOf(mAccountBean.getIdtype());
        mCardTypeTv.setText(mAccountBean.getCardTypeDes());
        // Defaults the bank phone to the login account value; the user can edit it.
        mEtBankPhone.setText(studentBean.getUserAccout());
    }

    /**
     * Must run before any network callback, because the callbacks write to these views.
     */
    private void initView() {
        mWalletTitlebar = findViewById(R.id.wallet_titlebar);
        mTvBankAccountType = findViewById(R.id.tv_bank_account_type);
        mTvOpenAccountBank = findViewById(R.id.tv_open_account_bank);
        mEtAccountName = findViewById(R.id.et_open_account_name);
        mEtIdcardNum = findViewById(R.id.et_idcard_num);
        mBankNameTv = findViewById(R.id.tv_choose_open_account_bank);
        mEtBankNum = findViewById(R.id.et_bank_num);
        mEtBankPhone = findViewById(R.id.et_bank_phone);
        mEtPhoneCode = findViewById(R.id.et_phone_code);
        mBtnGetPhoneCode = findViewById(R.id.btn_get_phone_code);
        mBtnGetPhoneCode.setOnClickListener(this);
        mTvNextWay = findViewById(R.id.tv_next_way);
        mTvNextWay.setOnClickListener(this);
        mCardTypeTv = findViewById(R.id.tv_idcard_type);
        mCardTypeTv.setOnClickListener(this);
        mBankNameTv.setOnClickListener(this);
    }

    /**
     * 请求账户数据
     */
    private void requestAccountData() {
        // Read from AppPreferences rather than LoginUtils; the id number and city code key the
        // lookup.
        StudentBean studentBean = AppPreferences.getStudentInfo(this);
        reqDialogShow();
        AccountApi.queryAccountDetail(studentBean.getIdNumber(), studentBean.getCityCode(), new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void callback(NetBaseBean bean) {
                reqDialogDismiss();
                if (!bean.isSuccess()) {
                    ToastUtils.showCenter(bean.getMsg());
                    return;
                }
                try {
                    ArrayList<StudentAccountInfoBean> arrayData = bean.getArrayData(StudentAccountInfoBean.class);
                    // An empty result leaves mAccountBean null, which keeps both submit actions
                    // inactive.
                    if (ListUtils.isEmpty(arrayData)) return;
                    mAccountBean = arrayData.get(0);
                    if (mAccountBean == null) return;
                    mBankChannelId = mAccountBean.getBankChannelId();
                    mAccountNo = mAccountBean.getAcctNo();
                    // initData runs only after a successful response, so the form stays empty if
                    // this request fails.
                    initData();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                reqDialogDismiss();
            }
        });
    }

    /**
     * 获取银行列表
     */
    private void requestBankList() {
        // Called from initData and again from showBankPopWindow while the list is empty.
        AccountApi.queryAvailableCardList(mBankChannelId, mCityCode, new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void callback(NetBaseBean bean) {
                if (!bean.isSuccess()) return;
                try {
                    mBankList = bean.getArrayData(OpenAccountBankBean.class);
                    // Selects the first bank by default, replacing any earlier choice or card
                    // lookup result.
                    setBankName(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * 设置银行名称
     */
    private void setBankName(int pos) {
        // On an empty list only the text is cleared; mBankCode and mBankName keep their previous
        // values.
        if (ListUtils.isEmpty(mBankList)) mBankNameTv.setText("");
        else {
            // pos is an index into mBankList; the popup list is built in the same order, so popup
            // position 2 selects mBankList.get(2).
            mBankNameTv.setText(mBankList.get(pos).bankName);
            mBankCode = mBankList.get(pos).bankCode;
            mBankName = mBankList.get(pos).bankName;
        }
    }

    /**
     * 显示银行列表
     */
    private void showBankPopWindow() {
        // With no banks loaded this only starts a fetch; the user has to tap again to see the
        // popup.
        if (ListUtils.isEmpty(mBankList)) {
            requestBankList();
            return;
        }
        // Adapts each bank to a code/name pair for the generic popup, keeping the list order.
        List<CommonInfoBean> showList = new ArrayList<>();
        for (OpenAccountBankBean openAccountBankBean : mBankList) {
            showList.add(new CommonInfoBean(openAccountBankBean.bankCode, openAccountBankBean.bankName));
        }
        CommonListPopup pop = new CommonListPopup(this, showList);
        pop.setListener(new CommonListPopup.ItemClickListener() {
            @Override
            public void onItemClick(@NonNull View view, int pos) {
                setBankName(pos);
            }
        });
        pop.show(mBankNameTv);
    }

    /**
     * Passes no extras; all data is loaded from the network after creation.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BindBankCardActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The two network actions are guarded against repeated taps; the bank picker is not.
        switch (v.getId()) {
            case R.id.btn_get_phone_code: // 获取验证码
                if (FastClickUtil.isFastClick()) return;
                getPhoneCode();
                break;
            case R.id.tv_next_way:
                if (FastClickUtil.isFastClick()) return;
                completeBindCard();
                break;
            case R.id.tv_choose_open_account_bank: // 选择银行
                showBankPopWindow();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bank_card);

        initView();

        // Starts the chain that ends in initData; nothing is filled in until that response
        // arrives.
        requestAccountData();

    }

    @Override
    public void onDestroy() {
        // Stops the countdown before the activity goes away, so it no longer updates the button.
        if (mTimer != null) mTimer.cancel();
        super.onDestroy();
    }
}
