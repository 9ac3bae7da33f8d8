/*
 * Shows the reasons recorded for an order: a short note and an explanation, loaded from the
 * server. onCreate finds the views, binds the title bar, then asks OrderBiz for the record named
 * by the "rltId" extra. The callback fills two text views on success and handles errors. A loading
 * dialog covers the request and is dismissed in both callbacks.
 */
package com.qx.student.activity.student;

import app.api.OrderBiz;

import android.os.Bundle;
import android.widget.TextView;

import app.net.ApiRequests;

import com.rendatro.bean.OrderCancelReasonBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.NetBaseBean;

import org.json.JSONException;

/**
 * Description:其他原因界面
 * 学员端订单
 *
 */
public class OrderOtherReasonActivity extends BaseActivity {
    private TitleBar oTitleBar;
    private TextView reason;
    private TextView otherReason;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_cancel_reason);
        init();
    }

    private void init() {
        initView();
        initData();
    }

    private void initData() {
        oTitleBar.bindActivity(this);
        getOrderCancelReason();
    }

    private void initView() {
        oTitleBar = findViewById(R.id.order_cancel_reason_titlebar);
        reason = findViewById(R.id.order_cancel_reason_text);
        otherReason = findViewById(R.id.order_cancel_reason_other);
    }

    //获取关联订单处理原因
    private void getOrderCancelReason() {
        OrderBiz orderBiz = new OrderBiz();
        // getExtras() is not null-checked here, so the screen must be started with an extras
        // bundle. A missing "rltId" passes null to the request.
        orderBiz.getRelatedInfo(getIntent().getExtras().getString("rltId"), new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                // A transport failure leaves both text views unchanged and shows the generic
                // network-error message.
                reqDialogDismiss();
                showToast(getString(R.string.net_error));
            }

            @Override
            public void callback(NetBaseBean result) {
                reqDialogDismiss();
                if (result.isSuccess()) {
                    try {
                        // If parsing fails, the JSONException is only printed and the text views
                        // keep their layout text.
                        OrderCancelReasonBean orderCancelReasonBean = result.getObjectData(OrderCancelReasonBean.class);
                        reason.setText(orderCancelReasonBean.getSimpleNote());
                        otherReason.setText(orderCancelReasonBean.getExplainNote());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Code -3 passes the server message to loginOut. Every other failure code just
                    // shows that message as a toast.
                    if (result.getCode() == -3) {
                        loginOut(result.getMsg());
                    } else
                        showToast(result.getMsg());
                }
            }
        });

        // The dialog is shown once the request has been issued. onError and callback both dismiss
        // it.
        reqDialogShow();
    }
}
