/*
 * Payment screen for an existing order: it is opened through one of three static starters, loads
 * the order's fee list on every resume, and turns the WeixinProgram and AgreePay fee entries into
 * the selectable pay-way rows. Choosing WeixinProgram shows its fee and later hands payment to a
 * WeChat mini program, while choosing AgreePay loads the user's bound bank cards into a dialog
 * where a card can be picked, bound or unbound. The pay button first asks the server whether the
 * order may be paid; for AgreePay it then collects an SMS code and creates the recharge order. The
 * selected position, the chosen card and the SMS reply are shared fields that later steps read, so
 * a row must be selected before paying, and a card and a sent code must exist before the AgreePay
 * order. The mode stored by the starter decides how back and success navigate.
 */
package com.qx.student.activity.student;

import app.api.AccountApi;
import app.api.StudentApi;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiRequests;

import cn.lansatec.libproject.util.LogUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.rendatro.bean.ChoosePayWayBean;
import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.UserInfoBean;
import com.rendatro.bean.WithdrawFreeBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.AgreePayEntity;
import com.qx.student.bean.AgreePaySendSmsBean;
import com.qx.student.bean.AgreementBankBean;
import com.qx.student.bean.AgreementPayResultBean;
import com.qx.student.bean.BaseRespense;
import com.qx.student.flutter.MyFlutterActivity;
import com.qx.student.utils.BigDecimalUtils;
import com.qx.student.utils.DialogUtils;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.LoginUtils;
import com.qx.student.utils.PhoneCodeTimerUtils;
import com.qx.student.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import channel.FlutterBridge;

import app.dialog.MessageDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.adapter.PayWayAdapter;

import app.config.AppConfig;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import app.util.AppPreferences;
import app.util.AppUtils;

import app.dialog2.CommonDialog;
import app.dialog2.TipsDialog;

import event.ReloadEvent;

import listener.AgreePayListener;
import listener.BindCardListener;
import listener.SendCodeListener;

import app.manager.ActivityStack;

import stats.SpUtils;

