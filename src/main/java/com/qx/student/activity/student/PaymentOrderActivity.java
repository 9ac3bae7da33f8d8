/*
 * onCreate reads the extras once into fields and shows either the summed plan price (way 1) or the
 * order number; pay then branches on way. Way 1 builds PayOrderParams from the stored student, the
 * coach and the comma-joined plan ids, and leaves the payment to WalletPayActivity while this
 * screen stays open. Any other way pays the existing order here and, on success, returns to
 * MainActivity.
 */
package com.qx.student.activity.student;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.adapter.OrderPayAdapter;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.bean.PayOrderParams;
import com.rendatro.bean.CoachBean;
import com.rendatro.bean.OrderBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.ui.component.TitleBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.api.PayBiz;
import app.net.ApiRequests;
import app.util.AppPreferences;

/**
 * 订单支付. way 1 (from AppointmentActivity): the booked plans in "orderPayList" with the coach in
 * "coachBean"; paying hands them to WalletPayActivity's appointment entry. way 2 (from
 * UnPaidOrderListFragment): an unpaid order given by "ids" and "orderPayId", paid with
 * PayBiz.createPayOrderWithBalance.
 */
public class PaymentOrderActivity extends BaseActivity implements View.OnClickListener {

    /** The order source of an appointment order, as AppointmentActivity sends it. */
    private static final String PAY_TYPE_APPOINTMENT = "11";

    /**
     * Defaults to 1 when the extra is missing; every other value takes the unpaid-order path.
     */
    private int way;
    /**
     * Replaced by an empty list when absent, so the sum, the adapter and the isEmpty check never
     * see null.
     */
    private List<OrderBean> orderList;
    private CoachBean coachBean;
    private String ids, orderPayId;
    /**
     * Summed once in onCreate and passed unchanged into PayOrderParams, so the params carry the
     * same figure that is shown.
     */
    private double totalPrice;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_order);
        Intent intent = getIntent();
        way = intent.getIntExtra("way", 1);
        orderList = (List<OrderBean>) intent.getSerializableExtra("orderPayList");
        if (orderList == null) {
            orderList = new ArrayList<>();
        }
        coachBean = (CoachBean) intent.getSerializableExtra("coachBean");
        ids = intent.getStringExtra("ids");
        orderPayId = intent.getStringExtra("orderPayId");

        TitleBar titleBar = findViewById(R.id.payment_order_titlebar);
        titleBar.bindActivity(this);
        ListView listView = findViewById(R.id.payment_order_list);
        listView.setAdapter(new OrderPayAdapter(this, orderList, R.layout.item_payment_order));
        // The total is the sum the appointment screen showed for the same plans.
        for (OrderBean bean : orderList) {
            totalPrice += bean.getSparringPrice();
        }
        TextView total = findViewById(R.id.payment_order_total);
        // Example: prices 100 and 50.5 give 150.5, shown as "150.5"; prices 100 and 50 give 150.0,
        // shown as "150" because "0.##" drops empty decimals.
        total.setText(way == 1 ? String.format("%s%s%s", getString(R.string.total), new DecimalFormat("0.##").format(totalPrice), getString(R.string.yuan))
                : String.format("%s%s", getString(R.string.order_number), ids));
        findViewById(R.id.payment_order_pay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.payment_order_pay) {
            pay();
        }
    }

    private void pay() {
        StudentBean stu = AppPreferences.getStudentInfo(this);
        // Without stored student info the tap does nothing.
        if (stu == null) {
            return;
        }
        if (way == 1) {
            // Way 1 needs a coach and at least one plan; otherwise the tap does nothing.
            if (coachBean == null || orderList.isEmpty()) {
                return;
            }
            // Joins the plan ids with commas, e.g. "5,9".
            StringBuilder planIds = new StringBuilder();
            for (OrderBean bean : orderList) {
                if (planIds.length() > 0) {
                    planIds.append(",");
                }
                planIds.append(bean.getPlanId());
            }
            // The coach id is turned into a string by concatenation with an empty string.
            PayOrderParams params = new PayOrderParams("" + coachBean.getCid(), coachBean.getFullName(),
                    coachBean.getUserAccout(), PAY_TYPE_APPOINTMENT, planIds.toString(), stu.getHeadUrl(),
                    stu.getFullName(), stu.getUserAccout(), null, totalPrice, null);
            // This screen is not finished, so it stays in the back stack behind the wallet screen.
            WalletPayActivity.start(this, PAY_TYPE_APPOINTMENT, params);
            return;
        }
        // The dialog is dismissed in both callbacks before any other step.
        reqDialogShow();
        PayBiz.createPayOrderWithBalance("", stu.getFullName(), stu.getHeadUrl(), "", "",
                PAY_TYPE_APPOINTMENT, ids, "0", orderPayId, new ApiRequests.ResultCallback<NetBaseBean>() {
                    @Override
                    public void onError() {
                        reqDialogDismiss();
                        showToast(getString(R.string.net_error));
                    }

                    @Override
                    public void callback(NetBaseBean data) {
                        reqDialogDismiss();
                        if (data.isSuccess()) {
                            // Like a paid appointment, goes back to MainActivity on tab 1.
                            Intent gotoMain = new Intent(PaymentOrderActivity.this, MainActivity.class);
                            gotoMain.putExtra("isGotoTwo", true);
                            gotoMain.putExtra("tab", 1);
                            startActivity(gotoMain);
                            finish();
                        } else if (data.getCode() == -3) {
                            loginOut(data.getMsg());
                        } else {
                            showToast(data.getMsg());
                        }
                    }
                });
    }
}
