/*
 * Payment screen that charges one amount through a method the student picks from a list loaded
 * from the server. A static start method fixes the payment kind in the Intent, and getIntentData
 * reads it back. On every resume the screen loads the account (for kinds whose channel id comes
 * from the account) and then the fee list, and initPayTypeList turns the fee rows into the rows
 * the adapter shows. Tapping the pay button sends the request to the endpoint for that kind
 * through submitPayByWay. Depending on the method, it then opens a WeChat mini program, opens a
 * web page, or shows a success dialog.
 */
package com.qx.student.activity.student;

import app.adapter.PayWayAdapter;
import app.api.AccountApi;
import app.api.PayBiz;
import app.api.StudentApi;
import app.dialog.MessageDialog;
import app.net.ApiRequests;
import app.util.AppPreferences;
import app.util.AppUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lansatec.libproject.util.LogUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.rendatro.bean.ChoosePayWayBean;
import com.rendatro.bean.StudentAccountInfoBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.bean.WithdrawFreeBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.AgreePaySendSmsBean;
import com.qx.student.bean.AgreementBankBean;
import com.qx.student.bean.AgreementBankResultBean;
import com.qx.student.bean.AgreementPayResultBean;
import com.qx.student.bean.AppointmentPayResultBean;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.bean.OrderPayResultBean;
import com.qx.student.bean.PayOrderParams;
import com.qx.student.bean.SimulationPayResultBean;
import com.qx.student.bean.ZsBankMsgBean;
import com.qx.student.utils.BigDecimalUtils;
import com.qx.student.utils.DialogUtils;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.LoginUtils;
import com.qx.student.utils.PhoneCodeTimerUtils;
import com.qx.student.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.manager.ActivityStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;

import listener.AgreePayListener;
import listener.BindCardListener;
import listener.SendCodeListener;

/**
 * 钱包支付
 */
