/*
 * Starts Alipay and WeChat payments from server responses and reports Alipay outcomes to a
 * PayResultListener. One shared instance keeps a weak reference to the Activity most recently
 * passed to getInstance, so getInstance must run before any pay method. Each Alipay path either
 * builds and signs an order string or takes a ready one. It then runs the blocking SDK pay call on
 * a new thread and posts the raw result to mHandler, which turns the status into a toast and a
 * listener callback. The WeChat path fills a PayReq and sends it through the static IWXAPI; payWx
 * takes no listener.
 */
package com.qx.student.utils.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.rendatro.bean.AliPayTaskBean;
import com.rendatro.bean.WxPayTaskBean;
import com.qx.student.R;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.utils.ToastUtils;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import payment.PayResult;
import payment.RsaSigner;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;

public class PayUtils {
    /**
     * Set by toWXPay to the app id of the last WeChat request and readable by other classes.
     */
    public static String mAppid;
    /**
     * Held weakly so the singleton does not keep the Activity alive; each getInstance call
     * replaces it, and every pay path reads the latest one.
     */
    private static WeakReference<Activity> mContextWr;
    private static PayUtils instance;
    /**
     * Created in payWx just before toWXPay uses it, so toWXPay depends on payWx having run first.
     */
    private static IWXAPI mWxApi;
    public static final int SDK_PAY_FLAG = 1001;
    /**
     * Overwritten by each Alipay call; the handler notifies whichever listener was set last.
     */
    private PayResultListener mListener;

