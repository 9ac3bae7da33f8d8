/*
 * Shows a single payment order passed in as a Parcelable and, for unpaid orders of certain types,
 * lets the user pay through the wallet screen. start packs the bean into the intent, and onCreate
 * binds the views, reads the bean back under the same key and fills the views through refreshData.
 * The pay button calls gotoPay, which picks a WalletPayActivity entry point by order type.
 */
package com.qx.student.activity.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.OrderInfoBean;
import com.qx.student.widget.CommonListItem;

import app.util.AppUtils;

public class OrderInfoDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extras key shared by start, which writes the bean, and initData, which reads it back.
     */
    private static final String KEY_ORDER_DETAIL = "ORDER_DETAIL";
    private TextView mOrderTitleTv, mPayStatusTv,mPayTv;
    private CommonListItem mOrderNameCl, mOrderNumberCl, mOrderPayTypeCl, mOrderPayNumberCl, mOrderCreateTimeCl,
            mOrderPayTimeCl, mRefundStatusCl, mOrderMoneyCl, mPayMoneyCl;
    private ImageView mOrderDetailIv, mFinishIv;
    private ImageView mPayStatusIv;
    private OrderInfoBean mOrderInfoBean;

    /**
     * Callers use this so the bean lands under KEY_ORDER_DETAIL, where initData looks for it.
     */
    public static void start(Context context, OrderInfoBean orderInfoBean){
        Intent intent = new Intent(context, OrderInfoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_ORDER_DETAIL, orderInfoBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info_detail);

        initView();
        initData();
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.tab_selected_red));
    }

    private void initView() {
        mFinishIv = (ImageView) findViewById(R.id.order_detail_finish_iv);
        mOrderDetailIv = (ImageView) findViewById(R.id.order_detail_iv);
        mOrderTitleTv = (TextView) findViewById(R.id.order_detail_title_tv);

        mPayStatusIv = (ImageView) findViewById(R.id.order_detail_pay_status_iv);
        mPayStatusTv = (TextView) findViewById(R.id.order_detail_pay_status_tv);

        mOrderNameCl = (CommonListItem) findViewById(R.id.order_detail_name_cl);
        mOrderNumberCl = (CommonListItem) findViewById(R.id.order_detail_number_cl);
        mOrderPayTypeCl = (CommonListItem) findViewById(R.id.order_detail_pay_type_cl);
        mOrderPayNumberCl = (CommonListItem) findViewById(R.id.order_detail_pay_number_cl);
        mOrderCreateTimeCl = (CommonListItem) findViewById(R.id.order_detail_create_time_cl);
        mOrderPayTimeCl = (CommonListItem) findViewById(R.id.order_detail_pay_time_cl);

        mRefundStatusCl = (CommonListItem) findViewById(R.id.order_detail_refund_status_cl);
        mOrderMoneyCl = (CommonListItem) findViewById(R.id.order_detail_order_money_cl);
        mPayMoneyCl = (CommonListItem) findViewById(R.id.order_detail_pay_money_cl);

        mPayTv = (TextView) findViewById(R.id.tv_make_sure_pay);
        mPayTv.setOnClickListener(this);
    }

    private void initData() {
        mFinishIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Without extras the bean stays null, and refreshData returns early, leaving the layout's
        // default text.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mOrderInfoBean = (OrderInfoBean) getIntent().getExtras().getParcelable(KEY_ORDER_DETAIL);
        }

        refreshData();
    }

    private void refreshData() {
        if (mOrderInfoBean == null) return;

        mOrderTitleTv.setText(mOrderInfoBean.getOrdertypename());

        mPayStatusTv.setText(mOrderInfoBean.getStatusname());
        mOrderNameCl.setRightText(mOrderInfoBean.getOrdertitle());
        mOrderNumberCl.setRightText(mOrderInfoBean.getOrderid());

        mOrderPayTypeCl.setRightText(mOrderInfoBean.getPayfactoryname());
        // The payment number row keeps its layout text when getOrderno is blank, while the other
        // rows are set unconditionally.
        if (AppUtils.isNotBlank(mOrderInfoBean.getOrderno())) {
            mOrderPayNumberCl.setRightText(mOrderInfoBean.getOrderno());
        }
        mOrderCreateTimeCl.setRightText(mOrderInfoBean.getCreatetime());
        mOrderPayTimeCl.setRightText(mOrderInfoBean.getPaytime());

        // The refund row is hidden for every order shown here.
        mRefundStatusCl.setVisibility(View.GONE);

        mOrderMoneyCl.setRightText(mOrderInfoBean.getTotalprice());
        mPayMoneyCl.setRightText(mOrderInfoBean.getPayamount());
        TextView textView = mPayMoneyCl.getRightTextView();
        if (textView != null) {
            textView.setTextColor(getResources().getColor(R.color.tab_selected_red));
        }
        // The pay button appears only for status 0 with order type 2, 4, 5 or 6. For example, type
        // 5 with status 0 shows it, and type 5 with status 1 hides it.
        if (mOrderInfoBean.getStatus() == 0&&(mOrderInfoBean.getOrdertype()==4||mOrderInfoBean.getOrdertype()==5||mOrderInfoBean.getOrdertype()==6||mOrderInfoBean.getOrdertype()==2)){
            mPayTv.setVisibility(View.VISIBLE);
        }else {
            mPayTv.setVisibility(View.GONE);
        }
        /*交易状态*/
        if (mOrderInfoBean.getStatus()==1){
            // Only status 1 gets this icon, and every other status, including unpaid 0, gets the
            // close icon.
            mPayStatusIv.setImageResource(R.drawable.icon_order_pay_dtatus);
        }else {
            mPayStatusIv.setImageResource(R.drawable.icon_close_dialog);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.tv_make_sure_pay){
            gotoPay();
        }
    }

    private void gotoPay() {
        // With no bean or a blank total price the tap does nothing. Otherwise the total is parsed
        // as a double for every branch.
        if (mOrderInfoBean == null || AppUtils.isBlank(mOrderInfoBean.getTotalprice())) return;
        // Type 6 passes the bank channel id first and omits the order id. Type 2 uses startWz with
        // the order id and bank channel id. Other types, including 4 and 5, use the
        // businessid-first overload with the order id. The type is passed as a string in every
        // case.
        if(mOrderInfoBean.getOrdertype()==6){
            WalletPayActivity.start(this, mOrderInfoBean.getBankchannelid(), Double.parseDouble(mOrderInfoBean.getTotalprice()), mOrderInfoBean.getBusinessid(), mOrderInfoBean.getOrdertype()+"");
        }else if(mOrderInfoBean.getOrdertype()==2){
            WalletPayActivity.startWz(this, mOrderInfoBean.getBusinessid(),mOrderInfoBean.getOrdertype()+"",Double.parseDouble(mOrderInfoBean.getTotalprice()), mOrderInfoBean.getOrderid(),mOrderInfoBean.getBankchannelid());
        }else {
            WalletPayActivity.start(this, mOrderInfoBean.getBusinessid(),mOrderInfoBean.getOrdertype()+"",Double.parseDouble(mOrderInfoBean.getTotalprice()), mOrderInfoBean.getOrderid());
        }
    }
}