@SuppressWarnings("all")
public class WalletPayNewPlatformActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar mWalletTitlebar;
    private TextView mTvPayLastTime;
    private TextView mTvPayMoney;
    private RecyclerView mRecyclerView;
    /**
     * Pay-way rows shown by the adapter; the adapter is built on this same list, and
     * mSelectPosition indexes into it.
     */
    private List<ChoosePayWayBean> mList = new ArrayList<>();
    private PayWayAdapter mAdapter;

    private TextView mTvWalletPayMoney;
    /**
     * Index of the chosen row in mList, or -1 while nothing is chosen. onClick and
     * onPayChannelSelected stop on -1, while isWeiXinPay, isAgreePay and submitPay index mList
     * with it, so they need a valid value whenever mList has rows.
     */
    private int mSelectPosition = -1;
    /**
     * Bound bank cards for AgreePay, replaced or cleared by getAgreementBank; the dialog callbacks
     * look cards up by position in whatever list is held when they fire.
     */
    public List<AgreementBankBean> mAgreePayFreeList = new ArrayList<>();
    /**
     * Card picked in the bank dialog; submitAgreePay and submitOrderPay refuse to continue while
     * it is null.
     */
    private AgreementBankBean mAgreeBankFreeBean;
    private String mBankCode = "";
    /**
     * Order amount from the intent; it is sent unchanged to the server and shown in two formats by
     * initData.
     */
    private double mPayMoney = 0.00;
    /**
     * Read with Bundle.getInt, which yields 0 when the key is absent; every starter here stores
     * PAY_TYPE_ORDER.
     */
    private int mPayType = PAY_TYPE_ORDER;
    private String mOrderId;
    private UserInfoBean mUserInfo;
    /**
     * Stays empty until a selected fee entry carries a non-blank id; sent as bankId with the
     * recharge order and as bankChannelId in the mini program path.
     */
    private String mBankChannelId = "";
    private static final String KEY_PAY_MONEY = "PAY_MONEY";
    private static final String KEY_QR_UPDATE = "KEY_QR_UPDATE";
    private static final String KEY_ORDER_ID = "ORDER_ID";
    private static final String KEY_PAY_TYPE = "PAY_TYPE";
    private static final String KEY_BUSINESS_TYPE = "BUSINESS_TYPE";
    private static final String KEY_BUSINESS_ID = "BUSINESS_ID";
    private static final String KEY_BANK_CHANNEL_ID = "BANK_CHANNEL_ID";
    private static final String KEY_EXPIRE_TIME = "EXPIRE_TIME";
    private static final String KEY_IS_HAVE_DISCOUNT = "IS_HAVE_DISCOUNT";
    private static final int PAY_TYPE_ORDER = 1;                  //订单充值
    public static final String RETURN_URL = "https://pay.example:1444/sys/bank_result.html";
    private LinearLayout llInformationMoney;
    private TextView tvPayNeedInformationMoney;
    private ImageView ivInformationMoney;
    private TextView tvInformationMoney;
    /**
     * Server reply to the SMS send; its signNo, traderOrderNo and orderSendTime go into the
     * AgreePay recharge order, and it is reset to null whenever another card is picked.
     */
    private AgreePaySendSmsBean mAgreePaySendSmsBean;
    /**
     * Countdown bound to the send-code button: created on each send click, started only after a
     * successful send, and cancelled when the pay dialog is dismissed.
     */
    private PhoneCodeTimerUtils mTimer = null;
    /**
     * Fee entries from payOrderFee; initPayTypeList and onItemSelected filter it the same way,
     * which keeps adapter positions and entries aligned.
     */
    private List<WithdrawFreeBean> mFreeList;
    /**
     * Pay model of the selected row, written as a side effect by submitPay, isWeiXinPay and
     * isAgreePay, and sent as the trans method of the recharge order.
     */
    private String mTransMethod = "";
    /**
     * Starter mode: 0 from start, 1 from startAndUpdate, 2 from startTheoryPay. It drives
     * onBackPressed and the success navigation, and is copied into AppConfig.pageIndex.
     */
    private int tkQrCodeUpdate = 0;
    private static final String TAG = "WalletPayNewPlatformActivity";

    /**
     * Opens the screen in mode 0: no KEY_QR_UPDATE is stored, so getIntentData reads 0. Back shows
     * the expiry dialog with lastTime minutes, and a successful AgreePay leads to the pay result
     * screen.
     */
    public static void start(Context context, double payMoney, String orderId, Boolean isHaveDiscount, int lastTime) {
        Intent intent = new Intent(context, WalletPayNewPlatformActivity.class);
        Bundle bundle = new Bundle();
        bundle.putDouble(KEY_PAY_MONEY, payMoney);
        bundle.putString(KEY_ORDER_ID, orderId);
        bundle.putInt(KEY_EXPIRE_TIME, lastTime);
        bundle.putBoolean(KEY_IS_HAVE_DISCOUNT, isHaveDiscount);
        bundle.putInt(KEY_PAY_TYPE, PAY_TYPE_ORDER);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Opens the screen in mode 1 without expiry time or discount flag; back then simply finishes,
     * and success returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
     */
    public static void startAndUpdate(Context context, double payMoney, String orderId) {
        Intent intent = new Intent(context, WalletPayNewPlatformActivity.class);
        Bundle bundle = new Bundle();
        bundle.putDouble(KEY_PAY_MONEY, payMoney);
        bundle.putString(KEY_ORDER_ID, orderId);
        bundle.putInt(KEY_PAY_TYPE, PAY_TYPE_ORDER);
        bundle.putInt(KEY_QR_UPDATE, 1);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Same extras as start plus mode 2; back shows the expiry dialog as in mode 0, but success
     * goes to MainActivity rather than the result screen.
     */
    public static void startTheoryPay(Context context, double payMoney, String orderId, Boolean isHaveDiscount, int lastTime) {
        Intent intent = new Intent(context, WalletPayNewPlatformActivity.class);
        Bundle bundle = new Bundle();
        bundle.putDouble(KEY_PAY_MONEY, payMoney);
        bundle.putString(KEY_ORDER_ID, orderId);
        bundle.putInt(KEY_PAY_TYPE, PAY_TYPE_ORDER);
        bundle.putInt(KEY_EXPIRE_TIME, lastTime);
        bundle.putBoolean(KEY_IS_HAVE_DISCOUNT, isHaveDiscount);
        bundle.putInt(KEY_QR_UPDATE, 2);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Views are bound before the intent is read, and both happen before initData, since initData
     * writes the amount into views. AppConfig.pageIndex is set to 0 here and then overwritten by
     * getIntentData when the intent carries the order extras.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_wallet_pay);
        context = this;
        AppConfig.pageIndex = 0;
        initViewById();
        getIntentData();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Runs on first show and on every return, for example from the bind-card web page; the user
     * info is refreshed each time, and the fee list and rows are reloaded only while the user is
     * logged in.
     */
    @Override
    public void onResume() {
        super.onResume();
        mUserInfo = LoginUtils.getUserInfo(this, false);
        if (!LoginUtils.isUserLogin(context)) {
            return;
        }
        getFreeList();
    }

    private void initViewById() {
        mWalletTitlebar = (TitleBar) findViewById(R.id.wallet_titlebar);
        mTvPayLastTime = (TextView) findViewById(R.id.tv_pay_last_time);
        mTvPayMoney = (TextView) findViewById(R.id.tv_pay_money);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_wallet_pay_list);
        mTvWalletPayMoney = (TextView) findViewById(R.id.tv_wallet_pay_money);
        tvPayNeedInformationMoney = findViewById(R.id.pay_need_information_money);
        ivInformationMoney = findViewById(R.id.iv_information_money);
        tvInformationMoney = findViewById(R.id.tv_information_money);
        llInformationMoney = findViewById(R.id.ll_information_money);

        mTvWalletPayMoney.setOnClickListener(this);
        ivInformationMoney.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mWalletTitlebar.bindActivity(this);
        mWalletTitlebar.setOnClickListener(this);

        AppConfig.targetActivity = MainActivity.class;

        if (mPayType == PAY_TYPE_ORDER) {
            // The amount label uses two decimals while the button concatenates the raw double, so
            // 12.5 shows as 12.50 on the label and 支付12.5元 on the button until getShowFree
            // rewrites the button.
            DecimalFormat df = new DecimalFormat("#0.00");
            mTvPayMoney.setText(df.format(mPayMoney));
            mTvWalletPayMoney.setText("支付" + mPayMoney + "元");
        }

        //初始化适配器
        initAdapter();
    }

    /**
     * 初始化支付方式列表
     */
    private void initPayTypeList() {
        // An empty or missing fee list leaves the current rows untouched.
        if (ListUtils.isEmpty(mFreeList)) {
            return;
        }
        List<ChoosePayWayBean> list = new ArrayList<>();
        // Only WeixinProgram and AgreePay entries become rows; BalancePay and B2C entries are
        // matched but add nothing. Rows keep the fee list order, and a model listed twice adds the
        // same row object twice.
        ChoosePayWayBean wxChat = new ChoosePayWayBean("微信", "", null, "WeixinProgram");
        ChoosePayWayBean balance = new ChoosePayWayBean("余额支付", "", null, "BalancePay");
        ChoosePayWayBean b2cPay = new ChoosePayWayBean("网银支付", "", null, "B2C");
        ChoosePayWayBean agreePay = new ChoosePayWayBean("快捷支付", "", null, "AgreePay");
        for (WithdrawFreeBean freeBean : mFreeList) {
            if ("WeixinProgram".equals(freeBean.payModel)) {
                if (AppUtils.isNotBlank(freeBean.fee)) {
                    // With several WeixinProgram entries, the last one sets wxBankCode and the
                    // last non-blank fee sets wxFree; a blank fee keeps the previous value, which
                    // starts as "0".
                    wxFree = freeBean.fee;
                }
                list.add(wxChat);
                wxBankCode = freeBean.bankCode;
            } else if ("BalancePay".equals(freeBean.payModel)) {
            } else if ("B2C".equals(freeBean.payModel)) {
            } else if ("AgreePay".equals(freeBean.payModel)) {
                list.add(agreePay);
            }
        }

        // mList is the adapter's own list, so it is cleared and refilled in place rather than
        // replaced.
        mList.clear();
        if (list.size() > 0) {
            for (ChoosePayWayBean item : list) {
                mList.add(item);
            }
        }
        mAdapter.setList(mList);
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PayWayAdapter(R.layout.item_choose_pay_channel, mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemSelectedListener(new PayWayAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View view, int position) {
                // bankChannelId is read from the fee entry shown at the adapter position. A blank id
                // keeps the previously chosen one.
                mSelectPosition = position;
                // Example: fee entries [BalancePay, WeixinProgram, B2C, AgreePay] give rows
                // [WeixinProgram, AgreePay]; for position 1, shown becomes 0 at WeixinProgram and
                // 1 at AgreePay, so AgreePay's bankChannelId is taken. This count must match the
                // filter in initPayTypeList.
                int shown = -1;
                for (WithdrawFreeBean freeBean : mFreeList) {
                    if ("WeixinProgram".equals(freeBean.payModel) || "AgreePay".equals(freeBean.payModel)) {
                        shown++;
                        if (shown == mSelectPosition) {
                            if (AppUtils.isNotBlank(freeBean.bankChannelId)) {
                                mBankChannelId = freeBean.bankChannelId;
                            }
                            break;
                        }
                    }
                }
                // The position is stored before this call because onPayChannelSelected reads it.
                onPayChannelSelected();
            }
        });
    }

    /**
     * 选择支付渠道
     */
    private void onPayChannelSelected() {
        if (mSelectPosition == -1) {
            return;
        }
        ChoosePayWayBean item = mList.get(mSelectPosition);
        if ("WeixinProgram".equals(item.payModel)) {
            // wxFree goes through Double.parseDouble, so it must hold numeric text. The fee row
            // hides at a rate of 0 or below, while the extra-fee label needs at least 0.01; a rate
            // of 0.005 shows the row but not the label.
            if (Double.parseDouble(wxFree) <= 0) {
                llInformationMoney.setVisibility(View.GONE);
            } else {
                llInformationMoney.setVisibility(View.VISIBLE);
            }
            // getShowFree also rewrites the pay button with the amount plus fee, so selecting
            // WeChat updates the total.
            tvInformationMoney.setText("￥" + getShowFree(wxFree));
            if (Double.parseDouble(wxFree) >= 0.01) {
                tvPayNeedInformationMoney.setVisibility(View.VISIBLE);
            } else {
                tvPayNeedInformationMoney.setVisibility(View.GONE);
            }
            mAdapter.notifyDataSetChanged();
        } else if ("BalancePay".equals(item.payModel)) {
            DialogUtils.showAlertDialog(this, "当前版本暂不支持余额支付");
        } else if ("B2C".equals(item.payModel)) {

        } else if ("AgreePay".equals(item.payModel)) {
            // AgreePay fetches the bound cards each time the row is picked and then opens the card
            // dialog.
            if (isAgreePay()) {
                getAgreementBank();
            }
        }
    }

    /**
     * Defaults until the fee list and intent fill them: "0" keeps the parse in
     * onPayChannelSelected valid before any fee arrives, and expireTime is overwritten by
     * getIntentData, which yields 0 when the starter stored no time.
     */
    private String wxFree = "0";
    private Boolean isHaveDiscount = false;
    private int expireTime = 30;

    private String wxBankCode;

    /**
     * Asks payOrderFee for the order's fees using the code of the cached city. The loader is
     * dismissed on every outcome; a failed response keeps the previous rows, and a parse failure
     * is printed and leaves mFreeList unchanged.
     */
    private void getFreeList() {
        SortModelBean sortModelBean = AppPreferences.getCachedCity(context);
        AccountApi.payOrderFee(mOrderId, sortModelBean.getCode(), 1, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(BaseRespense rsp) {
                reqDialogDismiss();
                if (!rsp.isSuccess()) {
                    return;
                }
                try {
                    mFreeList = rsp.getObjList(WithdrawFreeBean.class);
                    initPayTypeList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the fee amount from BigDecimalUtils.mul of the pay money and the rate with scale 2,
     * and as a side effect sets the pay button to the pay money plus that fee. Both the WeChat fee
     * and the chosen card's fee pass through here.
     */
    private String getShowFree(String free) {
        String freeMoney = BigDecimalUtils.mul("" + mPayMoney, free, 2);
        mTvWalletPayMoney.setText("支付" + BigDecimalUtils.add("" + mPayMoney, freeMoney, 2) + "元");
        return freeMoney;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The title's left button goes through onBackPressed, so it gets the same expiry dialog as
        // the system back key.
        if (id == R.id.title_left) {
            onBackPressed();
        } else if (id == R.id.tv_wallet_pay_money) {
            // Paying needs a selected row, and the server check runs before any pay flow starts.
            if (mSelectPosition == -1) {
                ToastUtils.showCenter("请选择支付方式");
                return;
            }
            checkOrderIsCanPay();
        } else if (id == R.id.iv_information_money) {
            CommonDialog dialog = new CommonDialog(this, "温馨提示", "您在平台购买商品时，可能需收取一定比例的信息服务费。", "我知道了");
            dialog.show();
        }
    }

    /**
     * Keys are read only when the type is PAY_TYPE_ORDER. Missing extras take Bundle defaults of 0
     * or false, and a missing bundle keeps the field defaults, including expireTime 30.
     */
    private void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            mPayType = getIntent().getExtras().getInt(KEY_PAY_TYPE);
            if (mPayType == PAY_TYPE_ORDER) {
                mPayMoney = getIntent().getExtras().getDouble(KEY_PAY_MONEY);
                mOrderId = getIntent().getExtras().getString(KEY_ORDER_ID);
                tkQrCodeUpdate = getIntent().getExtras().getInt(KEY_QR_UPDATE);
                isHaveDiscount = getIntent().getExtras().getBoolean(KEY_IS_HAVE_DISCOUNT);
                expireTime = getIntent().getExtras().getInt(KEY_EXPIRE_TIME);
                AppConfig.pageIndex = tkQrCodeUpdate;
            }
        }
    }

    /**
     * 支付前置订单
     */
    private void checkOrderIsCanPay() {
        // Only a response code of 200 proceeds to submitPay; any other code shows a failure toast
        // and unwinds to MainActivity. A network error does nothing, so the user stays on this
        // screen.
        AccountApi.queryOrderInterceptor(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {

            }

            @Override
            public void callback(BaseRespense respense) {
                int code = respense.getCode();
                if (code == 200) {
                    submitPay();
                } else {
                    showToast("支付失败");
                    ActivityStack.getInstance().returnTo(MainActivity.class);
                }
            }
        });
    }

    /**
     * Any selected row other than WeixinProgram goes to the AgreePay flow; the WeChat path passes
     * no SMS code.
     */
    private void submitPay() {

        if (ListUtils.isEmpty(mList)) {
            return;
        }

        ChoosePayWayBean item = mList.get(mSelectPosition);
        mTransMethod = item.payModel;
        if ("WeixinProgram".equals(mTransMethod)) {
            submitPayByWay(null);
        } else {
            submitAgreePay();
        }
    }

    /**
     * A card must be chosen first. The dialog's send-code button requests an SMS for the card and
     * order and stores the reply, and confirming with a code requires that reply before the order
     * is created.
     */
    private void submitAgreePay() {
        if (mAgreeBankFreeBean == null) {
            ToastUtils.showCenter("请选择银行卡");
            return;
        }
        Dialog dialog = DialogUtils.showPayCheckDialogWithNotPhone(this, new SendCodeListener() {
            @Override
            public void onButtonClick(Button btnSendCode) {
                reqDialogShow();
                // A new timer is made on each click but started only after the server accepts the
                // send, so a failed send leaves no countdown running.
                mTimer = new PhoneCodeTimerUtils(btnSendCode, 60);
                AccountApi.sendMsgOrder(mAgreeBankFreeBean.getBankCode(),
                        mAgreeBankFreeBean.getBankName(), mAgreeBankFreeBean.getSignNo(),
                        mPayMoney + "", mOrderId, mUserInfo.getUserId() + "",
                        mAgreeBankFreeBean.getBankCardType(), new ApiRequests.ResultCallback<BaseRespense>() {
                            @Override
                            public void onError() {
                                reqDialogDismiss();
                            }

                            @Override
                            public void callback(BaseRespense rsp) {
                                reqDialogDismiss();
                                if (!rsp.isSuccess()) {
                                    ToastUtils.showCenter(rsp.getMessage());
                                    return;
                                }
                                if (mTimer != null) {
                                    mTimer.start();
                                }
                                try {
                                    // A parse failure leaves mAgreePaySendSmsBean at its previous
                                    // value.
                                    mAgreePaySendSmsBean = rsp.getObj(AgreePaySendSmsBean.class);
                                } catch (java.lang.Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }, new AgreePayListener() {
            @Override
            public void onAgreePay(String code) {
                if (mAgreePaySendSmsBean == null) {
                    ToastUtils.showCenter("请点击获取验证码");
                    return;
                }
                submitPayByWay(code);
            }
        });
        // Dismissing the dialog in any way stops the countdown.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (mTimer != null) {
                    mTimer.cancel();
                }
            }
        });
    }

    /**
     * code is null for WeChat and the entered SMS code for AgreePay.
     */
    private void submitPayByWay(String code) {
        submitOrderPay(code);
    }

    private void submitOrderPay(String code) {


        // No request is made without stored user info.
        UserInfoBean userInfoBean = LoginUtils.getUserInfo(this, false);
        if (userInfoBean == null) {
            return;
        }

        reqDialogShow();
        // WeChat creates no recharge order here; the loader is dismissed and the mini program
        // receives the order id and the channel id.
        if (isWeiXinPay()) {
            reqDialogDismiss();
            gotoMiniProgram(mOrderId, RETURN_URL, "");
            return;
        }


        String bankCode = "";
        if (isAgreePay()) {
            if (mAgreeBankFreeBean == null) {
                ToastUtils.showCenter("请先选择快捷支付银行");
                return;
            }
            if (mAgreePaySendSmsBean == null) {
                ToastUtils.showCenter("请先获取验证码");
                return;
            }
            bankCode = mBankCode;
        }

        // For AgreePay the card fields and SMS reply fields are filled in below; otherwise they
        // are sent as empty strings.
        String bankId = mBankChannelId;
        String bankName = "";
        String bankCardType = "";
        if (isAgreePay() && mAgreeBankFreeBean != null) {
            bankName = mAgreeBankFreeBean.getBankName();
            bankCardType = mAgreeBankFreeBean.getBankCardType();
            bankCode = mAgreeBankFreeBean.getBankCode();
        }

        String orderSendTime = "";
        String signNo = "";
        String traderOrderNo = "";
        if (isAgreePay() && mAgreePaySendSmsBean != null) {
            signNo = mAgreePaySendSmsBean.getSignNo();
            traderOrderNo = mAgreePaySendSmsBean.getTraderOrderNo();
            orderSendTime = mAgreePaySendSmsBean.getOrderSendTime();
        }

        AccountApi.createRechargeOrder(bankCode, mOrderId, RETURN_URL, mTransMethod, bankId, mPayMoney, code, bankName, orderSendTime, signNo, traderOrderNo, bankCardType, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(BaseRespense rsp) {
                reqDialogDismiss();
                if (!rsp.isSuccess()) {
                    ToastUtils.showCenter(rsp.getMessage());
                } else {
                    // On AgreePay success the success dialog is shown first, and when the reply
                    // carries execData a web view opens that content as well.
                    if (isAgreePay()) {
                        showAgreePaySuccess();
                        try {
                            AgreePayEntity agreePayEntity = rsp.getObj(AgreePayEntity.class);
                            if (agreePayEntity != null && AppUtils.isNotBlank(agreePayEntity.execData)) {
                                WebViewContentActivity.start(WalletPayNewPlatformActivity.this, "我的钱包", agreePayEntity.execData, 1);
                            }
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * The path is built by plain concatenation, so values are placed as given; returnUrl fills
     * callBackUrl while the returnUrl parameter always takes RETURN_URL. Without WeChat installed
     * an alert is shown and the screen stays; otherwise the release mini program is launched and
     * this activity finishes.
     */
    private void gotoMiniProgram(String orderId, String returnUrl, String tradeFlowId) {
        LogUtils.LOGE(TAG, "调用小程序");
        String pathUrl = "pages/index/index?bankChannelId=" + mBankChannelId + "&callBackUrl=" + returnUrl + "&orderId=" + orderId + "&rechargeFee="
                + mPayMoney + "&returnUrl=" + RETURN_URL + "&tradeFlowId=" + tradeFlowId + "&requestUrl="
                + AppConfig.cloudUrl + "openapi/orderpay-service/front/recharge";
        LogUtils.LOGD(TAG, "跳转小程序path：" + pathUrl);
        String appId = "YOUR_WECHAT_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(this, appId);
        if (!api.isWXAppInstalled()) {
            DialogUtils.showAlertDialog(this, "请安装微信后，进行支付");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        req.path = pathUrl;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
        finish();
    }

    /**
     * Reads the selected row, so mSelectPosition must be valid when mList has rows, and writes its
     * pay model into mTransMethod. Returns false for an empty list.
     */
    private boolean isWeiXinPay() {
        if (ListUtils.isEmpty(mList)) {
            return false;
        }

        ChoosePayWayBean item = mList.get(mSelectPosition);
        mTransMethod = item.payModel;
        if ("WeixinProgram".equals(mTransMethod)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same rule as isWeiXinPay: needs a valid selection when mList has rows, writes mTransMethod,
     * and returns false for an empty list.
     */
    private boolean isAgreePay() {
        if (ListUtils.isEmpty(mList)) {
            return false;
        }

        ChoosePayWayBean item = mList.get(mSelectPosition);
        mTransMethod = item.payModel;
        if ("AgreePay".equals(mTransMethod)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * isFee is true when any bound card has a fee above 0; fees [0, 0.003] give true. The dialog's
     * callbacks bind a new card, pick a card, or unbind one.
     */
    private void showAgreePayDialog() {
        boolean isFee = false;
        for (int i = 0; i < mAgreePayFreeList.size(); i++) {
            if (mAgreePayFreeList.get(i).getFee() > 0) {
                isFee = true;
                break;
            }
        }
        DialogUtils.selectNewAgreementBankDialog(this, mAgreePayFreeList, mPayMoney, isFee, null, new BindCardListener() {
            @Override
            public void onBindCard() {
                agreementBindBankCard();
            }
        }, new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                mAgreeBankFreeBean = mAgreePayFreeList.get(position);
                // A new card makes any earlier SMS reply unusable, so a fresh code must be
                // requested before paying.
                mAgreePaySendSmsBean = null;
                List<ChoosePayWayBean> checkBeanList = mAdapter.getData();
                if (ListUtils.isNotEmpty(checkBeanList) && checkBeanList.get(mSelectPosition) != null) {
                    if (mAgreeBankFreeBean.getFee() <= 0) {
                        llInformationMoney.setVisibility(View.GONE);
                    } else {
                        llInformationMoney.setVisibility(View.VISIBLE);
                    }
                    if (mAgreeBankFreeBean.getFee() >= 0.01) {
                        tvPayNeedInformationMoney.setVisibility(View.VISIBLE);
                    } else {
                        tvPayNeedInformationMoney.setVisibility(View.GONE);
                    }
                    tvInformationMoney.setText("￥" + getShowFree(mAgreeBankFreeBean.getFee() + ""));
                    // The selected pay-way row is relabelled with the card's bank name.
                    checkBeanList.get(mSelectPosition).payWayName = mAgreeBankFreeBean.getBankName();
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                AgreementBankBean bankFreeBean = mAgreePayFreeList.get(position);
                if (bankFreeBean != null) {
                    String content = "是否确定解绑-" + bankFreeBean.getPayerAcctNo();
                    DialogUtils.showAlertDialogWithBtn(WalletPayNewPlatformActivity.this, content, "取消", "确定", new MessageDialog.ActionListener() {
                        @Override
                        public void onSureClick(View view) {
                            // The card is read again by position when the user confirms, from the
                            // list held at that moment.
                            AgreementBankBean bean = mAgreePayFreeList.get(position);
                            unBindBankCard(bean);
                        }

                        @Override
                        public void onCancelClick(View view) {

                        }
                    });
                }
            }
        });

    }

    /**
     * Sends the user id, sign number and account number of the card; success only shows a toast.
     */
    private void unBindBankCard(AgreementBankBean bean) {
        reqDialogShow();
        AccountApi.createAgreementUnbindOrder(mUserInfo.getUserId(), bean.getSignNo(), bean.getPayerAcctNo(), new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(BaseRespense rsp) {
                reqDialogDismiss();
                if (!rsp.isSuccess()) {
                    ToastUtils.showCenter(rsp.getMessage());
                    return;
                }
                ToastUtils.showCenter("解绑成功!");
            }
        });
    }


    /**
     * Replaces the card list with the server's, clears it when none come back, and opens the card
     * dialog either way, so a card can be bound from an empty list.
     */
    private void getAgreementBank() {
        reqDialogShow();
        AccountApi.queryBindCardOrder(mUserInfo.getUserId() + "", new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(BaseRespense rsp) {
                reqDialogDismiss();
                if (!rsp.isSuccess()) {
                    ToastUtils.showCenter(rsp.getMessage());
                    return;
                }
                try {
                    List<AgreementBankBean> bankBeans = rsp.getObjList(AgreementBankBean.class);
                    if (ListUtils.isNotEmpty(bankBeans)) {
                        mAgreePayFreeList = bankBeans;
                    } else {
                        mAgreePayFreeList.clear();
                    }
                    showAgreePayDialog();
                } catch (java.lang.Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * new_yorker_is_paid becomes true, with the current time stored in new_yorker_count_down_time,
     * only when the data is exactly the text true; errors, failed responses and any other data
     * store false.
     */
    private void checkIsNewYorker() {
        StudentApi.checkActivity(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                SpUtils.put("new_yorker_is_paid", false);
            }

            @Override
            public void callback(BaseRespense rsp) {
                if (!rsp.isSuccess()) {
                    SpUtils.put("new_yorker_is_paid", false);
                    return;
                }

                String res = rsp.getData();
                if (AppUtils.isNotBlank(res) && res.equals("true")) {
                    SpUtils.put("new_yorker_is_paid", true);
                    SpUtils.put("new_yorker_count_down_time", System.currentTimeMillis());
                } else {
                    SpUtils.put("new_yorker_is_paid", false);
                }
            }
        });
    }

    /**
     * Requests a bind order and opens its execData in a web view with request code 4;
     * onActivityResult reloads the cards when that page returns RESULT_OK. A reply without
     * execData does nothing further.
     */
    private void agreementBindBankCard() {
        reqDialogShow();
        AccountApi.createAgreementBindOrder(RETURN_URL, mUserInfo.getUserId() + "", new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(BaseRespense rsp) {
                reqDialogDismiss();
                if (!rsp.isSuccess()) {
                    ToastUtils.showCenter(rsp.getMessage());
                    return;
                }

                try {
                    AgreementPayResultBean bankFreeBean = rsp.getObj(AgreementPayResultBean.class);
                    if (bankFreeBean == null || !AppUtils.isNotBlank(bankFreeBean.getExecData())) {
                        return;
                    }
                    WebViewContentActivity.startForResult(WalletPayNewPlatformActivity.this,
                            "我的钱包", bankFreeBean.getExecData(), 4);
                } catch (java.lang.Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Modes 0 and 2 show a dialog with the expiry minutes and, when the order has a discount, a
     * discount note; cancelling opens the order list and finishes, confirming keeps this screen.
     * Mode 1 simply finishes.
     */
    @Override
    public void onBackPressed() {
        if (tkQrCodeUpdate == 0 || tkQrCodeUpdate == 2) {
            String content = isHaveDiscount ? "此订单已享优惠" : "";
            TipsDialog tipsDialog = new TipsDialog(this, "温馨提示", String.format("未支付订单将在%s分钟后自动关闭，请尽快支付", expireTime), content);
            tipsDialog.setListener(new TipsDialog.TipsDialogListener() {
                @Override
                public void onCancel() {
                    Intent intent = new Intent(WalletPayNewPlatformActivity.this, OrderListActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onConfirm() {
                }
            });
            tipsDialog.show();
        } else {
            finish();
        }
    }

    /**
     * Request code 4 matches the bind-card page started by agreementBindBankCard, so a completed
     * binding reopens the card dialog with fresh data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4 && resultCode == RESULT_OK) {
            getAgreementBank();
        }
    }

    /**
     * With AppConfig.isSyncing set, a preference is saved and a reload event posted before the
     * dialog appears. Two seconds after the dialog is shown, checkIsNewYorker refreshes the stored
     * flag whether or not the dialog has been closed.
     */
    private void showAgreePaySuccess() {
        if (AppConfig.isSyncing) {
            AppPreferences.saveSubjectMockCleverUse(AppPreferences.getStageId(), true);
            EventBus.getDefault().post(new ReloadEvent("spReload"));
        }
        DialogUtils.showAlertDialog(this, "支付成功", new MessageDialog.ActionListener() {
            @Override
            public void onSureClick(View view) {
                // Syncing returns to MyFlutterActivity and clears the flag; otherwise mode 0 opens
                // the result screen and finishes, and other modes return to MainActivity.
                if (AppConfig.isSyncing) {
                    ActivityStack.getInstance().returnTo(MyFlutterActivity.class);
                    AppConfig.isSyncing = false;
                } else {
                    if (tkQrCodeUpdate == 0) {
                        Intent intent = new Intent(WalletPayNewPlatformActivity.this, ExamVideoPayResultActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(WalletPayNewPlatformActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    // A pending Flutter result is answered with true once and cleared, then
                    // MainActivity is brought to the front; an IllegalStateException from replying
                    // is ignored.
                    FlutterBridge.MethodResultCallback mockPayResult = FlutterHelp.mockPayResult;
                    if (mockPayResult != null) {
                        try {
                            mockPayResult.success(true);
                            FlutterHelp.mockPayResult = null;
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        } catch (IllegalStateException ignored) {
                        }
                    }
                }
            }

            @Override
            public void onCancelClick(View view) {

            }
        });
        new Handler().postDelayed(() -> checkIsNewYorker(), 2000);
    }
}