    private static final String TAG = "PayUtils";

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                // msg.obj is the raw string returned by PayTask.pay in one of the worker threads.
                PayResult payResult = new PayResult((String) msg.obj);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    ToastUtils.show("支付成功");
                    if (mListener != null){
                        mListener.onPaySuccess();
                    }
                } else {
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtils.show("支付结果确认中");
                        if (mListener != null){
                            mListener.onPayLoading();
                        }
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        if (mListener != null){
                            // Any status other than the two checked above, including an empty or
                            // null status, ends here.
                            mListener.onPayError();
                        }
                    }
                }
            }
        }
    };

    /**
     * Even when the instance already exists, the Activity reference is replaced, so dialogs and
     * pay tasks use the caller's Activity.
     */
    public static PayUtils getInstance(Activity context) {
        if (instance == null)
            instance = new PayUtils();
        mContextWr = new WeakReference<Activity>(context);
        return instance;
    }

    private PayUtils() {
    }

    private void toAliPay(final AliPayTaskBean aliPayTask) {
        // If the Activity has been collected, the method returns with no dialog and no listener
        // callback.
        if (mContextWr.get() == null) return;
        if (TextUtils.isEmpty(aliPayTask.getPartner())
                || TextUtils.isEmpty(aliPayTask.getRsa_private())
                || TextUtils.isEmpty(aliPayTask.getSeller_id())) {
            // With missing configuration the payment is not attempted; onPayError fires only when
            // the user taps the dialog's confirm button.
            new AlertDialog.Builder(mContextWr.get())
                    .setTitle(mContextWr.get().getString(R.string.warning))
                    .setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER")
                    .setPositiveButton(mContextWr.get().getString(R.string.sure),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialoginterface, int i) {
                                    if (mListener != null) {
                                        mListener.onPayError();
                                    }
                                }
                            }).show();
            return;
        }
        // 准备支付信息
        String orderInfo = getOrderInfo(aliPayTask);

        // The signature covers orderInfo exactly as built, so orderInfo must not change between
        // signing and assembling payInfo.
        String sign = sign(orderInfo, aliPayTask.getRsa_private());

        try {
            // 仅需要对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The result has the form orderInfo&sign="<url-encoded signature>"&sign_type="RSA". If
        // encoding fails, the unencoded signature is used.
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                if (mContextWr.get() == null) return;
                // PayTask.pay blocks until the payment UI finishes, which is why this runs off the
                // calling thread.
                PayTask alipay = new PayTask(mContextWr.get());
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Posting through mHandler moves the result back to the handler's thread before
                // any listener is called.
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void toWXPay(WxPayTaskBean wxPayTask) {
        PayReq req = new PayReq();
        req.appId = wxPayTask.getAppid();
        req.partnerId = wxPayTask.getPartnerid();
        req.prepayId = wxPayTask.getPrepayid();
        req.nonceStr = wxPayTask.getNoncestr();
        req.timeStamp = wxPayTask.getTimestamp();
        req.packageValue = wxPayTask.getPackages();
        req.sign = wxPayTask.getSign();
        // extData is a fixed string, not taken from the server bean.
        req.extData = "app data";

        mAppid = wxPayTask.getAppid();
        mWxApi.sendReq(req);
    }

    /**
     * create the order info. 创建订单信息
     *
     * @param aliPayTask AliPayTaskBean返回参数
     *
     */
    public String getOrderInfo(AliPayTaskBean aliPayTask) {
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + aliPayTask.getPartner() + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + aliPayTask.getSeller_id() + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + aliPayTask.getOut_trade_no() + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + aliPayTask.getSubject() + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + aliPayTask.getBody() + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + aliPayTask.getTotal_fee() + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + aliPayTask.getNotify_url() + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型
        orderInfo += "&payment_type=" + "\"" + aliPayTask.getPayment_type() + "\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"15m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        // Every value is wrapped in double quotes and joined with &, in a fixed order, e.g.
        // partner="p1"&seller_id="s1"&out_trade_no="o1"&..., ending with the constant service,
        // charset, timeout and return_url parameters.
        return orderInfo;
    }

    /**
     * get the sign type we use. 获取签名方式
     *
     */
    public String getSignType() {
        // Appended after the sign parameter in toAliPay to form the last field of payInfo.
        return "sign_type=\"RSA\"";
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content 待签名订单信息
     */
    public String sign(String content, String key) {
        // Signs with the private key carried in the server's AliPayTaskBean; toAliPay URL-encodes
        // the returned signature.
        return RsaSigner.sign(content, key);
    }

    /**
     * Uses a complete order string from the server as is, with no local signing. The listener is
     * stored before the blank check, so a blank string replaces it but produces no callback.
     */
    public void payAliByOrderString(final String orderString, final PayResultListener listener) {
        mListener = listener;
        if (AppUtils.isBlank(orderString)) {
            return;
        }
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // A collected Activity means no message is posted and no listener callback fires.
                if (mContextWr.get() == null) return;
                PayTask alipay = new PayTask(mContextWr.get());
                String result = alipay.pay(orderString, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void payAli(NetBaseBean resp, final PayResultListener listener) {
        // Stored before the null check, so even a null response replaces the listener.
        mListener = listener;
        if (resp == null) {
            return;
        }
        if (resp.isSuccess()) {//判定请求数据是否成功
            try {
                AliPayTaskBean mAliPayTaskBean = resp.getObjectData(AliPayTaskBean.class);
                toAliPay(mAliPayTaskBean);
            } catch (JSONException e) {
                // A parse failure is only printed, and no listener callback fires.
                e.printStackTrace();
            }
        } else {//数据请求失败
            // Code -3 shows nothing; every other failure code shows the server's message as a
            // toast.
            if (resp.getCode() == -3) {
                // -3 不提示
            } else if (resp.getCode() == -1) {
                ToastUtils.show(resp.getMsg());
            } else {
                ToastUtils.show(resp.getMsg());
            }
        }

    }

    /**
     * resp must not be null, since isSuccess is called on it without a check.
     */
    public void payWx(NetBaseBean resp) {
        if (resp.isSuccess()) {
            try {
                WxPayTaskBean mWxPayTaskBean = resp.getObjectData(WxPayTaskBean.class);
                final JSONObject json = new JSONObject(resp.getResponse());
                // Copies the raw response's "package" field into the bean, which toWXPay sends as
                // packageValue.
                mWxPayTaskBean.setPackages(json.optString("package"));
                // A new IWXAPI is created on each call with the order's app id and kept statically
                // for toWXPay.
                mWxApi = WXAPIFactory.createWXAPI(mContextWr.get(), mWxPayTaskBean.getAppid());
                // Payment is sent only when the installed app's supported API level reaches the
                // SDK's pay threshold; otherwise a toast is shown.
                boolean isPaySupported = mWxApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
                if (isPaySupported) {
                    toWXPay(mWxPayTaskBean);
                } else {
                    ToastUtils.show("未安装微信");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {//数据请求失败
            if (resp.getCode() == -3) {
                // -3 不提示
            } else if (resp.getCode() == -1) {
                ToastUtils.show(resp.getMsg());
            } else {
                ToastUtils.show(resp.getMsg());
            }
        }
    }
}
