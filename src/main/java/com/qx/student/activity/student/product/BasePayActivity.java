/*
 * Drives the payment flow for a product order. It checks the order's status with the server, shows
 * a payment-type dialog offering Alipay or a WeChat mini program, and runs the Alipay SDK on a
 * worker thread. Alipay outcomes return to mHandler as SDK_PAY_FLAG or ZFB_UNABLE_PAY_FLAG
 * messages. On any non-success outcome the handler reopens the selection dialog once. It can do so
 * only if checkOrderIsPay has already stored a non-null order and SKU. Subclasses supply
 * refreshData, paySuccess and getSubjectIndex, which the login result, the status check and the
 * handler call back into.
 */
package com.qx.student.activity.student.product;

import app.api.StudentApi;
import app.config.AppConfig;
import app.config.AppUtil;
import app.dialog2.PayTypeDialog;
import app.net.ApiRequests;
import app.util.AppPreferences;
import app.util.AppUtils;
import widget.ColorClickSpan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.alipay.sdk.app.PayTask;
import com.rendatro.bean.ALiPayOrderBean;
import com.rendatro.bean.ALiPayResult;
import com.rendatro.bean.ExamVideoPrdListBean;
import com.rendatro.bean.ExamVideoSkuBean;
import com.rendatro.bean.PayStatusBean;
import com.rendatro.bean.WxQuickOrderBean;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.activity.student.WebActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ProductParams;
import com.qx.student.utils.DialogUtils;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.ToastUtils;
import com.qx.student.utils.UploadProductEventUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BasePayActivity extends BaseActivity {

    /**
     * Message.what codes read by mHandler: SDK_PAY_FLAG carries the Alipay result map in obj, and
     * ZFB_UNABLE_PAY_FLAG means Alipay could not be started at all.
     */
    public static final int SDK_PAY_FLAG = 1;
    public static final int ZFB_UNABLE_PAY_FLAG = 2;

    /**
     * Limits the handler to reopening the selection dialog once after a failure; toAliPay clears
     * it at the start of each new attempt, and the handler sets it before reopening.
     */
    private boolean isHaveShowPaySelectDialog;//是否已弹窗

    /**
     * On RESULT_OK, marks subjects 1 through 4 as needing refresh and calls refreshData so the
     * subclass reloads as the logged-in user; any other result code is ignored.
     */
    public ActivityResultLauncher loginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                    UploadProductEventUtil.uploadProductEvent("Custom_Product_Open_Immediately_Login_Success_Page",
                            getSubjectIndex());
                    AppPreferences.saveSubjectNeedRefresh(true, 1);
                    AppPreferences.saveSubjectNeedRefresh(true, 2);
                    AppPreferences.saveSubjectNeedRefresh(true, 3);
                    AppPreferences.saveSubjectNeedRefresh(true, 4);
                    refreshData();
                }
            });

    public abstract void refreshData();

    public abstract void paySuccess();

    public abstract int getSubjectIndex();

    /**
     * Order and SKU remembered for the handler's retry path; both must be non-null or a failed
     * payment shows no dialog.
     */
    private WxQuickOrderBean mWxQuickOrderBean;
    private ExamVideoSkuBean mSkuBean;

    /**
     * Only stores the pair for later use by mHandler; no request is made here, so call it before
     * the Alipay attempt whose failure should reopen the dialog.
     */
    public void checkOrderIsPay(WxQuickOrderBean mWxQuickOrderBean, ExamVideoSkuBean mSkuBean) {
        this.mWxQuickOrderBean = mWxQuickOrderBean;
        this.mSkuBean = mSkuBean;
    }

    public boolean isAutoOperation;
    public PayTypeDialog paySelectDialog;
    /**
     * 已弹出过支付选择框的订单
     */
    private HashMap<String, Boolean> isCheckMap = new HashMap<>();
    public boolean isHandlePaySuccess;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * Milliseconds of the last accepted click; zero means no click has been accepted yet.
     */
    private long lastClickTime;

    /**
     * Debounce with a 1000 ms window measured from the last accepted call. For example, if a call
     * is accepted at 5000 ms, a call at 5600 returns false and leaves the time unchanged, and a
     * call at 6000 returns true.
     */
    public boolean isCanClick() {
        if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime >= 1000) {
            lastClickTime = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The login result comes back through loginLauncher, not onActivityResult. IS_TO_MAIN_ACTIVITY
     * is false so login returns here instead of going to the main screen.
     */
    public void toLoginActivity(int subjectIndex) {
        AppConfig.isVipUser = true;
        UploadProductEventUtil.uploadProductEvent("Custom_Product_Open_Immediately_Login_Page",
                subjectIndex);
        Intent intent = new Intent(BasePayActivity.this, LoginActivity.class);
        intent.putExtra(LoginActivity.IS_TO_MAIN_ACTIVITY, false);
        loginLauncher.launch(intent);
    }

    /**
     * Appends the pay agreement string resource and turns the 《购课协议》 part blue and clickable,
     * opening WebActivity on AppConfig.purchaseAgtUrl. The span bounds come from the first
     * occurrence of that marker in the combined text, so the marker must appear there.
     */
    public SpannableString getDialogSpannableText(String free) {
        free = free + context.getString(R.string.pay_agreement);
        SpannableString spannableString = new SpannableString(free);
        ColorClickSpan colorClickSpan = new ColorClickSpan("#5796EB");
        colorClickSpan.setOnSpanClickListener(new ColorClickSpan.OnSpanClickListener() {
            @Override
            public void onClick(String tag) {
                Intent intent = new Intent(context, WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "购课协议");
                bundle.putString("webSite", AppConfig.purchaseAgtUrl);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        spannableString.setSpan(
                colorClickSpan,
                free.indexOf("《购课协议》"),
                free.indexOf("《购课协议》") + "《购课协议》".length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 弹出支付方式选择框
     */
    public void showPaySelectDialog(WxQuickOrderBean wxQuickOrderBean, ExamVideoSkuBean skuBean) {
        // Every path starts with a server status check. Status 1 (paid) calls paySuccess even if
        // the activity is no longer enabled. Status 2 dismisses an open dialog and stops. A failed
        // response or a network error does nothing.
        StudentApi.getSkuOrderStatus(wxQuickOrderBean.getOrderId(), new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(@NonNull BaseRespense respense) {
                if (!respense.isSuccess()) {
                    return;
                }
                try {
                    PayStatusBean payStatusBean = respense.getObj(PayStatusBean.class);
                    if (payStatusBean.getPayStatus() == 1) {
                        paySuccess();
                        return;
                    }
                    if (!isActivityEnable()) {
                        return;
                    }
                    if (payStatusBean.getPayStatus() == 2) {
                        if (paySelectDialog != null && paySelectDialog.isShowing()) {
                            paySelectDialog.dismiss();
                            return;
                        }
                    }
                    // The dialog is shown only when the order lists an "alipay" pay type. Without
                    // one nothing appears, so the WeChat option is unavailable too.
                    WxQuickOrderBean.PayType currPayType = null;
                    if (null != wxQuickOrderBean && wxQuickOrderBean.getPayTypeList() != null) {
                        List<WxQuickOrderBean.PayType> payTypeList = wxQuickOrderBean.getPayTypeList();

                        for (WxQuickOrderBean.PayType payType : payTypeList) {

                            if ("alipay".equals(payType.getPayType())) {
                                currPayType = payType;
                                break;
                            }
                        }
                    }

                    if (currPayType == null) {
                        return;
                    }

                    if (paySelectDialog != null && paySelectDialog.isShowing()) {
                        return;
                    }

                    // Shows at most one dialog per order id. The id is recorded before showing, so
                    // once the dialog is dismissed it is not offered again for that order.
                    Boolean checked = isCheckMap.get(wxQuickOrderBean.getOrderId());
                    if (checked != null && checked) {
                        return;
                    }

                    isCheckMap.put(wxQuickOrderBean.getOrderId(), true);
                    paySelectDialog = new PayTypeDialog(BasePayActivity.this);
                    WxQuickOrderBean.PayType finalCurrPayType = currPayType;
                    paySelectDialog.setPayListener(new PayTypeDialog.OnPayClickListener() {
                        @Override
                        public void onCLick(View view, boolean isWeChatPay) {
                            // Alipay requires a logged-in user, otherwise the user is sent to
                            // login. This calls AliPay directly rather than toAliPay, so the
                            // once-only flag stays set and a second failure does not reopen the
                            // dialog.
                            if (!isWeChatPay) {
                                if (AppPreferences.getUserInfo() == null) {
                                    toLoginActivity(getSubjectIndex());
                                } else {
                                    AliPay(BasePayActivity.this,
                                            skuBean,
                                            finalCurrPayType,
                                            wxQuickOrderBean,
                                            mHandler);
                                }

                            } else {
                                // The WeChat choice passes the order's channel, id, amount, number
                                // and request URL to the Flutter helper instead of using the
                                // Alipay path.
                                FlutterHelp.gotoMiniProgram(BasePayActivity.this,
                                        wxQuickOrderBean.getChannelId(),
                                        wxQuickOrderBean.getOrderId(),
                                        wxQuickOrderBean.getPayAmount(),
                                        wxQuickOrderBean.getOrderNo(),
                                        wxQuickOrderBean.getRequestUrl());
                            }
                        }
                    });
                    paySelectDialog.show();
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
     * Public entry for an Alipay attempt. Resetting the flag lets a failure of this attempt reopen
     * the selection dialog once.
     */
    public void toAliPay(BaseActivity activity, ExamVideoSkuBean skuBean, WxQuickOrderBean.PayType currPayType, WxQuickOrderBean wxQuickOrderBean, Handler aliPayHandler) {
        isHaveShowPaySelectDialog = false;//重置弹窗状态
        AliPay(activity, skuBean, currPayType, wxQuickOrderBean, aliPayHandler);
    }

    private void AliPay(BaseActivity activity, ExamVideoSkuBean skuBean, WxQuickOrderBean.PayType currPayType, WxQuickOrderBean wxQuickOrderBean, Handler aliPayHandler) {

        List<ProductParams> productList = new ArrayList<>();
        List<ExamVideoPrdListBean> prdList = skuBean.getPrdList();
        for (ExamVideoPrdListBean bean : prdList) {
            ProductParams params = new ProductParams();
            params.memo = bean.getMemo();
            params.productId = bean.getProductId();
            params.proPrice = bean.getProPrice();
            params.title = bean.getTitle();
            productList.add(params);
        }
        // Shows a loading dialog on the passed activity; both callbacks dismiss it before doing
        // anything else.
        activity.reqDialogShow();
        // Requests payment for the order through the Alipay pay type's bank channel with terminal
        // "APP". A network error reports ZFB_UNABLE_PAY_FLAG so the user can choose again.
        StudentApi.aggregatePay(wxQuickOrderBean.getOrderTitle(), currPayType.getBankChannelId(), wxQuickOrderBean.getOrderId(), "APP", new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                activity.reqDialogDismiss();
                Message message = new Message();
                message.what = ZFB_UNABLE_PAY_FLAG;
                aliPayHandler.sendMessage(message);
            }

            @Override
            public void callback(@NonNull BaseRespense respense) {
                activity.reqDialogDismiss();
                // A server-side failure only shows its message and sends no handler message, so no
                // selection dialog follows.
                if (!respense.isSuccess()) {
                    ToastUtils.show(respense.getMessage());
                    return;
                }
                // True while still parsing and checking. It is cleared just before the pay thread
                // is built, so an exception after that point shows a toast without also sending
                // ZFB_UNABLE_PAY_FLAG.
                boolean isStartParseOderString = true;
                try {
                    ALiPayOrderBean obj = respense.getObj(ALiPayOrderBean.class);
                    if (obj.getData() == null || AppUtils.isBlank(obj.getData().getOrderString())) {
                        ToastUtils.show("解析失败");
                        Message message = new Message();
                        message.what = ZFB_UNABLE_PAY_FLAG;
                        aliPayHandler.sendMessage(message);
                        return;
                    }
                    //检查本地是否存在支付宝
                    if (!AppUtil.isAlipayInstalled(activity)) {
                        DialogUtils.showAlertDialog(activity, "请安装支付宝后，进行支付");
                        Message message = new Message();
                        message.what = ZFB_UNABLE_PAY_FLAG;
                        aliPayHandler.sendMessage(message);
                        return;
                    }
                    isStartParseOderString = false;
                    // payV2 waits for the user to finish in Alipay, so it runs on a new thread.
                    // Its result map is posted as SDK_PAY_FLAG and handled on the handler's
                    // thread.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(activity);
                            Map<String, String> result = alipay.payV2(obj.getData().getOrderString(), true);
                            Log.i("msp", result.toString());

                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            aliPayHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("解析失败");
                    if (isStartParseOderString) {
                        Message message = new Message();
                        message.what = ZFB_UNABLE_PAY_FLAG;
                        aliPayHandler.sendMessage(message);
                    }
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    ALiPayResult payResult = new ALiPayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paySuccess();
                    } else {
                        // Shares the once-only flag with ZFB_UNABLE_PAY_FLAG, so a failure of
                        // either kind reopens the dialog at most once per attempt.
                        if (!isHaveShowPaySelectDialog) {
                            isHaveShowPaySelectDialog = true;
                            if (mWxQuickOrderBean != null && mSkuBean != null) {
                                showPaySelectDialog(mWxQuickOrderBean, mSkuBean);
                            }
                        }
                    }
                    break;
                }
                case ZFB_UNABLE_PAY_FLAG: {
                    if (!isHaveShowPaySelectDialog) {
                        isHaveShowPaySelectDialog = true;
                        if (mWxQuickOrderBean != null && mSkuBean != null) {
                            showPaySelectDialog(mWxQuickOrderBean, mSkuBean);
                        }
                    }
                }
                // The ZFB_UNABLE_PAY_FLAG case falls through to here, which only breaks.
                default:
                    break;
            }
        }
    };
}
