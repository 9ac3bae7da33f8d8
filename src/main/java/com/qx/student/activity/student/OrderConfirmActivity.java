/*
 * Shows an order confirmation for the SKU passed in the intent, works out the amount due under one
 * of three pricing modes, and allows payment only when a server check passes and the user has
 * ticked the agreement box. onCreate binds the views, paints the checkbox, reads the extras and
 * prices, starts the pay-permission request, then builds the clickable agreement text. Pressing
 * pay creates either a coach order (road-device flag) or a SKU order. The coach path opens the
 * wallet payment screen directly; the SKU path first fetches the order details. Fields such as
 * isCanPay, isAgreePay, expireTime and isHaveDiscount carry state between the network callbacks
 * and the click handler.
 */
package com.qx.student.activity.student;

import app.api.StudentApi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.net.ApiRequests;

import com.rendatro.bean.ExamVideoPrdListBean;
import com.rendatro.bean.ExamVideoSkuBean;
import com.rendatro.bean.UserInfoBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.OrderListBean;
import com.qx.student.bean.ProductParams;
import com.qx.student.bean.VideoProductPayResultBean;
import com.qx.student.utils.BigDecimalUtils;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.LoginUtils;
import com.qx.student.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;

import org.json.JSONException;

import app.util.AppPreferences;