public class WalletPayActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "WalletPayActivity";
    private TitleBar mWalletTitlebar;
    private TextView mTvPayLastTime;
    private TextView mTvPayMoney;
    private RecyclerView mRecyclerView;
    private TextView mTvWalletPayMoney;
    /**
     * Rows shown by the adapter. initAdapter hands this same list to PayWayAdapter, and
     * initPayTypeList clears and refills it in place, so mSelectPosition always indexes into it.
     */
    private List<ChoosePayWayBean> mList = new ArrayList<>();
    private PayWayAdapter mAdapter;
    /**
     * Index into mList of the chosen row; -1 means nothing chosen yet. onClick refuses to submit
     * while it is -1. The isXxxPay helpers index mList with it directly.
     */
    private int mSelectPosition = -1;
    private CountDownTimer mCountDownTimer;
    private StudentAccountInfoBean mAccountBean;//帐户信息
    /**
     * Raw fee rows from queryCashOutFee. An empty or null value makes onPayChannelSelected fetch
     * them again before showing the bank picker.
     */
    private List<WithdrawFreeBean> mFreeList;
    public List<AgreementBankBean> mAgreePayFreeList = new ArrayList<>();//添加的银行卡列表
    /**
     * Only the B2C rows of the fee list; it feeds the bank picker in showPayDialog, and a picked
     * position indexes back into it.
     */
    public List<WithdrawFreeBean> mBankFreeList = new ArrayList<>();
    /**
     * mBankCode is set when a bank is picked in showPayDialog and is sent as the bank code for B2C
     * submissions. mBusinessId and mBusinessType come from the Intent.
     */
    private String mBankCode = "", mBusinessId = "", mBusinessType = "";
    private static final String KEY_PAY_MONEY = "PAY_MONEY";
    /**
     * Base amount before fees, read from the Intent or from mPayParams; every fee figure is
     * computed against it.
     */
    private double mPayMoney = 0;
    private static final String KEY_PAY_TYPE = "PAY_TYPE";
    private static final int PAY_TYPE_ORDER = 1;
    private static final int PAY_TYPE_APPOINTMENT = 2;
    private static final int PAY_TYPE_SIMULATION = 3;
    private static final int PAY_TYPE_ORDER_WZ = 4;
    private static final int PAY_TYPE_ORDER_ZS_BANK = 5;
    /**
     * Chooses the endpoint in submitPayByWay and the channel-id source in getChannelId. It stays
     * PAY_TYPE_ORDER when the Intent has no extras, and it becomes 0 if extras exist but carry no
     * PAY_TYPE key.
     */
    private int mPayType = PAY_TYPE_ORDER;
    //应用跳转支付的URL必须传递
    private static final String RETURN_URL = "https://pay.example:1444/sys/bank_result.html";
    private static final String KEY_BANK_CHANNEL_ID = "BANK_CHANNEL_ID";
    private static final String KEY_BUSINESS_TYPE = "BUSINESS_TYPE";
    private static final String KEY_BUSINESS_ID = "BUSINESS_ID";
    private static final String KEY_ORDER_ID = "ORDER_ID";
    private static final String KEY_PARAMS = "PARAMS";
    /**
     * Filled from the Intent only for PAY_TYPE_SIMULATION and PAY_TYPE_ORDER_WZ; getChannelId
     * returns it only for those two kinds.
     */
    private String mBankChannelId = "";
    private String mPayFree, mOrderId;
    private StudentBean mStudentInfo;
    private PayOrderParams mPayParams;
    /**
     * mTransMethod holds the payModel of the selected row. submitPay and every isXxxPay helper
     * overwrite it. wxBankCode is the bank code of the last WeixinProgram fee row.
     */
    private String mTransMethod = "", wxBankCode;
    /**
     * Fee rates kept as strings. They start at "0", so before any fee list arrives the shown fee
     * for WeChat or ZSWithHold is zero.
     */
    private String wxFree = "0", zsFee = "0";
    /**
     * Result of the last successful agreement-pay SMS request; its signNo, traderOrderNo and
     * orderSendTime go into the submit call. It is cleared whenever another card is picked, which
     * forces a new code.
     */
    private AgreePaySendSmsBean mAgreePaySendSmsBean;
    /**
     * One countdown shared by the agreement-pay and ZSWithHold code dialogs; each send-code tap
     * replaces it.
     */
    private PhoneCodeTimerUtils mTimer = null;
    private AgreementBankBean mAgreeBankFreeBean;//选中的添加的银行卡
    /**
     * Captcha number returned by zsBankSendMsg; only submitPayByAppointment sends it.
     */
    private String captchaNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The views must be bound before initData writes the amount, and getIntentData must run
        // before initData because initData formats mPayMoney or mPayParams.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_wallet_pay);
        initViewById();
        getIntentData();
        initData();
    }

    /**
     * Each payment kind reads a different set of extras. Keys a kind does not read keep their
     * field defaults, for example "" for mBankChannelId in PAY_TYPE_ORDER.
     */
    private void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {

            mPayType = getIntent().getExtras().getInt(KEY_PAY_TYPE);

            if (mPayType == PAY_TYPE_ORDER) {
                mBusinessType = getIntent().getExtras().getString(KEY_BUSINESS_TYPE);
                mBusinessId = getIntent().getExtras().getString(KEY_BUSINESS_ID);
                mPayMoney = getIntent().getExtras().getDouble(KEY_PAY_MONEY);
                mOrderId = getIntent().getExtras().getString(KEY_ORDER_ID);
            } else if (mPayType == PAY_TYPE_ORDER_WZ) {
                mBusinessType = getIntent().getExtras().getString(KEY_BUSINESS_TYPE);
                mBusinessId = getIntent().getExtras().getString(KEY_BUSINESS_ID);
                mPayMoney = getIntent().getExtras().getDouble(KEY_PAY_MONEY);
                mOrderId = getIntent().getExtras().getString(KEY_ORDER_ID);
                mBankChannelId = getIntent().getExtras().getString(KEY_BANK_CHANNEL_ID);
            } else if (mPayType == PAY_TYPE_APPOINTMENT) {
                mBusinessType = getIntent().getExtras().getString(KEY_BUSINESS_TYPE);
                // For appointments the amount comes from the parcelled params. If they are
                // missing, mPayMoney stays 0 here.
                mPayParams = getIntent().getExtras().getParcelable(KEY_PARAMS);
                if (mPayParams != null) {
                    mPayMoney = mPayParams.payMoney;
                }
            } else if (mPayType == PAY_TYPE_SIMULATION) {
                // getStringExtra reads from the same extras bundle as the other lines, so this
                // matches getExtras().getString.
                mBankChannelId = getIntent().getStringExtra(KEY_BANK_CHANNEL_ID);
                mPayMoney = getIntent().getExtras().getDouble(KEY_PAY_MONEY);
                mBusinessType = getIntent().getExtras().getString(KEY_BUSINESS_TYPE);
                mBusinessId = getIntent().getExtras().getString(KEY_BUSINESS_ID);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including after returning from the account-opening or web pages,
        // so the account and fee list are reloaded each time. Without a logged-in student nothing
        // loads.
        mStudentInfo = LoginUtils.getStudentInfo(this, false);
        if (mStudentInfo == null) return;
        // These two kinds already carry a channel id from the Intent, so they go straight to the
        // fee list. The others must first load the account, because getChannelId takes the channel
        // from it and the fee query needs that channel.
        if (mPayType == PAY_TYPE_SIMULATION || mPayType == PAY_TYPE_ORDER_WZ) {
            getFreeList(false);
        } else {
            requestAccountData();
        }
    }

    private void initData() {
        mWalletTitlebar.bindActivity(this);
        if (mPayType == PAY_TYPE_ORDER || mPayType == PAY_TYPE_ORDER_WZ || mPayType == PAY_TYPE_SIMULATION) {
            // Shows the base amount rounded by BigDecimalUtils.round with 2 as the scale. Choosing
            // a method later overwrites this text with amount plus fee through getShowFree.
            mTvPayMoney.setText("" + BigDecimalUtils.round(mPayMoney, 2));
        } else if (mPayType == PAY_TYPE_APPOINTMENT) {
            mTvPayMoney.setText("" + BigDecimalUtils.round(mPayParams.payMoney, 2));
        }
        initAdapter();
    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PayWayAdapter(R.layout.item_choose_pay_channel, mList);
        mRecyclerView.setAdapter(mAdapter);
        // Selecting a row stores its position and immediately runs the per-method side effects,
        // such as a fee label, a bank picker or a card list.
        mAdapter.setOnItemSelectedListener(new PayWayAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View view, int position) {
                mSelectPosition = position;
                onPayChannelSelected();
            }
        });
    }

    private void initViewById() {
        mWalletTitlebar = (TitleBar) findViewById(R.id.wallet_titlebar);
        mTvPayLastTime = (TextView) findViewById(R.id.tv_pay_last_time);
        mTvPayMoney = (TextView) findViewById(R.id.tv_pay_money);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_wallet_pay_list);
        mTvWalletPayMoney = (TextView) findViewById(R.id.tv_wallet_pay_money);
        mTvWalletPayMoney.setOnClickListener(this);
    }

    /**
     * 选中支付方式
     */
    private void onPayChannelSelected() {
        // Reacts to a row being chosen, keyed on the row's payModel. WeChat and ZSWithHold just
        // relabel the fee. B2C opens the bank picker, first loading fees with a progress dialog if
        // none are cached. AgreePay loads the bound cards. BalancePay only shows a notice.
        if (mSelectPosition == -1) {
            return;
        }
        ChoosePayWayBean choosePayWayBean = mList.get(mSelectPosition);
        if ("WeixinProgram".equals(choosePayWayBean.payModel)) {//微信小程序
            choosePayWayBean.serviceMoney = "手续费：" + getShowFree(wxFree) + "元";
            mAdapter.notifyDataSetChanged();
        } else if ("BalancePay".equals(choosePayWayBean.payModel)) {//余额支付
            DialogUtils.showAlertDialog(this, "当前版本暂不支持余额支付");
        } else if ("B2C".equals(choosePayWayBean.payModel)) {//网银
            // With no cached fee rows, getFreeList(true) opens the picker from its own callback
            // once the rows arrive.
            if (ListUtils.isEmpty(mFreeList)) {
                reqDialogShow();
                getFreeList(true);
            } else {
                showPayDialog();
            }
        } else if (isAgreePay()) {//签约代扣
            getAgreementBank();
        } else if (isZSBankPay()) {//浙商
            choosePayWayBean.serviceMoney = "手续费：" + getShowFree(zsFee) + "元";
            mAdapter.notifyDataSetChanged();
        }
    }

    private void testData() {
        // Shows the loading dialog for three seconds, then starts the payment countdown.
        reqDialogShow();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reqDialogDismiss();
                startCountDown();
            }
        }, 3000);
    }

    private void startCountDown() {
        // nextInt(15) yields 0 to 14 minutes. A draw of 0 starts no timer; a draw of 3 gives 3 *
        // 60 * 1000 = 180000 ms.
        int randomMinute = new Random().nextInt(15);
        if (randomMinute <= 0) return;
        int time = randomMinute * 60 * 1000;
        // Cancelling the old timer first keeps two countdowns from writing to the same label.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining time is shown as minutes:seconds without zero padding. For
                // example, 125000 ms gives time 125, minute 2 and second 5, shown as "2:5".
                int time = (int) (millisUntilFinished / 1000);
                int minute = time / 60;
                int second = time % 60;
                String msg = "支付剩余时间：" + minute + ":" + second;
                mTvPayLastTime.setText(msg);
            }

            @Override
            public void onFinish() {
                mTvPayLastTime.setText("支付剩余时间：0:0");
                // When the countdown runs out, the screen closes without submitting anything.
                finish();
            }
        };
        mCountDownTimer.start();
    }

    private void endCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks do not touch views or call finish after the
        // activity is destroyed.
        endCountDown();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_wallet_pay_money) {
            // The pay button needs a chosen row, because submitPay indexes mList with
            // mSelectPosition.
            if (mSelectPosition == -1) {
                ToastUtils.showCenter("请选择支付方式");
                return;
            }
            submitPay();
        }
    }

    private void submitPay() {
        // Returns quietly when no methods have loaded yet.
        if (ListUtils.isEmpty(mList)) return;
        ChoosePayWayBean choosePayWayBean = mList.get(mSelectPosition);
        // Records the chosen method up front; the submit methods send mTransMethod as the
        // transaction method.
        mTransMethod = choosePayWayBean.payModel;
        if ("WeixinProgram".equals(choosePayWayBean.payModel)) {//微信支付
            submitPayByWay(null);
        } else if ("BalancePay".equals(choosePayWayBean.payModel)) {//余额支付
            DialogUtils.showAlertDialog(this, "当前版本暂不支持余额支付");
        } else if (isB2C()) {
            submitPayByWay(null);
        } else if (isAgreePay()) {
            //1.调取发送短信
            submitAgreePay();
        } else if ("ZSWithHold".equals(choosePayWayBean.payModel)) {
            // ZSWithHold opens a dialog that shows the amount and the computed fee. Its send-code
            // button calls zsBankSendMsg, and its confirm button submits with the entered code. In
            // PAY_TYPE_ORDER_WZ and PAY_TYPE_SIMULATION the account is never loaded, so the
            // send-code tap only reports that there is no account.
            DialogUtils.showZsBankPayDialog(this, String.valueOf(mPayMoney), getShowFree(zsFee),
                    new SendCodeListener() {
                        @Override
                        public void onButtonClick(Button button) {
                            if (mAccountBean == null) {
                                ToastUtils.showCenter("暂无账户信息");
                                return;
                            }
                            zsBankSendMsg(mAccountBean.getAcctNo(), String.valueOf(mPayMoney), button);
                        }
                    }, new AgreePayListener() {
                        @Override
                        public void onAgreePay(String checkCode) {
                            submitPayByWay(checkCode);
                        }
                    });
        }
    }

    /**
     * 快捷支付：获取验证码后提交支付
     */
    private void submitAgreePay() {
        // The agreement-pay flow needs a card chosen in showAgreePayDialog. The dialog's send-code
        // button requests an SMS and stores the returned order data. The confirm button submits
        // only after that data exists, and closing the dialog cancels the 60-second button timer.
        if (mAgreeBankFreeBean == null) {
            ToastUtils.showCenter("请选择银行卡");
            return;
        }
        DialogUtils.showPayCheckDialogWithNotPhone(
                this, new SendCodeListener() {
                    @Override
                    public void onButtonClick(Button button) {
                        reqDialogShow();
                        // The timer is created before the request but started only on a successful
                        // response, so a failed request leaves the button usable.
                        mTimer = new PhoneCodeTimerUtils(button, 60);

                        AccountApi.sendAgreePaySms("", mAgreeBankFreeBean.getBankName(),
                                mAgreeBankFreeBean.getSignNo(), mPayMoney + "", mStudentInfo.getCityCode(),
                                mStudentInfo.getIdNumber(), mAgreeBankFreeBean.getBankCardType(), getChannelId(),
                                new ApiRequests.ResultCallback<NetBaseBean>() {
                                    @Override
                                    public void onError() {
                                        reqDialogDismiss();
                                    }

                                    @Override
                                    public void callback(NetBaseBean response) {
                                        reqDialogDismiss();
                                        if (response.isSuccess()) {
                                            if (mTimer != null)
                                                mTimer.start();
                                            try {
                                                ArrayList<AgreePaySendSmsBean> list = response.getArrayData(AgreePaySendSmsBean.class);
                                                if (ListUtils.isNotEmpty(list)) {
                                                    // Only the first returned entry is kept; an empty
                                                    // list leaves the previous value, which may still be
                                                    // null.
                                                    mAgreePaySendSmsBean = list.get(0);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            ToastUtils.showCenter(response.getMsg());
                                        }
                                    }
                                });
                    }
                }, new AgreePayListener() {
                    @Override
                    public void onAgreePay(String checkCode) {
                        // Requires a successful SMS request for the current card, because its
                        // signNo, traderOrderNo and orderSendTime go into the payment request.
                        if (mAgreePaySendSmsBean == null) {
                            ToastUtils.showCenter("请点击获取验证码");
                            return;
                        }
                        //2.提交订单
                        submitPayByWay(checkCode);
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Stops the button countdown when the dialog goes away so it does not keep
                // updating a detached button.
                if (mTimer != null)
                    mTimer.cancel();
            }
        });
    }

    /**
     * 点击支付
     */
    private void submitPayByWay(String checkCode) {
        // Sends the payment to the endpoint for mPayType. ORDER and ORDER_WZ share submitOrderPay.
        // Any other value, including PAY_TYPE_ORDER_ZS_BANK, sends nothing.
        if (mPayType == PAY_TYPE_APPOINTMENT) {
            submitPayByAppointment(checkCode);
        } else if (mPayType == PAY_TYPE_ORDER) {
            submitOrderPay(checkCode);
        } else if (mPayType == PAY_TYPE_SIMULATION) {
            simulationPay(checkCode);
        } else if (mPayType == PAY_TYPE_ORDER_WZ) {
            submitOrderPay(checkCode);
        }
    }

    /**
     * 预约支付相关接口
     */
    private void submitPayByAppointment(String checkCode) {
        // Nothing is sent, and no message is shown, unless both the appointment params and the
        // account are loaded. The bank code, card fields and SMS order fields are each filled only
        // for the method they belong to and stay "" otherwise.
        if (mPayParams != null && mAccountBean != null) {
            StudentBean studentBean = LoginUtils.getStudentInfo(this, false);
            if (studentBean == null) return;
            reqDialogShow();
            String bankCode = "";
            if (isWeiXinPay()) {
                bankCode = wxBankCode;
            } else if (isB2C()) {
                bankCode = mBankCode;
            }
            String bankName = "", bankCardType = "";
            if (isAgreePay() && mAgreeBankFreeBean != null) {
                bankName = mAgreeBankFreeBean.getBankName();
                bankCardType = mAgreeBankFreeBean.getBankCardType();
            }
            String orderSendTime = "";
            String signNo = "";
            String traderOrderNo = "";
            if (isAgreePay() && mAgreePaySendSmsBean != null) {
                signNo = mAgreePaySendSmsBean.getSignNo();
                traderOrderNo = mAgreePaySendSmsBean.getTraderOrderNo();
                orderSendTime = mAgreePaySendSmsBean.getOrderSendTime();
            }

            reqDialogShow();
            new PayBiz().payWithBank(mPayParams.cid, mPayParams.coachName, mPayParams.coachUserAccount,
                    mPayParams.payType, mPayParams.planIds, mPayParams.studentHeadUrl,
                    mPayParams.studentName, mPayParams.studentUserAccount, mPayParams.orderPayId,
                    mPayParams.examcode, RETURN_URL, mTransMethod,
                    getChannelId(), bankCode, bankName, checkCode,
                    orderSendTime, signNo, traderOrderNo, bankCardType, captchaNo, checkCode,
                    new ApiRequests.ResultCallback<NetBaseBean>() {
                        @Override
                        public void onError() {
                            reqDialogDismiss();
                            showToast(getString(R.string.net_error));
                        }

                        @Override
                        public void callback(NetBaseBean response) {
                            reqDialogDismiss();
                            if (response.isSuccess()) {
                                // AgreePay and ZSWithHold finish on the server, so success needs
                                // only the confirmation dialog. The other methods need the
                                // returned object to continue elsewhere.
                                if (isAgreePay() || isZSBankPay()) {//快捷支付只需要显示成功即可
                                    showAgreePaySuccess();
                                    return;
                                }
                                try {
                                    AppointmentPayResultBean resultBean = response.getObjectData(AppointmentPayResultBean.class);
                                    if (resultBean != null) {
                                        if (isWeiXinPay()) {
                                            // WeChat payments continue in a mini program that uses
                                            // the returned order code, callback URL and trade flow
                                            // id.
                                            gotoMiniProgram(resultBean.getOrdercode(), resultBean.getCallbackUrl(),
                                                    resultBean.getTradeFlowId());
                                        } else if (isB2C()) {
                                            if (AppUtils.isNotBlank(resultBean.getExecData())) {
                                                // B2C payments open the returned execData in a web
                                                // page. Nothing opens when execData is blank.
                                                WebViewContentActivity.start(WalletPayActivity.this,
                                                        "我的钱包", resultBean.getExecData(),
                                                        PAY_TYPE_APPOINTMENT);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtils.showCenter(response.getMsg());
                            }
                        }
                    });
        }
    }

    /**
     * 订单支付相关接口
     */
    private void submitOrderPay(String checkCode) {
        // Used for both PAY_TYPE_ORDER and PAY_TYPE_ORDER_WZ. Unlike the appointment path, it
        // proceeds without an account. The account number is then sent as "", which is what
        // happens in WZ mode because onResume never loads the account there.
        StudentBean studentBean = LoginUtils.getStudentInfo(this, false);
        if (studentBean == null) return;
        reqDialogShow();
        String bankCode = "";
        if (isWeiXinPay()) {
            bankCode = wxBankCode;
        } else if (isB2C()) {
            bankCode = mBankCode;
        }
        String acctNo = "";
        if (mAccountBean != null) {
            acctNo = mAccountBean.getAcctNo();
        }
        String bankName = "", bankCardType = "";
        if (isAgreePay() && mAgreeBankFreeBean != null) {
            bankName = mAgreeBankFreeBean.getBankName();
            bankCardType = mAgreeBankFreeBean.getBankCardType();
        }
        String orderSendTime = "";
        String signNo = "";
        String traderOrderNo = "";
        if (isAgreePay() && mAgreePaySendSmsBean != null) {
            signNo = mAgreePaySendSmsBean.getSignNo();
            traderOrderNo = mAgreePaySendSmsBean.getTraderOrderNo();
            orderSendTime = mAgreePaySendSmsBean.getOrderSendTime();
        }
        // Request arguments are built the same way as in the appointment path. The amount is sent
        // as the raw double, while the appointment path sends values taken from mPayParams.
        AccountApi.submitRechargeWithCard(acctNo, getChannelId(), bankCode, mBusinessId, mBusinessType,
                studentBean.getCityCode(), studentBean.getIdNumber(), RETURN_URL, mTransMethod, mPayMoney, bankName,
                checkCode, orderSendTime, signNo, traderOrderNo, bankCardType,
                new ApiRequests.ResultCallback<NetBaseBean>() {
                    @Override
                    public void onError() {
                        reqDialogDismiss();
                    }

                    @Override
                    public void callback(NetBaseBean response) {
                        reqDialogDismiss();
                        if (response.isSuccess()) {
                            // Only AgreePay skips result parsing here. A successful ZSWithHold
                            // response falls through to the list parsing and matches neither
                            // branch, so nothing visible happens.
                            if (isAgreePay()) {//快捷支付只需要显示成功即可
                                showAgreePaySuccess();
                                return;
                            }
                            try {
                                ArrayList<OrderPayResultBean> list = response.getArrayData(OrderPayResultBean.class);
                                if (ListUtils.isNotEmpty(list)) {
                                    OrderPayResultBean resultBean = list.get(0);
                                    // Only the first result entry drives the follow-up step; an
                                    // empty result list does nothing.
                                    if (isWeiXinPay()) {
                                        gotoMiniProgram(resultBean.getOrdercode(), resultBean.getCallbackUrl(),
                                                resultBean.getTradeFlowId());
                                    } else if (isB2C()) {
                                        if (AppUtils.isNotBlank(resultBean.getExecData())) {
                                            WebViewContentActivity.start(WalletPayActivity.this,
                                                    "我的钱包", resultBean.getExecData(),
                                                    PAY_TYPE_ORDER);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.showCenter(response.getMsg());
                        }
                    }
                });
    }

    private void showAgreePaySuccess() {
        DialogUtils.showAlertDialog(this, "支付成功", new MessageDialog.ActionListener() {
            @Override
            public void onSureClick(View view) {
                // Confirming returns to MainActivity through ActivityStack, which leaves this
                // payment screen; cancelling just closes the dialog.
                ActivityStack.getInstance().backTo(MainActivity.class);
            }

            @Override
            public void onCancelClick(View view) {

            }
        });
    }

    /**
     * 模拟支付接口
     */
    private void simulationPay(String checkCode) {
        // Payment for PAY_TYPE_SIMULATION. The request fields follow the same per-method rules as
        // the other submit paths, but it calls createOnceFreezeForHz with the stored student info
        // and the Intent's business id and type.
        if (LoginUtils.getStudentInfo(this, false) == null) return;
        reqDialogShow();
        String bankCode = "";
        if (isWeiXinPay()) {
            bankCode = wxBankCode;
        } else if (isB2C()) {
            bankCode = mBankCode;
        }

        String bankName = "", bankCardType = "";
        if (isAgreePay() && mAgreeBankFreeBean != null) {
            bankName = mAgreeBankFreeBean.getBankName();
            bankCardType = mAgreeBankFreeBean.getBankCardType();
        }
        String orderSendTime = "";
        String signNo = "";
        String traderOrderNo = "";
        if (isAgreePay() && mAgreePaySendSmsBean != null) {
            signNo = mAgreePaySendSmsBean.getSignNo();
            traderOrderNo = mAgreePaySendSmsBean.getTraderOrderNo();
            orderSendTime = mAgreePaySendSmsBean.getOrderSendTime();
        }
        reqDialogShow();
        StudentApi.createOnceFreezeForHz(mStudentInfo.getIdNumber(), mStudentInfo.getCityCode(),
                RETURN_URL, bankCode, mTransMethod, getChannelId(), bankName,
                checkCode, orderSendTime, signNo, traderOrderNo, bankCardType,
                mBusinessId, mBusinessType,
                new ApiRequests.ResultCallback<NetBaseBean>() {
                    @Override
                    public void onError() {
                        reqDialogDismiss();
                    }

                    @Override
                    public void callback(NetBaseBean response) {
                        reqDialogDismiss();
                        if (response.isSuccess()) {
                            // As in submitOrderPay, only AgreePay is treated as finished on
                            // success.
                            if (isAgreePay()) {//快捷支付只需要显示成功即可
                                showAgreePaySuccess();
                                return;
                            }
                            try {
                                ArrayList<SimulationPayResultBean> list = response.getArrayData(SimulationPayResultBean.class);
                                if (ListUtils.isNotEmpty(list)) {
                                    SimulationPayResultBean resultBean = list.get(0);
                                    if (resultBean != null) {
                                        if (isWeiXinPay()) {
                                            gotoMiniProgram(resultBean.getOrdercode(), resultBean.getCallbackUrl(),
                                                    resultBean.getTradeFlowId());
                                        } else if (isB2C()) {
                                            if (AppUtils.isNotBlank(resultBean.getExecData())) {
                                                WebViewContentActivity.start(WalletPayActivity.this, "我的钱包", resultBean.getExecData(),
                                                        PAY_TYPE_SIMULATION);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.showCenter(response.getMsg());
                        }
                    }
                });
    }

    /**
     * Computes the fee as amount times rate with BigDecimalUtils, writes amount plus fee into the
     * amount label, and returns the fee text for the caller's label. For example, 100 with a rate
     * of 0.006 gives 0.6, and the label shows that added to 100. Each call overwrites the label,
     * so it shows the fee of the most recent selection.
     */
    private String getShowFree(String fee) {
        String s1 = "" + mPayMoney;
        String feeStr = BigDecimalUtils.mul(s1, fee, 2);
        mTvPayMoney.setText("" + BigDecimalUtils.add(s1, feeStr, 2));
        return feeStr;
    }

    /**
     * 跳转小程序
     */
    private void gotoMiniProgram(String orderCode, String callBackUrl, String tradeFlowId) {
        LogUtils.LOGE(TAG, "调用小程序");
        // The fee passed to the mini program is a plain double product of the amount and wxFree,
        // not the BigDecimal figure shown on screen.
        double v = mPayMoney * Double.parseDouble(wxFree);
        String path = "pages/index/index?" + "bankChannelId=" + getChannelId() +
                "&" + "callBackUrl=" + callBackUrl +
                "&" + "orderId=" + orderCode +
                "&" + "rechargeFee=" + v +
                "&" + "returnUrl=" + RETURN_URL +
                "&" + "tradeFlowId=" + tradeFlowId;

        LogUtils.LOGD(TAG, "跳转小程序path：" + path);

        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Without WeChat installed, only a notice is shown and the screen stays open.
        if (!api.isWXAppInstalled()) {
            DialogUtils.showAlertDialog(this, "请安装微信后，进行支付");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";//小程序原始id
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;//正式版:0，测试版:1，体验版:2
        api.sendReq(req);
        // Closes this screen right after handing off to WeChat; the rest of the payment happens in
        // the mini program.
        finish();
    }

    /**
     * 判断是否微信支付
     */
    private boolean isWeiXinPay() {
        // Each of the four isXxxPay checks reads the selected row's payModel into mTransMethod as
        // a side effect, then compares it with one mode name. All of them return false while mList
        // is empty.
        if (ListUtils.isEmpty(mList)) return false;
        mTransMethod = mList.get(mSelectPosition).payModel;
        if ("WeixinProgram".equals(mTransMethod)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否B2C
     */
    private boolean isB2C() {
        if (ListUtils.isEmpty(mList)) return false;
        mTransMethod = mList.get(mSelectPosition).payModel;
        if ("B2C".equals(mTransMethod)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否快捷代扣支付
     */
    private boolean isAgreePay() {
        if (ListUtils.isEmpty(mList)) return false;
        mTransMethod = mList.get(mSelectPosition).payModel;
        if ("AgreePay".equals(mTransMethod)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否浙商代扣支付
     */
    private boolean isZSBankPay() {
        if (ListUtils.isEmpty(mList)) return false;
        mTransMethod = mList.get(mSelectPosition).payModel;
        if ("ZSWithHold".equals(mTransMethod)) {
            return true;
        }
        return false;
    }

    /**
     * 获取渠道id
     */
    private String getChannelId() {
        // For SIMULATION and ORDER_WZ the channel comes from the Intent. Otherwise it comes from
        // the loaded account, or "" until requestAccountData has stored one.
        if (mPayType == PAY_TYPE_SIMULATION || mPayType == PAY_TYPE_ORDER_WZ) {
            return mBankChannelId;
        } else {
            if (mAccountBean != null) {
                return mAccountBean.getBankChannelId();
            }
        }
        return "";
    }

    /**
     * 获取支付渠道
     */
    private void getFreeList(boolean isShowDialog) {
        // Loads the fee rows for the current channel and rebuilds the method list from them. When
        // isShowDialog is true it then opens the B2C bank picker. The loading dialog is dismissed
        // in every callback, even for the onResume call that never showed it.
        AccountApi.queryCashOutFee(getChannelId(), null, mStudentInfo.getCityCode(),
                1, mStudentInfo.getIdNumber(),
                new ApiRequests.ResultCallback<NetBaseBean>() {
                    @Override
                    public void onError() {
                        reqDialogDismiss();
                    }

                    @Override
                    public void callback(NetBaseBean bean) {
                        reqDialogDismiss();
                        // A failed response is dropped without a message, so the previous method
                        // list stays on screen.
                        if (!bean.isSuccess()) {
                            return;
                        }
                        try {
                            mFreeList = bean.getArrayData(WithdrawFreeBean.class);
                            initPayTypeList();
                            // isShowDialog is captured from the outer call; only the B2C selection
                            // path passes true.
                            if (isShowDialog) {
                                showPayDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 添加支付方式
     */
    private void initPayTypeList() {
        // Rebuilds mList from the fee rows. WeixinProgram, AgreePay and ZSWithHold rows each add
        // their shared option object, BalancePay rows add nothing, and B2C rows are kept only for
        // the bank picker. WeChat and ZSWithHold fees and the WeChat bank code come from the last
        // matching row. An empty fee list returns before anything is cleared.
        if (ListUtils.isEmpty(mFreeList)) return;
        List<ChoosePayWayBean> tempList = new ArrayList<>();

        //微信
        ChoosePayWayBean wxWay = new ChoosePayWayBean("微信", "", null, "WeixinProgram");

        //余额支付
        ChoosePayWayBean ye = new ChoosePayWayBean("余额支付", "", null, "BalancePay");

        //网银支付
        ChoosePayWayBean wy = new ChoosePayWayBean("网银支付", "", null, "B2C");

        //协议支付
        ChoosePayWayBean kjzf = new ChoosePayWayBean("快捷支付", "", null, "AgreePay");

        ChoosePayWayBean zsBank = new ChoosePayWayBean("浙商银行", "", null, "ZSWithHold");

        // Cleared on each rebuild so repeated resumes do not pile up duplicate banks in the
        // picker.
        mBankFreeList.clear();

        // Each matching row adds the same option object again, so two WeixinProgram rows produce
        // two list rows backed by one object.
        for (WithdrawFreeBean bean : mFreeList) {
            if ("WeixinProgram".equals(bean.payModel)) {//微信
                tempList.add(wxWay);
                // A blank fee leaves the previous rate, which starts at "0".
                if (AppUtils.isNotBlank(bean.fee)) {
                    wxFree = bean.fee;
                }
                wxBankCode = bean.bankCode;
            } else if ("BalancePay".equals(bean.payModel)) {//余额支付

            } else if ("B2C".equals(bean.payModel)) {//网银支付
                mBankFreeList.add(bean);
            } else if ("AgreePay".equals(bean.payModel)) {//快捷支付
                tempList.add(kjzf);
            } else if ("ZSWithHold".equals(bean.payModel)) {//浙商
                if (AppUtils.isNotBlank(bean.fee)) {
                    zsFee = bean.fee;
                }
                tempList.add(zsBank);
            }
        }

        // mSelectPosition is not reset here, so after a reload it points at the same index of the
        // new list.
        mList.clear();
        if (tempList.size() > 0) {
            for (ChoosePayWayBean bean : tempList) {
                mList.add(bean);
            }
        }

        // Passes the same list object back to the adapter so it refreshes.
        mAdapter.setList(mList);
    }

    private void showPayDialog() {
        DialogUtils.selectPayTypeDialog(this, mBankFreeList, mPayMoney, null, null,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        // Picking a bank stores its code for B2C submission and relabels the
                        // selected row with that bank's name and fee.
                        WithdrawFreeBean bean = mBankFreeList.get(position);
                        mBankCode = bean.bankCode;
                        mPayFree = bean.fee;
                        List<ChoosePayWayBean> list = mAdapter.getData();
                        // Guards against an empty adapter list, but still indexes it with
                        // mSelectPosition.
                        if (ListUtils.isNotEmpty(list) && list.get(mSelectPosition) != null) {
                            list.get(mSelectPosition).serviceMoney =
                                    "手续费：" + getShowFree(bean.fee) + "元";
                            list.get(mSelectPosition).payWayName = bean.payName;
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void requestAccountData() {
        AccountApi.queryAccountDetail(mStudentInfo.getIdNumber(),
                mStudentInfo.getCityCode(),
                new ApiRequests.ResultCallback<NetBaseBean>() {
                    @Override
                    public void onError() {
                        reqDialogDismiss();
                    }

                    @Override
                    public void callback(NetBaseBean response) {
                        reqDialogDismiss();
                        if (!response.isSuccess()) {
                            ToastUtils.showCenter(response.getMsg());
                            return;
                        }
                        try {
                            // Only the first account entry is used; an empty list leaves
                            // mAccountBean unchanged.
                            ArrayList<StudentAccountInfoBean> list = response.getArrayData(StudentAccountInfoBean.class);
                            if (ListUtils.isEmpty(list)) {
                                return;
                            }
                            mAccountBean = list.get(0);
                            setAccountData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void setAccountData() {
        if (mAccountBean == null) {
            return;
        }
        // An account that is not open cannot pay, so the open-account prompt appears instead of
        // the fee list.
        if (!mAccountBean.isIsopen()) {
            showOpenAccountDialog();
            return;
        }
        getFreeList(false);
    }

    private void showOpenAccountDialog() {
        // The flag passed to the dialog is true for any bank type other than "1", including null.
        boolean is91Bank = !"1".equals(mAccountBean.getBankType());
        String acctStr = "开启我的钱包";
        String content = "开启“我的钱包”，并绑定银行卡后，可以进行课程预约、缴费";
        String cancelText = "暂不开启";
        String submitText = "开启";
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining to open the wallet closes the payment screen.
                finish();
            }
        };
        View.OnClickListener submitListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开户
                OpenAccountChannelActivity.start(WalletPayActivity.this, mAccountBean.getSchoolcode());
            }
        };
        // After the account-opening screen returns, onResume queries the account again, so a newly
        // opened account leads straight to the fee list.
        DialogUtils.openNewWalletDialog(
                this, is91Bank, acctStr, content, cancelText, cancelListener, submitText, submitListener
        );
    }


    /**
     * 获取已绑定的银行卡列表
     */
    private void getAgreementBank() {
        reqDialogShow();
        AccountApi.queryAgreementBindCardInfo(mStudentInfo.getIdNumber(), mStudentInfo.getCityCode(),
                getChannelId(), new ApiRequests.ResultCallback<NetBaseBean>() {
                    @Override
                    public void onError() {
                        reqDialogDismiss();
                    }

                    @Override
                    public void callback(NetBaseBean response) {
                        reqDialogDismiss();
                        if (!response.isSuccess()) {
                            ToastUtils.showCenter(response.getMsg());
                            return;
                        }
                        try {
                            AgreementBankResultBean dataBean = response.getObjectData(AgreementBankResultBean.class);
                            if (dataBean != null) {
                                // A response without data keeps the previous card list; the dialog
                                // is shown either way.
                                mAgreePayFreeList = dataBean.getResultData();
                            }
                            showAgreePayDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 选择其他银行卡
     */
    private void showAgreePayDialog() {
        DialogUtils.selectAgreementBankDialog(this, mAgreePayFreeList, mPayMoney, null,
                new BindCardListener() {
                    @Override
                    public void onBindCard() {
                        agreementBindBankCard();
                    }
                }, new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        // Choosing a card drops any SMS result from an earlier card, so the next
                        // payment needs a new code for this card.
                        mAgreeBankFreeBean = mAgreePayFreeList.get(position);
                        mAgreePaySendSmsBean = null;
                        List<ChoosePayWayBean> list = mAdapter.getData();
                        if (ListUtils.isNotEmpty(list) && list.get(mSelectPosition) != null) {
                            list.get(mSelectPosition).serviceMoney =
                                    "手续费：" + getShowFree(mAgreeBankFreeBean.getFee() + "") + "元";
                            list.get(mSelectPosition).payWayName = mAgreeBankFreeBean.getBankName();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }, new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        // Long-press or delete action on a card: asks for confirmation using the
                        // card number before unbinding.
                        AgreementBankBean item = mAgreePayFreeList.get(position);
                        if (item != null) {
                            String cardNo = item.getPayerAcctNo();
                            String order = "是否确定解绑-" + cardNo;
                            DialogUtils.showAlertDialogWithBtn(WalletPayActivity.this, order,
                                    "取消", "确定", new MessageDialog.ActionListener() {
                                        @Override
                                        public void onCancelClick(View view) {

                                        }

                                        @Override
                                        public void onSureClick(View view) {
                                            // The card is read again by position when the user
                                            // confirms, from mAgreePayFreeList as it is at that
                                            // moment.
                                            AgreementBankBean agreementBankBean = mAgreePayFreeList.get(position);
                                            unBindBankCard(agreementBankBean);
                                        }
                                    });
                        }
                    }
                });
    }


    /**
     * 解绑银行
     */
    private void unBindBankCard(AgreementBankBean bean) {
        reqDialogShow();
        // Sends the card's own sign number, account number and channel id. On success only a toast
        // is shown.
        AccountApi.unbindAgreePay(mStudentInfo.getIdNumber(), mStudentInfo.getCityCode(),
                bean.getSignNo(), bean.getPayerAcctNo(), bean.getBankChannelId(),
                new ApiRequests.ResultCallback<NetBaseBean>() {
                    @Override
                    public void onError() {
                        reqDialogDismiss();
                    }

                    @Override
                    public void callback(NetBaseBean response) {
                        reqDialogDismiss();
                        if (!response.isSuccess()) {
                            ToastUtils.showCenter(response.getMsg());
                            return;
                        }
                        ToastUtils.showCenter("解绑成功!");
                    }
                });
    }

    /**
     * 调用添加银行卡接口
     */
    private void agreementBindBankCard() {
        // Asks the server for a card-binding page and opens it for a result. onActivityResult then
        // reloads the bound cards when the page returns RESULT_OK.
        reqDialogShow();
        AccountApi.bindAgreementCard(mStudentInfo.getIdNumber(), RETURN_URL, mStudentInfo.getCityCode(),
                getChannelId(), new ApiRequests.ResultCallback<NetBaseBean>() {
                    @Override
                    public void onError() {
                        reqDialogDismiss();
                    }

                    @Override
                    public void callback(NetBaseBean response) {
                        reqDialogDismiss();
                        if (!response.isSuccess()) {
                            ToastUtils.showCenter(response.getMsg());
                            return;
                        }
                        try {
                            ArrayList<AgreementPayResultBean> payResultBeanArrayList = response.getArrayData(AgreementPayResultBean.class);
                            if (ListUtils.isNotEmpty(payResultBeanArrayList)) {
                                AgreementPayResultBean payResultBean = payResultBeanArrayList.get(0);
                                if (payResultBean != null) {
                                    if (AppUtils.isNotBlank(payResultBean.getExecData())) {
                                        // Uses PAY_TYPE_ORDER_WZ as the request code, which
                                        // onActivityResult checks to recognise the binding page.
                                        WebViewContentActivity.startForResult(WalletPayActivity.this,
                                                "我的钱包", payResultBean.getExecData(),
                                                PAY_TYPE_ORDER_WZ);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the card-binding page started with this request code triggers a reload of the card
        // list, and only on RESULT_OK.
        if (requestCode == PAY_TYPE_ORDER_WZ) {

            if (resultCode == RESULT_OK) {//绑卡成功
                getAgreementBank();
            }
        }
    }

    /**
     * Entry for appointment payments: the amount and every request field come from the parcelled
     * params.
     */
    public static void start(Context context, String businessType,
                             PayOrderParams params) {
        Intent intent = new Intent(context, WalletPayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_BUSINESS_TYPE, businessType);
        bundle.putParcelable(KEY_PARAMS, params);
        bundle.putInt(KEY_PAY_TYPE, PAY_TYPE_APPOINTMENT);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 模拟支付入口
     */
    public static void start(Context context, String bankChannelId, double payMoney,
                             String businessId, String businessType) {
        // Entry for PAY_TYPE_SIMULATION: the channel id comes from the caller, so the account is
        // never loaded on this screen.
        Intent intent = new Intent(context, WalletPayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_BANK_CHANNEL_ID, bankChannelId);
        bundle.putDouble(KEY_PAY_MONEY, payMoney);
        bundle.putInt(KEY_PAY_TYPE, PAY_TYPE_SIMULATION);
        bundle.putString(KEY_BUSINESS_TYPE, businessType);
        bundle.putString(KEY_BUSINESS_ID, businessId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * Entry for PAY_TYPE_ORDER: no channel id is passed, so it is taken from the loaded account.
     */
    public static void start(Context context, String businessId, String businessType,
                             double payMoney, String orderId) {
        Intent intent = new Intent(context, WalletPayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_BUSINESS_ID, businessId);
        bundle.putString(KEY_BUSINESS_TYPE, businessType);
        bundle.putDouble(KEY_PAY_MONEY, payMoney);
        bundle.putString(KEY_ORDER_ID, orderId);
        bundle.putInt(KEY_PAY_TYPE, PAY_TYPE_ORDER);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Entry for PAY_TYPE_ORDER_WZ: same data as an order payment plus an explicit channel id,
     * which skips loading the account.
     */
    public static void startWz(Context context, String businessId, String businessType,
                               double payMoney, String orderId, String bankChannelId) {
        Intent intent = new Intent(context, WalletPayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_BUSINESS_ID, businessId);
        bundle.putString(KEY_BUSINESS_TYPE, businessType);
        bundle.putDouble(KEY_PAY_MONEY, payMoney);
        bundle.putString(KEY_ORDER_ID, orderId);
        bundle.putString(KEY_BANK_CHANNEL_ID, bankChannelId);
        bundle.putInt(KEY_PAY_TYPE, PAY_TYPE_ORDER_WZ);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /* ******************************************浙商专用方法********************************************** */
    /**
     * 获取验证码
     */
    private void zsBankSendMsg(String acctNo, String payMoney, Button button) {
        // Requests a ZSWithHold verification code using fields from the loaded account. On success
        // it stores the returned captcha number and starts a 60-second countdown on the button.
        // Student info comes from AppPreferences here, not from mStudentInfo.
        StudentBean studentBean = AppPreferences.getStudentInfo(this);
        AccountApi.sendZsMessage("1", mAccountBean.getAcctMobile(),
                mAccountBean.getIdnum(), mAccountBean.getCardnum(), mAccountBean.getAcctNo(), payMoney,
                studentBean.getCityCode(), new ApiRequests.ResultCallback<NetBaseBean>() {
                    @Override
                    public void onError() {
                        reqDialogDismiss();
                    }

                    @Override
                    public void callback(NetBaseBean response) {
                        reqDialogDismiss();
                        if (response.isSuccess()) {
                            try {
                                ArrayList<ZsBankMsgBean> list = response.getArrayData(ZsBankMsgBean.class);
                                if (ListUtils.isNotEmpty(list)) {
                                    ZsBankMsgBean bankMsgBean = list.get(0);
                                    // Only the first entry's captcha number is kept;
                                    // submitPayByAppointment sends it with the payment.
                                    captchaNo = bankMsgBean.getCaptchaNo();
                                    mTimer = new PhoneCodeTimerUtils(button, 60);
                                    mTimer.start();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.show(response.getMsg());
                        }
                    }
                });
        // The loading dialog is shown after the request is issued; the response callback dismisses
        // it.
        reqDialogShow();
    }
}
