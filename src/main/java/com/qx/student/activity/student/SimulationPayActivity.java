/*
 * Shows whether the student's simulation order is paid and lets them start payment. Each onResume
 * sends a query with the student's id number and city code, keeps the first returned entry and
 * calls setPayStatusView. That method shows the success text when both the order-created flag and
 * the status are "1", and shows the pay button otherwise. Tapping pay parses the stored total
 * price and passes the channel, price, business id and order type to WalletPayActivity. Because
 * the query runs on every resume, coming back from payment reloads the state.
 */
package com.qx.student.activity.student;

import app.api.StudentApi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.net.ApiRequests;

import com.beizi.ad.R;
import com.rendatro.bean.StudentBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.bean.QuerySimulationPayBean;
import com.qx.student.utils.DialogUtils;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.LoginUtils;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 模拟点支付
 */
public class SimulationPayActivity extends BaseActivity implements View.OnClickListener {

    private static final String RETURN_URL = "https://orderpay.example:1444/sys/bank_result.html";
    private TitleBar mTitleBar;
    private TextView mSuccessDesTv;
    private TextView mSubmitPayTv;
    /**
     * Stays null until the first successful query returns at least one entry, so a pay tap before
     * that does nothing.
     */
    private QuerySimulationPayBean mQuerySimulationPayBean;

    /**
     * Starts the screen with no extras, since all its data comes from the query.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SimulationPayActivity.class);
        context.startActivity(intent);
    }


    private void initFindViewById() {
        mTitleBar = findViewById(R.id.title_bar);
        mSuccessDesTv = findViewById(com.qx.student.R.id.tv_simulation_pay_success);
        mSubmitPayTv = findViewById(com.qx.student.R.id.tv_simulation_make_sure_pay);
        mSubmitPayTv.setOnClickListener(this);
        mTitleBar.bindActivity(this);
    }

    /**
     * Example: isOrderCreated "1" with status "0" keeps the pay button visible and hides the
     * success text.
     */
    private void setPayStatusView() {
        if (mQuerySimulationPayBean == null) return;
        String isCreate = mQuerySimulationPayBean.getIsOrderCreated();
        String payStatus = mQuerySimulationPayBean.getStatus();
        if ("1".equals(isCreate) && "1".equals(payStatus)) {
            mSubmitPayTv.setVisibility(View.GONE);
            showPaySuccessView();
        } else {
            mSubmitPayTv.setVisibility(View.VISIBLE);
            mSuccessDesTv.setVisibility(View.GONE);
        }
    }

    private void createOrderPay() {
        StudentBean studentBean = LoginUtils.getStudentInfo(this, false);
        if (studentBean == null) {
            return;
        }
        if (mQuerySimulationPayBean != null) {
            //金额
            double price = Double.parseDouble(mQuerySimulationPayBean.getTotalprice());
            WalletPayActivity.start(this, mQuerySimulationPayBean.getBankchannelid(), price, mQuerySimulationPayBean.getBusinessid(), "" + mQuerySimulationPayBean.getOrdertype());
        }
    }

    private void showPaySuccessView() {
        mSuccessDesTv.setVisibility(View.VISIBLE);
    }

    /**
     * The progress dialog shown before the request is dismissed on both the error path and the
     * callback path. An empty result list keeps the earlier bean and view state.
     */
    private void getData() {
        StudentBean studentBean = LoginUtils.getStudentInfo(this, false);
        if (studentBean == null) return;
        reqDialogShow();
        StudentApi.queryHzmNonceFreeze(studentBean.getIdNumber(), studentBean.getCityCode(), new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(NetBaseBean result) {
                reqDialogDismiss();
                if (result.isSuccess()) {
                    try {
                        ArrayList<QuerySimulationPayBean> simulationPayBeanArrayList = result.getArrayData(QuerySimulationPayBean.class);
                        if (ListUtils.isNotEmpty(simulationPayBeanArrayList)) {
                            mQuerySimulationPayBean = simulationPayBeanArrayList.get(0); //取第一条数据
                            setPayStatusView();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A server-side failure is shown in an alert dialog, and the stored bean is
                    // left unchanged.
                    DialogUtils.showAlertDialog(SimulationPayActivity.this, result.getMsg());
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.qx.student.R.layout.activity_simulation_pay);
        initFindViewById();
    }

    @Override
    public void onResume() {
        // The query runs on every resume, not just once in onCreate.
        super.onResume();
        getData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.qx.student.R.id.tv_simulation_make_sure_pay) {
            createOrderPay();
        }
    }
}