public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener {

    private ConstraintLayout clOrderDetail;
    private RelativeLayout rlNoOrder;
    private TextView tvConfirmPayAgreement;
    private ImageView ivConfirmPayAgreement;
    private LinearLayout llPayAgreement;
    private TextView tvOrderGoToPay;
    private TextView tvOrderNotPay;
    private TextView tvOrderHead;
    private TextView tvOrderDesc;
    private TextView tvOrderConfirmPrice;
    private TextView tvOrderConfirmDiscountPrice;
    private TextView tvNeedPayMoney;  // 实际需要支付的金额

    private Boolean isAgreePay = false;//是否勾选支付协议
    /**
     * Set only from the checkOrderInterceptor response; the pay button does nothing while this is
     * false.
     */
    private Boolean isCanPay = false;//当前是否可以支付
    private UserInfoBean mUserInfo;
    /**
     * Server message from the pay check, shown in tvOrderNotPay only when payment is refused.
     */
    private String canNotPayMessage = ""; //禁止支付的提示信息
    private ExamVideoSkuBean skuBean;

    private static String SKU_BEAN = "sku_bean";
    private static final String ROAD_DEVICE = "ROAD_DEVICE";
    private static final String ROAD_IS_ACTIVITY = "ROAD_IS_ACTIVITY";
    private static final String ORDER_CONFIRM_NEW_YORKER = "ORDER_CONFIRM_NEW_YORKER";
    private static final String PRODUCT_ACTIVITY_ID = "product_activity_id";
    private Double payAmount;
    /**
     * Becomes true only in getOrderDetail when the order's pay amount is below its order price; it
     * is then passed to the wallet payment screen.
     */
    private Boolean isHaveDiscount = false;

    /**
     * Amount shown as payable; activity and new-driver orders also send it to the server as the
     * order price.
     */
    private double needPayMoney;// 需要支付的金额
    /**
     * Used when the order response carries no expire time; otherwise it is replaced by the server
     * value before the payment screen opens.
     */
    private int expireTime = 30;//订单过期时间

    private boolean mIsRoadDevice = false;//是否是路考仪课程
    private boolean isActivity = false;//是否是活动订单
    private boolean isNewYorker = false;    //  是不是新司机
    private String activityId = "";         //  活动id


    /**
     * No activity flag is put, so initData reads isActivity as false and the rate-discount branch
     * applies.
     */
    public static void start(Context context, ExamVideoSkuBean skuBean, boolean isRoadDevice) {
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(SKU_BEAN, skuBean);
        bundle.putBoolean(ROAD_DEVICE, isRoadDevice);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void start(Context context, ExamVideoSkuBean skuBean, boolean isRoadDevice, boolean isActivity) {
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(SKU_BEAN, skuBean);
        bundle.putBoolean(ROAD_DEVICE, isRoadDevice);
        bundle.putBoolean(ROAD_IS_ACTIVITY, isActivity);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * No road-device flag is put, so submitOrder always takes the SKU order path; activityId is
     * forwarded to createSkuOrder.
     */
    public static void startFromNewYorker(Context context, ExamVideoSkuBean skuBean, boolean isNewYorker, String activityId) {
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(SKU_BEAN, skuBean);
        bundle.putBoolean(ORDER_CONFIRM_NEW_YORKER, isNewYorker);
        bundle.putString(PRODUCT_ACTIVITY_ID, activityId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);

        // initView must run first, because updateAgreeView and initData write to the view fields
        // it assigns.
        initView();
        updateAgreeView();
        initData();
        initSpannableText();
    }


    private void initView() {
        TitleBar mTitleBar = findViewById(R.id.order_confirm_title_bar);
        mTitleBar.bindActivity(this);
        clOrderDetail = (ConstraintLayout) findViewById(R.id.cl_order_confirm);
        rlNoOrder = (RelativeLayout) findViewById(R.id.rl_no_order);
        tvConfirmPayAgreement = (TextView) findViewById(R.id.tv_confirm_pay_agreement);
        ivConfirmPayAgreement = (ImageView) findViewById(R.id.iv_confirm_pay_agreement);
        llPayAgreement = (LinearLayout) findViewById(R.id.ll_confirm_pay_agreement);
        tvOrderGoToPay = (TextView) findViewById(R.id.tv_confirm_pay);
        tvOrderNotPay = (TextView) findViewById(R.id.tv_order_not_pay);
        tvOrderHead = (TextView) findViewById(R.id.tv_order_head);
        tvOrderDesc = (TextView) findViewById(R.id.tv_order_desc);
        tvOrderConfirmPrice = (TextView) findViewById(R.id.tv_order_confirm_price);
        tvOrderConfirmDiscountPrice = (TextView) findViewById(R.id.tv_order_confirm_discount_price);
        tvNeedPayMoney = (TextView) findViewById(R.id.tv_need_pay_price);

        ivConfirmPayAgreement.setOnClickListener(this);
        tvOrderGoToPay.setOnClickListener(this);

    }

    private void initData() {
        if (null != getIntent()) {
            skuBean = getIntent().getParcelableExtra(SKU_BEAN);
            mIsRoadDevice = getIntent().getBooleanExtra(ROAD_DEVICE, false);//是否是路考仪课程
            isActivity = getIntent().getBooleanExtra(ROAD_IS_ACTIVITY, false);//是否是活动
            isNewYorker = getIntent().getBooleanExtra(ORDER_CONFIRM_NEW_YORKER, false);//是否是新司机
            // Entries started through start() carry no activity id, so this is null and is passed
            // on as such to createSkuOrder.
            activityId = getIntent().getStringExtra(PRODUCT_ACTIVITY_ID);

            // skuBean is dereferenced without a null check here, although submitOrder checks it
            // later.
            tvOrderDesc.setText(skuBean.getSkuName());
            tvOrderConfirmPrice.setText("￥" + String.format("%.2f", skuBean.getSellPrice()));

            // Text shown after "-￥"; it stays "0" when no branch below finds a discount.
            String discount = "0"; // 活动减免金额
            needPayMoney = skuBean.getSellPrice();
            // New driver: the activity price replaces the sell price, and the discount is their
            // difference at scale 2; for example, sell 100 and activity 80 give a payable amount
            // of 80 and a discount of 20. If there is no activity price, the full sell price is
            // payable.
            if (isNewYorker) {  //  新司机
                if (null != skuBean.getActivityPrice()) {
                    needPayMoney = skuBean.getActivityPrice();
                    discount = BigDecimalUtils.sub(skuBean.getSellPrice() + "", skuBean.getActivityPrice() + "", 2);
                }
            } else if (isActivity) {//活动订单的出售价格和折扣价是直接减的
                discount = skuBean.getDiscountPrice() + "";
                needPayMoney = skuBean.getSellPrice() - skuBean.getDiscountPrice();
            } else {
                if (null != skuBean.getDiscount()) {
                    discount = BigDecimalUtils.mul(skuBean.getSellPrice() + "", skuBean.getDiscount(), 2);
                    needPayMoney = skuBean.getSellPrice() * (1 - Double.valueOf(skuBean.getDiscount()));
                }
            }


            tvOrderConfirmDiscountPrice.setText("-￥" + discount);


            // Rounded to two decimals for display only; the double itself is not rounded.
            tvNeedPayMoney.setText(String.format("￥%.2f", needPayMoney));
            if (skuBean.getMemo() != null) {
                tvOrderHead.setText(skuBean.getMemo());
            }

        }

        // Runs once per screen creation; until the reply arrives, isCanPay stays false and taps on
        // pay are ignored.
        getOrderIsCanPay();
    }


    /**
     * 是否可以支付
     */
    private void getOrderIsCanPay() {
        // A response code of 200 enables payment and any other code disables it. onError only
        // clears the flag and does not refresh the views.
        StudentApi.checkOrderInterceptor(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                isCanPay = false;
            }

            @Override
            public void callback(BaseRespense baseRespense) {
                reqDialogDismiss();
                if (baseRespense.getCode() == 200) {
                    isCanPay = true;
                } else {
                    isCanPay = false;
                }
                // Stored whatever the code, but displayed only by the refused branch of
                // upDateIsCanPayView.
                canNotPayMessage = baseRespense.getMessage();
                upDateIsCanPayView();
            }
        });
    }


    /***
     * 提交订单
     * */
    private void submitOrder() {
        if (!LoginUtils.isUserLogin(context)) {
            return;
        }
        if (skuBean == null) {
            return;
        }
        // From here on, every exit path must call reqDialogDismiss. On the SKU success path that
        // call happens in getOrderDetail's callbacks.
        reqDialogShow();
        // Copies each product's memo, id, price and title into request params in list order.
        List<ProductParams> mProductList = new ArrayList<>();
        List<ExamVideoPrdListBean> prdList = skuBean.getPrdList();
        for (ExamVideoPrdListBean prd : prdList) {
            ProductParams productBean = new ProductParams();
            productBean.memo = prd.getMemo();
            productBean.productId = prd.getProductId();
            productBean.proPrice = prd.getProPrice();
            productBean.title = prd.getTitle();
            mProductList.add(productBean);
        }
        UserInfoBean user = AppPreferences.getUserInfo();
        // Road-device orders are priced at the plain sell price, and the response's pay amount
        // goes straight to the wallet screen without an order-detail lookup.
        if (mIsRoadDevice) {//如果是路考仪订单
            StudentApi.createCoachOrder(this, skuBean.getSellPrice(), mProductList, skuBean.getSkuId(), user.getUserId(), new ApiRequests.ResultCallback<BaseRespense>() {
                @Override
                public void onError() {
                    reqDialogDismiss();
                }

                @Override
                public void callback(BaseRespense baseRespense) {
                    reqDialogDismiss();
                    if (!baseRespense.isSuccess()) {
                        ToastUtils.showCenter(baseRespense.getMessage());
                        return;
                    }

                    try {
                        VideoProductPayResultBean result = baseRespense.getObj(VideoProductPayResultBean.class);
                        if (result == null) {
                            return;
                        }
                        if (result.getExpireTime() != null) {
                            expireTime = result.getExpireTime();
                        }
                        // isHaveDiscount is still false here unless getOrderDetail ran earlier on
                        // this instance.
                        WalletPayNewPlatformActivity.start(OrderConfirmActivity.this, result.getPayAmount(), result.getOrderId(), isHaveDiscount, expireTime);
                        //将订单号写入本地
                        AppPreferences.saveNativeOrderId(result.getOrderId());
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Keeps the road-device order from also creating a SKU order.
            return;
        }

        double payPrice;
        // Activity and new-driver orders send the discounted needPayMoney. Rate-discount orders
        // send the undiscounted sell price instead of the amount displayed.
        if (isActivity || isNewYorker) {   //  活动订单需要支付的金额为 原价 - 减免金额
            payPrice = needPayMoney;
        } else {
            payPrice = skuBean.getSellPrice();
        }


        StudentApi.createSkuOrder(skuBean.getLabelId(), payPrice, mProductList, skuBean.getSkuId(), user.getUserId(), activityId, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(BaseRespense baseRespense) {
                // On success the dialog stays visible; getOrderDetail dismisses it when its own
                // request ends.
                if (!baseRespense.isSuccess()) {
                    reqDialogDismiss();
                    ToastUtils.showCenter(baseRespense.getMessage());
                    return;
                }

                try {
                    VideoProductPayResultBean result = baseRespense.getObj(VideoProductPayResultBean.class);
                    if (result == null) {
                        reqDialogDismiss();
                        return;
                    }

                    //跳转支付页面
                    getOrderDetail(result.getOrderId());
                    if (result.getExpireTime() != null) {
                        expireTime = result.getExpireTime();
                    }
                    //将订单号写入本地
                    AppPreferences.saveNativeOrderId(result.getOrderId());
                } catch (JSONException e) {
                    reqDialogDismiss();
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * The span offsets are hard-coded character indices into the appended text. "支付前请阅读" fills
     * 0–6, the three bracketed titles are 12, 16 and 9 characters (6–18, 18–34, 34–43), and any
     * change to the text needs new offsets.
     */
    private void initSpannableText() {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("支付前请阅读");
        spannableStringBuilder.append("《星途驾培支付代扣协议》");
        spannableStringBuilder.append("《星途驾培尊享服务协议（试题）》");
        spannableStringBuilder.append("《路考仪用户须知》");


        // 支付代扣协议的点击事件
        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(OrderConfirmActivity.this, WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "星途驾培支付代扣协议");
                // Each span opens WebActivity with a title and a URL from AppConfig under the
                // "title" and "webSite" keys.
                bundle.putString("webSite", AppConfig.payUrl);
                intent.putExtras(bundle);
                startActivity(intent);
            }

        };

        // 尊享服务协议(试题)的点击事件
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(OrderConfirmActivity.this, WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "星途驾培尊享服务协议");
                bundle.putString("webSite", AppConfig.vipUrl);
                intent.putExtras(bundle);
                startActivity(intent);
            }

        };

        // 路考仪用户须知的点击事件
        ClickableSpan span3 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(OrderConfirmActivity.this, WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "路考仪用户须知");
                bundle.putString("webSite", AppConfig.lkyUrl);
                intent.putExtras(bundle);
                startActivity(intent);
            }

        };

        spannableStringBuilder.setSpan(span1, 6, 18, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(span2, 18, 34, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(span3, 34, 43, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // A single colour span covers all three titles, from index 6 to 43.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#E73C2F"));
        spannableStringBuilder.setSpan(colorSpan, 6, 43, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


        tvConfirmPayAgreement.setText(spannableStringBuilder);
        // Without LinkMovementMethod the TextView would not forward taps to the ClickableSpans.
        tvConfirmPayAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_confirm_pay_agreement: {
                // Each tap on the checkbox image flips the agreement flag and repaints the icon.
                isAgreePay = !isAgreePay;
                updateAgreeView();
            }
            break;
            case R.id.tv_confirm_pay: {

                // The fast-click guard runs first, so a double tap cannot submit two orders.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                // Refused payment returns without a toast, because the reason is already shown in
                // tvOrderNotPay.
                if (!isCanPay) {
                    return;
                }
                if (!isAgreePay) {
                    showToast("请先勾选支付协议");

                } else {

                    // Marks the current stage's subject data for refresh before the order request
                    // is sent.
                    AppPreferences.saveSubjectNeedRefresh(true, AppPreferences.getStageId());
                    submitOrder();


                }
            }

        }
    }


    /**
     * Called only from the pay-check callback. tvOrderNotPay is made visible only in the refused
     * branch.
     */
    private void upDateIsCanPayView() {

        if (isCanPay) {
            llPayAgreement.setVisibility(View.VISIBLE);
            tvOrderGoToPay.setBackground(getResources().getDrawable(R.drawable.ic_discount_pay));
        } else {
            llPayAgreement.setVisibility(View.GONE);
            tvOrderNotPay.setVisibility(View.VISIBLE);
            tvOrderNotPay.setText(canNotPayMessage);
            tvOrderGoToPay.setBackground(getResources().getDrawable(R.drawable.bg_order_can_not_pay));
        }


    }

    private void updateAgreeView() {
        if (isAgreePay) {
            ivConfirmPayAgreement.setImageResource(R.drawable.ic_select_pay_agreement);
        } else {
            ivConfirmPayAgreement.setImageResource(R.drawable.ic_pay_agreement);
        }
    }


    /**
     * 得到订单详情
     */
    private void getOrderDetail(String orderId) {
        // Resets the stored payment product name to empty, so a failed or empty lookup leaves no
        // name from an earlier order.
        mUserInfo = LoginUtils.getUserInfo(this, false);
        AppPreferences.saveSubjectPaymentProductName("");
        StudentApi.getSkuOrders(orderId, mUserInfo.getUserId() + "", new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(BaseRespense baseRespense) {
                reqDialogDismiss();
                try {
                    OrderListBean bean = baseRespense.getObj(OrderListBean.class);
                    // A missing body or empty rows ends silently, leaving the user on this screen
                    // with the dialog already dismissed.
                    if (bean == null || !ListUtils.isNotEmpty(bean.getRows())) {
                        return;
                    }

                    // Only the first row is used.
                    OrderListBean.OrderDetailBean orderDetail = baseRespense.getObj(OrderListBean.class).getRows().get(0);
                    Double payAmount = orderDetail.getPayAmount();
                    if (payAmount != null && orderDetail.getOrderPrice() != null) {
                        // For example, payAmount 80 and orderPrice 100 mark the order as
                        // discounted; when they are equal, or either is null, the flag keeps its
                        // earlier value.
                        if (orderDetail.getPayAmount() < orderDetail.getOrderPrice()) {
                            isHaveDiscount = true;
                        }
                    }
                    // The product name saved for the payment flow is the first SKU's name, when
                    // there is one.
                    if (ListUtils.isNotEmpty(orderDetail.getSkuList()) && orderDetail.getSkuList().get(0) != null) {
                        AppPreferences.saveSubjectPaymentProductName(orderDetail.getSkuList().get(0).getSkuName());
                    }
                    WalletPayNewPlatformActivity.start(OrderConfirmActivity.this, orderDetail.getPayAmount(), orderId, isHaveDiscount, expireTime);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("获取订单详情失败");


                }
            }
        });
    }

}
