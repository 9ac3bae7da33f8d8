/*
 * Shows one order's details and leads the user into payment. onCreate binds views, draws the
 * agreement checkbox and reads the order id. It then asks the server whether payment is allowed,
 * and only after that answer, success or error, fetches the order. So isCanPay and
 * canNotPayMessage are already set when updateView runs. updateView fills the screen from the
 * first order row and caches payAmount and isHaveDiscount for the click handlers. Pay clicks pass
 * several guards and then open WalletPayNewPlatformActivity through a start variant chosen by the
 * order's theory type.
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

import com.rendatro.bean.UserInfoBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.OrderListBean;
import com.qx.student.bean.TheoryAccount2ActivityBean;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.LoginUtils;
import com.qx.student.utils.OrderUtils;
import com.qx.student.utils.TimeUtils;
import com.qx.student.utils.WebUrlUtils;

import app.config.AppConfig;

import org.json.JSONException;

import java.util.List;

import app.util.AppPreferences;
import app.util.AppUtils;

import app.dialog2.TipsDialog;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the order id; start() writes it and initData() reads it, so both must
     * use this same key.
     */
    private static String ORDER_ID = "oder_id";
    private static String HEAD_TITLE = "head_title";
    /**
     * Boolean extra that initData stores in isFromFlutter; when true, back press opens
     * OrderListActivity instead of the unpaid-order dialog.
     */
    private static String IS_FROM_ORDER_LIST = "is_from_order_list";
    public String orderId = "";
    private String tag = "0";

    private TextView tvHeadOrder;
    private TextView orderStatus;
    private TextView tvOrderPayCost;
    private TextView tvOrderPayCostMoney;
    private TextView tvOrderNeedPayMoney;
    private TextView tvOrderRealPay;
    private TextView tvOrderRealPayMoney;
    private TextView tvOrderSkuId;
    private TextView tvOrderCreateTimeDesc;
    private TextView tvOrderPayTime;
    private TextView tvOrderPayTimeDesc;
    private TextView tvOrderExpireTime;
    private TextView tvOrderExpireTimeStr;
    private TextView tvOrderGoToPay;
    private TextView tvOrderNotPay;
    private TextView tvPayDuring;
    private TextView tvPayDuringDesc;
    private TextView tvOrderExpireTips;

    private LinearLayout llPayAgreement;
    private LinearLayout llPayDuring;
    private LinearLayout llOtherWayPay;
    private TextView tvPayOtherWay;
    private TextView tvPayAgreement;
    private ImageView ivPayAgreement;
    /**
     * Stays null until updateView sees a non-null pay amount; every pay path shows "订单状态错误" and
     * stops while it is null. A non-null value therefore also means orderDetailBean has been set.
     */
    private Double payAmount;

    private OrderListBean.OrderDetailBean orderDetailBean;

    private ConstraintLayout clOrderDetail;
    private RelativeLayout rlNoOrder;
    private UserInfoBean mUserInfo;
    private boolean isFromFlutter;
    /**
     * Becomes true only when checkOrderInterceptor answers with code 200; each pay click returns
     * silently while it is false.
     */
    private Boolean isCanPay = false;
    private String canNotPayMessage = "";
    /**
     * Toggled by the checkbox image; the go-to-pay and other-way paths require it, but the
     * tv_pay_during path does not check it.
     */
    private Boolean isAgreePay = false;
    /**
     * Set to true in updateView when the order price exceeds the pay amount. It is passed to the
     * payment screen and adds the discount line to the back-press dialog.
     */
    private Boolean isHaveDiscount = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before updateAgreeView and initSpannableText because both use views
        // that initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        initView();
        updateAgreeView();
        initData();
        initSpannableText();
    }

    /**
     * Builds one string of a prefix plus three agreement titles, each made clickable to open
     * WebActivity with its own title and URL. Span bounds come from running sums of the piece
     * lengths: the 6-character prefix puts the first title at index 6, and each span's end is the
     * next span's start. Appending or reordering pieces means changing these sums.
     */
    private void initSpannableText() {

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String agreement = "支付前请阅读";
        ssb.append(agreement);
        String payAgreement = "《示例驾校支付代扣协议》";
        ssb.append(payAgreement);
        String serviceAgreement = "《示例驾校尊享服务协议（试题）》";
        ssb.append(serviceAgreement);
        String userNotAgreement = "《路考仪用户须知》";
        ssb.append(userNotAgreement);
        ClickableSpan pay = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(OrderDetailActivity.this, WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "示例驾校支付代扣协议");
                bundle.putString("webSite", AppConfig.payUrl);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        };

        ClickableSpan service = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(OrderDetailActivity.this, WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "示例驾校尊享服务协议");
                bundle.putString("webSite", AppConfig.vipUrl);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        };
        ClickableSpan notice = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(OrderDetailActivity.this, WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "路考仪用户须知");
                bundle.putString("webSite", AppConfig.lkyUrl);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        };
        // The three clickable ranges are adjacent and do not overlap, so a tap resolves to exactly
        // one agreement.
        ssb.setSpan(pay, agreement.length(), agreement.length() + payAgreement.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(service, agreement.length() + payAgreement.length(), agreement.length() + payAgreement.length() + serviceAgreement.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(notice, agreement.length() + payAgreement.length() + serviceAgreement.length(), agreement.length() + payAgreement.length() + serviceAgreement.length() + userNotAgreement.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // One color span covers all three titles but not the prefix, so only the linked text is
        // drawn in red.
        ForegroundColorSpan fc = new ForegroundColorSpan(Color.parseColor("#E73C2F"));
        ssb.setSpan(fc, agreement.length(), agreement.length() + payAgreement.length() + serviceAgreement.length() + userNotAgreement.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvPayAgreement.setText(ssb);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan onClick
        // handlers.
        tvPayAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Looks up every view kept in fields and routes clicks from the title bar, checkbox,
     * other-way, go-to-pay and pay-during views to onClick, which switches on the view id.
     */
    private void initView() {
        TitleBar titleBar = findViewById(R.id.order_detail_titlebar);
        titleBar.bindActivity(this);
        titleBar.setOnClickListener(this);
        tvHeadOrder = findViewById(R.id.tv_order_head);
        orderStatus = findViewById(R.id.tv_order_status);
        tvOrderPayCost = findViewById(R.id.tv_order_pay_cost);
        tvOrderPayCostMoney = findViewById(R.id.tv_order_pay_cost_money);
        tvOrderNeedPayMoney = findViewById(R.id.tv_order_need_pay_money);
        tvOrderRealPay = findViewById(R.id.tv_order_real_pay);
        tvOrderRealPayMoney = findViewById(R.id.tv_order_real_pay_money);
        tvOrderSkuId = findViewById(R.id.tv_oder_skuId_detail);
        tvOrderCreateTimeDesc = findViewById(R.id.tv_oder_create_time_desc);
        tvOrderPayTime = findViewById(R.id.tv_oder_pay_time);
        tvOrderPayTimeDesc = findViewById(R.id.tv_oder_pay_time_desc);
        tvOrderExpireTime = findViewById(R.id.tv_order_expire_time);
        tvOrderExpireTimeStr = findViewById(R.id.tv_order_expire_time_str);
        tvOrderGoToPay = findViewById(R.id.tv_order_go_to_pay);
        llPayAgreement = findViewById(R.id.ll_pay_agreement);
        tvOrderNotPay = findViewById(R.id.tv_order_not_pay);

        tvPayOtherWay = findViewById(R.id.tv_pay_other_way);
        tvPayAgreement = findViewById(R.id.tv_pay_agreement);
        ivPayAgreement = findViewById(R.id.iv_pay_agreement);
        llOtherWayPay = findViewById(R.id.ll_other_way_pay);
        clOrderDetail = findViewById(R.id.cl_my_order_detail);
        rlNoOrder = findViewById(R.id.rl_no_order);

        tvPayDuringDesc = findViewById(R.id.tv_pay_during_desc);
        llPayDuring = findViewById(R.id.ll_pay_during);
        tvPayDuring = findViewById(R.id.tv_pay_during);

        tvOrderExpireTips = findViewById(R.id.tv_order_expire_tips);

        ivPayAgreement.setOnClickListener(this);
        tvPayOtherWay.setOnClickListener(this);
        tvOrderGoToPay.setOnClickListener(this);
        tvPayDuring.setOnClickListener(this);
    }

    /**
     * Entry point for other screens. Only the order id and the list flag are put into the intent.
     */
    public static void start(Context context, String orderId, boolean isFromOrderList) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(ORDER_ID, orderId);
        intent.putExtra(IS_FROM_ORDER_LIST, isFromOrderList);
        context.startActivity(intent);
    }

    /**
     * When there is no intent, orderId keeps its "" default. The method always ends by starting
     * the request chain.
     */
    private void initData() {
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra(ORDER_ID);
            tag = getIntent().getStringExtra(HEAD_TITLE);
            isFromFlutter = getIntent().getBooleanExtra(IS_FROM_ORDER_LIST, false);
        }
        getOrderIsCanPay();
    }

    /**
     * Both callbacks end in getOrderDetail, so the order loads even when the permission check
     * fails. On a network error isCanPay is false and canNotPayMessage keeps its previous value.
     */
    private void getOrderIsCanPay() {
        StudentApi.checkOrderInterceptor(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                isCanPay = false;
                getOrderDetail();
            }

            @Override
            public void callback(BaseRespense obj) {
                reqDialogDismiss();
                // Only code 200 allows payment. For any other code the server message is kept and
                // later shown in tvOrderNotPay by upDateIsCanPayView.
                if (obj.getCode() == 200) {
                    isCanPay = true;
                } else {
                    isCanPay = false;
                    canNotPayMessage = obj.getMessage();
                }
                getOrderDetail();
            }
        });
    }

    /**
     * Shows the progress dialog, which each callback dismisses. The saved product name is cleared
     * first, so it stays empty unless updateView finds a sku name for this order.
     */
    private void getOrderDetail() {
        reqDialogShow();
        mUserInfo = LoginUtils.getUserInfo(this, false);
        AppPreferences.saveSubjectPaymentProductName("");
        // The user id is turned into a String by concatenation; mUserInfo must be non-null at this
        // point.
        StudentApi.getSkuOrders(orderId, "" + mUserInfo.getUserId(), new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDialogDismiss();
                rlNoOrder.setVisibility(View.VISIBLE);
                clOrderDetail.setVisibility(View.GONE);
            }

            @Override
            public void callback(BaseRespense baseRespense) {
                reqDialogDismiss();
                // An unsuccessful response, a null body, null rows, empty rows and a JSON parse
                // failure all give the same result: the empty-order layout is shown and the detail
                // layout is hidden.
                if (!baseRespense.isSuccess()) {
                    rlNoOrder.setVisibility(View.VISIBLE);
                    clOrderDetail.setVisibility(View.GONE);
                } else {
                    try {
                        OrderListBean obj = baseRespense.getObj(OrderListBean.class);
                        if (obj == null) {
                            rlNoOrder.setVisibility(View.VISIBLE);
                            clOrderDetail.setVisibility(View.GONE);
                            return;
                        }
                        List<OrderListBean.OrderDetailBean> rows = obj.getRows();
                        if (rows == null) {
                            rlNoOrder.setVisibility(View.VISIBLE);
                            clOrderDetail.setVisibility(View.GONE);
                            return;
                        }
                        if (ListUtils.isNotEmpty(rows)) {
                            rlNoOrder.setVisibility(View.GONE);
                            clOrderDetail.setVisibility(View.VISIBLE);
                            // Only the first row is displayed, even if the response holds several.
                            orderDetailBean = baseRespense.getObj(OrderListBean.class).getRows().get(0);
                            updateView();
                        } else {
                            rlNoOrder.setVisibility(View.VISIBLE);
                            clOrderDetail.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        rlNoOrder.setVisibility(View.VISIBLE);
                        clOrderDetail.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Called from updateView only when the pay status is non-null, after the status visibility
     * block. Its GONE on the agreement row therefore overrides the VISIBLE set for an unpaid
     * order. The go-to-pay button stays visible with a different background, and its clicks return
     * early on isCanPay.
     */
    private void upDateIsCanPayView() {
        if (isCanPay) {
            tvOrderGoToPay.setBackground(getResources().getDrawable(R.drawable.bg_shape_car_type_dialog_button));
        } else {
            llOtherWayPay.setVisibility(View.GONE);
            llPayAgreement.setVisibility(View.GONE);
            tvOrderNotPay.setVisibility(View.VISIBLE);
            tvOrderNotPay.setText(canNotPayMessage);
            tvOrderGoToPay.setBackground(getResources().getDrawable(R.drawable.bg_shape_order_can_not_pay));

        }
    }

    /**
     * 更新约定界面
     */
    private void updateAgreeView() {
        // The checkbox image reflects isAgreePay. It is drawn once in onCreate and again after
        // each toggle in onClick.
        if (isAgreePay) {
            ivPayAgreement.setImageResource(R.drawable.ic_select_pay_agreement);
        } else {
            ivPayAgreement.setImageResource(R.drawable.ic_pay_agreement);

        }
    }

    /**
     * 更新界面数据
     */
    private void updateView() {
        // Each field is written only when its value is present, so a missing value leaves the
        // layout's default text in place.
        if (orderDetailBean != null) {
            // Theory type "0" shows the other-way pay row; any other value, or null, hides it.
            if (orderDetailBean.getTheoryType() != null && orderDetailBean.getTheoryType().equals("0")) {
                llOtherWayPay.setVisibility(View.VISIBLE);
            } else {
                llOtherWayPay.setVisibility(View.GONE);
            }
            if (orderDetailBean.getMemo() != null) {
                tvHeadOrder.setText(orderDetailBean.getMemo());
            }
            // The sku name is used only when the list is non-empty, its first entry is non-null
            // and the name is not blank. The name is also saved to preferences.
            if (orderDetailBean.getSkuList() != null && !orderDetailBean.getSkuList().isEmpty() && orderDetailBean.getSkuList().get(0) != null && AppUtils.isNotBlank(orderDetailBean.getSkuList().get(0).getSkuName())) {
                tvOrderPayCost.setText(orderDetailBean.getSkuList().get(0).getSkuName());
                AppPreferences.saveSubjectPaymentProductName(orderDetailBean.getSkuList().get(0).getSkuName());
            }
            if (orderDetailBean.getPayStatus() != null) {
                // Status 0 shows the agreement row and the go-to-pay button. Status 3 shows the
                // pay-during row and its description. Any other status hides all four views. The
                // status text and color come from OrderUtils.
                if (orderDetailBean.getPayStatus() == 0) {
                    llPayAgreement.setVisibility(View.VISIBLE);
                    tvOrderGoToPay.setVisibility(View.VISIBLE);
                    llPayDuring.setVisibility(View.GONE);
                    tvPayDuringDesc.setVisibility(View.GONE);
                } else if (orderDetailBean.getPayStatus() == 3) {
                    llPayAgreement.setVisibility(View.GONE);
                    tvOrderGoToPay.setVisibility(View.GONE);
                    llPayDuring.setVisibility(View.VISIBLE);
                    tvPayDuringDesc.setVisibility(View.VISIBLE);
                } else {
                    llPayAgreement.setVisibility(View.GONE);
                    tvOrderGoToPay.setVisibility(View.GONE);
                    llPayDuring.setVisibility(View.GONE);
                    tvPayDuringDesc.setVisibility(View.GONE);
                }
                upDateIsCanPayView();
                orderStatus.setText(OrderUtils.getOrderStatusText(orderDetailBean.getPayStatus()));
                orderStatus.setTextColor(Color.parseColor(OrderUtils.getOrderStatusColor(orderDetailBean.getPayStatus())));
            }

            // A non-blank period shows the expire label, its value and the tips; otherwise all
            // three are hidden.
            if (AppUtils.isNotBlank(orderDetailBean.getPeriod())) {
                tvOrderExpireTime.setVisibility(View.VISIBLE);
                tvOrderExpireTimeStr.setVisibility(View.VISIBLE);
                tvOrderExpireTimeStr.setText(orderDetailBean.getPeriod());
                tvOrderExpireTips.setVisibility(View.VISIBLE);
            } else {
                tvOrderExpireTime.setVisibility(View.GONE);
                tvOrderExpireTimeStr.setVisibility(View.GONE);
                tvOrderExpireTips.setVisibility(View.GONE);
            }

            if (orderDetailBean.getOrderPrice() != null) {
                tvOrderPayCostMoney.setText(OrderUtils.getPayMoney(orderDetailBean.getOrderPrice()));
            }

            if (orderDetailBean.getPayAmount() != null) {
                tvOrderNeedPayMoney.setText(OrderUtils.getPayMoney(orderDetailBean.getPayAmount()));
                // This cached amount is what every pay path sends to the payment screen.
                payAmount = orderDetailBean.getPayAmount();
            }
            if (orderDetailBean.getOrderId() != null) {
                tvOrderSkuId.setText(orderDetailBean.getOrderId());
            }
            // The discount flag needs both prices present and the order price strictly greater.
            // For example, 100.0 against 80.0 sets it; 80.0 against 80.0 leaves it unchanged.
            if (orderDetailBean.getOrderPrice() != null && orderDetailBean.getPayAmount() != null && orderDetailBean.getOrderPrice() > orderDetailBean.getPayAmount()) {
                isHaveDiscount = true;
            }
            tvOrderCreateTimeDesc.setText(AppUtils.nullToEmpty(orderDetailBean.getCreatedTime()));
            // The payment time is shown only for status 1 with a non-blank time. The actual paid
            // amount below likewise needs status 1 and a non-null amount.
            if (orderDetailBean.getPayStatus() != null && orderDetailBean.getPayStatus() == 1 && AppUtils.isNotBlank(orderDetailBean.getPaymentTime())) {
                tvOrderPayTimeDesc.setVisibility(View.VISIBLE);
                tvOrderPayTime.setVisibility(View.VISIBLE);
                tvOrderPayTimeDesc.setText(orderDetailBean.getPaymentTime());
            } else {
                tvOrderPayTime.setVisibility(View.GONE);
                tvOrderPayTimeDesc.setVisibility(View.GONE);
            }
            if (orderDetailBean.getPayStatus() != null && orderDetailBean.getPayStatus() == 1 && orderDetailBean.getPaymentAmount() != null) {
                tvOrderRealPay.setVisibility(View.VISIBLE);
                tvOrderRealPayMoney.setVisibility(View.VISIBLE);
                tvOrderRealPayMoney.setText(OrderUtils.getPayMoney(orderDetailBean.getPaymentAmount()));
            } else {
                tvOrderRealPay.setVisibility(View.GONE);
                tvOrderRealPayMoney.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // With the list flag set, OrderListActivity is started and this method does not call
        // finish.
        if (isFromFlutter) {
            startActivity(new Intent(this, OrderListActivity.class));
        } else {
            // Only an unpaid order (status 0) of theory type "0" or "2" gets the countdown dialog.
            // Every other case finishes at once.
            if (orderDetailBean != null && orderDetailBean.getPayStatus() != null && orderDetailBean.getPayStatus() == 0) {
                String discount = "";
                if (isHaveDiscount) {
                    discount = "此订单已享优惠";
                }
                if (orderDetailBean.getTheoryType() != null && (orderDetailBean.getTheoryType().equals("0") || orderDetailBean.getTheoryType().equals("2"))) {
                    //剩余分钟数，无过期时间时默认30分钟
                    long payTime = TimeUtils.changeDataToSecond(orderDetailBean.getCreatedTime());
                    // The expire time is treated as minutes and turned into milliseconds, then
                    // added to the created time; the sum is compared with
                    // System.currentTimeMillis().
                    payTime += (orderDetailBean.getExpireTime() != null ? orderDetailBean.getExpireTime() : 30) * 60 * 1000L;
                    long now = System.currentTimeMillis();
                    long remainTime = payTime - now;
                    // The dialog shows 30 minutes when the order has no expire time. Otherwise the
                    // minutes are taken from the created time plus the expire time's minutes, minus
                    // the current time.
                    int min = 30;
                    if (orderDetailBean.getExpireTime() != null) {
                        // Example: created at 10:00 with expire time 15 gives a deadline of 10:15,
                        // so at 10:05 remainTime is 600000 ms and min is 10. Integer division
                        // truncates, and a passed deadline gives zero or a negative count.
                        min = (int) (remainTime / 1000 / 60);
                    }
                    TipsDialog tipsDialog = new TipsDialog(this, "温馨提示", String.format("未支付订单将在%s分钟后自动关闭，请尽快支付", min), discount);
                    tipsDialog.setListener(new TipsDialog.TipsDialogListener() {
                        @Override
                        public void onCancel() {
                            // Cancel closes the screen. Confirm has an empty handler, so the
                            // activity stays open for payment.
                            OrderDetailActivity.this.finish();
                        }

                        @Override
                        public void onConfirm() {

                        }
                    });
                    tipsDialog.show();
                } else {
                    OrderDetailActivity.this.finish();
                }
            } else {
                OrderDetailActivity.this.finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The three pay cases share the fast-click guard, the isCanPay guard and the payAmount
        // guard. Because payAmount is non-null only after updateView, orderDetailBean is set
        // whenever the later lines dereference it.
        switch (view.getId()) {
            case R.id.iv_pay_agreement:
                isAgreePay = !isAgreePay;
                updateAgreeView();
                break;
            case R.id.title_left:
                onBackPressed();
                break;
            // After the guards, go-to-pay does not open payment directly. It first asks
            // getIsOpenAccount, which can send the user to an activity page instead.
            case R.id.tv_order_go_to_pay:
                // 支付
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                if (!isCanPay) {
                    return;
                }
                if (!isAgreePay) {
                    showToast("请先勾选支付协议");
                    return;
                }
                if (payAmount == null) {
                    showToast("订单状态错误");
                    return;
                }
                getIsOpenAccount();

                break;
            case R.id.tv_pay_during:
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                if (!isCanPay) {
                    return;
                }
                if (payAmount == null) {
                    showToast("订单状态错误");
                    return;
                }
                // Dispatch by theory type: "0" uses startTheoryPay; "1" uses startAndUpdate
                // without the discount or expire values; "2", any other value and null use start.
                // The expire time defaults to 30 when it is absent.
                if (orderDetailBean.getTheoryType() != null) {
                    if (orderDetailBean.getTheoryType().equals("0")) {
                        WalletPayNewPlatformActivity.startTheoryPay(this, payAmount, orderId, isHaveDiscount, orderDetailBean.getExpireTime() != null ? orderDetailBean.getExpireTime() : 30);
                    } else if (orderDetailBean.getTheoryType().equals("1")) {
                        WalletPayNewPlatformActivity.startAndUpdate(this, payAmount, orderId);
                    } else if (orderDetailBean.getTheoryType().equals("2")) {
                        WalletPayNewPlatformActivity.start(this, payAmount, orderId, isHaveDiscount, orderDetailBean.getExpireTime() != null ? orderDetailBean.getExpireTime() : 30);
                    } else {
                        WalletPayNewPlatformActivity.start(this, payAmount, orderId, isHaveDiscount, orderDetailBean.getExpireTime() != null ? orderDetailBean.getExpireTime() : 30);
                    }
                } else {
                    WalletPayNewPlatformActivity.start(this, payAmount, orderId, isHaveDiscount, orderDetailBean.getExpireTime() != null ? orderDetailBean.getExpireTime() : 30);
                }
                break;
            // Same dispatch as pay-during, but it also requires the agreement checkbox.
            case R.id.tv_pay_other_way:
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                if (!isCanPay) {
                    return;
                }
                if (!isAgreePay) {
                    showToast("请先勾选支付协议");
                    return;
                }
                if (payAmount == null) {
                    showToast("订单状态错误");
                    return;
                }
                if (orderDetailBean.getTheoryType() != null) {
                    if (orderDetailBean.getTheoryType().equals("0")) {
                        WalletPayNewPlatformActivity.startTheoryPay(this, payAmount, orderId, isHaveDiscount, orderDetailBean.getExpireTime() != null ? orderDetailBean.getExpireTime() : 30);
                    } else if (orderDetailBean.getTheoryType().equals("1")) {
                        WalletPayNewPlatformActivity.startAndUpdate(this, payAmount, orderId);
                    } else if (orderDetailBean.getTheoryType().equals("2")) {
                        WalletPayNewPlatformActivity.start(this, payAmount, orderId, isHaveDiscount, orderDetailBean.getExpireTime() != null ? orderDetailBean.getExpireTime() : 30);
                    } else {
                        WalletPayNewPlatformActivity.start(this, payAmount, orderId, isHaveDiscount, orderDetailBean.getExpireTime() != null ? orderDetailBean.getExpireTime() : 30);
                    }
                } else {
                    WalletPayNewPlatformActivity.start(this, payAmount, orderId, isHaveDiscount, orderDetailBean.getExpireTime() != null ? orderDetailBean.getExpireTime() : 30);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the user id from AppPreferences, giving "" when no user is stored, and asks the server
     * about a second account for this order.
     */
    private void getIsOpenAccount() {
        UserInfoBean userInfo = AppPreferences.getUserInfo();
        String userId = "";
        if (userInfo != null) {
            userId = userInfo.getUserId();
        }
        StudentApi.activateSecondAccount(userId, orderId, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense obj) {
                try {
                    if (obj != null) {
                        TheoryAccount2ActivityBean tad = obj.getObj(TheoryAccount2ActivityBean.class);
                        if (tad != null) {
                            // Type "1" opens an activity web page for this order instead of
                            // payment. Any other type, or null, falls through to the usual
                            // theory-type dispatch.
                            if (tad.getType() != null && tad.getType().equals("1")) {
                                Intent intent = new Intent(OrderDetailActivity.this, PromoterWebViewActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("title", "活动详情");
                                bundle.putString("webSite", WebUrlUtils.getOrderDetailAccountUrl(AppConfig.registerUrl, OrderDetailActivity.this, orderId));
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                if (payAmount == null) {
                                    showToast("订单状态错误");
                                    return;
                                }
                                if (orderDetailBean.getTheoryType() != null) {
                                    if (orderDetailBean.getTheoryType().equals("0")) {
                                        WalletPayNewPlatformActivity.startTheoryPay(OrderDetailActivity.this, payAmount, orderId, isHaveDiscount, orderDetailBean.getExpireTime() != null ? orderDetailBean.getExpireTime() : 30);
                                    } else if (orderDetailBean.getTheoryType().equals("1")) {
                                        WalletPayNewPlatformActivity.startAndUpdate(OrderDetailActivity.this, payAmount, orderId);
                                    } else if (orderDetailBean.getTheoryType().equals("2")) {
                                        WalletPayNewPlatformActivity.start(OrderDetailActivity.this, payAmount, orderId, isHaveDiscount, orderDetailBean.getExpireTime() != null ? orderDetailBean.getExpireTime() : 30);
                                    } else {
                                        WalletPayNewPlatformActivity.start(OrderDetailActivity.this, payAmount, orderId, isHaveDiscount, orderDetailBean.getExpireTime() != null ? orderDetailBean.getExpireTime() : 30);
                                    }
                                } else {
                                    WalletPayNewPlatformActivity.start(OrderDetailActivity.this, payAmount, orderId, isHaveDiscount, orderDetailBean.getExpireTime() != null ? orderDetailBean.getExpireTime() : 30);
                                }
                            }
                        } else {
                            // When the response parses to a null bean, nothing is opened and the
                            // user stays on the detail screen.
                            return;
                        }
                    } else {
                        // A null response, a parse failure and a network error all open plain
                        // start with a fixed 30 minutes, whatever the theory type.
                        if (payAmount == null) {
                            showToast("订单状态错误");
                            return;
                        }
                        WalletPayNewPlatformActivity.start(OrderDetailActivity.this, payAmount, orderId, isHaveDiscount, 30);
                    }
                } catch (JSONException e) {
                    if (payAmount == null) {
                        showToast("订单状态错误");
                        return;
                    }
                    WalletPayNewPlatformActivity.start(OrderDetailActivity.this, payAmount, orderId, isHaveDiscount, 30);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                if (payAmount == null) {
                    showToast("订单状态错误");
                    return;
                }
                WalletPayNewPlatformActivity.start(OrderDetailActivity.this, payAmount, orderId, isHaveDiscount, 30);
            }
        });
    }
}
