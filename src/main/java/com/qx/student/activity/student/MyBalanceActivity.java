/*
 * Shows a student's account amounts, which the caller passes in as a Parcelable, and links to two
 * detail lists. start packs the StudentAccountInfoBean into the intent extras under KEY_ACCOUNT.
 * onCreate binds the views, and initData then reads the bean back and fills the wallet, available
 * and frozen amount texts. onClick reuses the same bean, held in mAccountBean, to pass its bank
 * channel id and account number to the detail screens. Without a bean the amounts keep their
 * layout defaults and both rows do nothing.
 */
package com.qx.student.activity.student;

import android.content.Context;

import java.math.BigDecimal;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendatro.bean.StudentAccountInfoBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;

/**
 * description：我的余额
 */
public class MyBalanceActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar mWalletTitlebar;
    private TextView mTvWalletMoney;
    private TextView mTvFreezeMoney;
    private TextView mTvAvailableMoney;
    private LinearLayout mLlOrderDetail;
    private LinearLayout mLlBalanceDetail;
    private LinearLayout mLlMyBalance;

    private StudentAccountInfoBean mAccountBean;

    /**
     * Key shared by start and initData; the bean only arrives if both use the same string.
     */
    private final static String KEY_ACCOUNT = "ACCOUNT";

    public static void start(Context context, StudentAccountInfoBean infoBean) {
        Intent intent = new Intent(context, MyBalanceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_ACCOUNT, infoBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_balance);
        // initView has to run first, because initData writes into the views it looks up.
        initView();
        initData();
    }

    private void initView() {
        mWalletTitlebar = findViewById(R.id.wallet_titlebar);
        mTvWalletMoney = findViewById(R.id.tv_wallet_money);
        mTvFreezeMoney = findViewById(R.id.tv_freeze_money);
        mTvAvailableMoney = findViewById(R.id.tv_available_money);
        mLlMyBalance = findViewById(R.id.ll_my_balance);
        mLlOrderDetail = findViewById(R.id.ll_order_detail);
        mLlOrderDetail.setOnClickListener(this);
        mLlBalanceDetail = findViewById(R.id.ll_balance_detail);
        mLlBalanceDetail.setOnClickListener(this);
        mLlBalanceDetail.setOnClickListener(this);
    }

    private void initData() {
        mWalletTitlebar.bindActivity(this);
        // A missing intent, missing extras or missing bean all leave mAccountBean null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mAccountBean = getIntent().getExtras().getParcelable(KEY_ACCOUNT);
        }
        // Returning here means no amount text is set at all, so the screen shows whatever the
        // layout holds.
        if (mAccountBean == null) {
            return;
        }
        //钱包余额
        BigDecimal money = new BigDecimal(Double.toString(mAccountBean.getAvailBal()))
                .add(new BigDecimal(Double.toString(mAccountBean.getAssureAmt())));
        // The wallet total is avail balance plus assure amount, and the assure amount is the
        // frozen figure shown below. For example, 100.0 + 20.5 shows "120.5". Each part is read
        // from its Double.toString form, so 120 shows as "120.0".
        mTvWalletMoney.setText(money.toPlainString());
        //可用余额
        mTvAvailableMoney.setText(mAccountBean.getCashAmt() + "");
        //冻结余额
        mTvFreezeMoney.setText(mAccountBean.getAssureAmt() + "");
    }

    @Override
    public void onClick(View v) {
        // Both rows read mAccountBean, so each branch returns when it is null instead of opening a
        // detail screen with no account.
        switch (v.getId()) {
            case R.id.ll_order_detail:
                if (mAccountBean == null) {
                    return;
                }
                //订单明细
                BillDetailListActivity.start(MyBalanceActivity.this, mAccountBean.getBankChannelId(), mAccountBean.getAcctNo());
                break;
            case R.id.ll_balance_detail:
                if (mAccountBean == null) {
                    return;
                }
                //余额明细
                BalanceFreezeDetailListActivity.start(MyBalanceActivity.this, mAccountBean.getBankChannelId(), mAccountBean.getAcctNo());
                break;
            default:
                break;
        }
    }

}
