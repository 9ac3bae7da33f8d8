/*
 * Shows the signed-in student's wallet. On every resume it queries the account detail by the
 * stored student's id number and city code, keeps the first returned record in mAccountInfoBean,
 * and draws balances, a masked card number and a list of per-subject amounts from it. If that
 * record says the account is not open, one of two dialogs is shown instead and no balance is
 * drawn. The withdraw, balance and bank-card clicks all read the same cached record, so they act
 * on whatever the last successful response held. Tapping a subject row opens that subject's order
 * list by its type number.
 */
package com.qx.student.activity.student;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.AccountApi;
import app.adapter.WalletSubjectAdapter;
import app.dialog.MessageDialog;
import app.net.ApiRequests;
import app.util.AppPreferences;
import app.util.AppUtils;

import cn.lansatec.libproject.util.LogUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.rendatro.bean.StudentAccountInfoBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.bean.WalletSubjectBean;
import com.qx.student.utils.BigDecimalUtils;
import com.qx.student.utils.DialogUtils;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.LoginUtils;
import com.qx.student.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 新的(我的)钱包
 */
public class NewWalletActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {
    private TitleBar mWalletTitlebar;
    private TextView mTvWalletMoney;
    private TextView mTvFreezeMoney;
    private TextView mTvAvailableMoney;
    private TextView mTvBankNum;
    private TextView mTvWalletRechargeMoney;
    private TextView mTvWalletWithdrawMoney;
    private RecyclerView mRecyclerView;
    private WalletSubjectAdapter mAdapter;
    /**
     * Last account record received. It is null until a request succeeds with a non-empty list, and
     * each later resume that returns data replaces it.
     */
    private StudentAccountInfoBean mAccountInfoBean;
    /**
     * Shared by reference with mAdapter, so setAccountData clears and refills it in place and then
     * notifies the adapter; click positions index straight into it.
     */
    private List<WalletSubjectBean> mList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_wallet);
        // Views must be looked up before initView binds the title bar and builds the adapter on
        // mRecyclerView.
        initViewById();
        initView();
        // Shows the loading dialog once; the request itself starts in onResume, which runs after
        // onCreate, and both of its callbacks dismiss the dialog.
        reqDialogShow();
    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new WalletSubjectAdapter(R.layout.item_wallet_order, mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    private void initView() {
        mWalletTitlebar.bindActivity(this);
        mWalletTitlebar.setOnClickListener(this);
        mWalletTitlebar.setRightImage(R.drawable.icon_switch_wallet);
        // The right-hand image is shown only when LoginUtils.isHangZhou is true; onClick treats
        // its click like the back button.
        mWalletTitlebar.getRightImage().setVisibility(LoginUtils.isHangZhou(NewWalletActivity.this) ? View.VISIBLE : View.GONE);
        initAdapter();
    }

    private void initViewById() {
        mWalletTitlebar = findViewById(R.id.wallet_titlebar);
        mTvWalletMoney = findViewById(R.id.tv_wallet_money);
        mTvFreezeMoney = findViewById(R.id.tv_freeze_money);
        mTvAvailableMoney = findViewById(R.id.tv_available_money);
        mTvBankNum = findViewById(R.id.tv_bank_num);
        mTvWalletRechargeMoney = findViewById(R.id.tv_wallet_recharge_money);
        mTvWalletRechargeMoney.setOnClickListener(this);
        mTvWalletWithdrawMoney = findViewById(R.id.tv_wallet_withdraw_money);
        mTvWalletWithdrawMoney.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.rv_wallet_list);
        findViewById(R.id.ll_my_balance).setOnClickListener(this);//我的余额
        findViewById(R.id.ll_wallet_bank).setOnClickListener(this);//我的银行卡
    }

    /**
     * 请求网络加载数据
     */
    private void requestAccountData() {
        // The stored student must be present, because its id number and city code are read without
        // a null check.
        StudentBean user = AppPreferences.getStudentInfo(this);
        AccountApi.queryAccountDetail(user.getIdNumber(), user.getCityCode(), new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                // Each callback dismisses the loading dialog first, so it closes whether the call
                // fails or returns.
                reqDialogDismiss();
                LogUtils.LOGE("sss", "请求失败：");
            }

            @Override
            public void callback(NetBaseBean responseBase) {
                reqDialogDismiss();
                // A failed business result only shows the server message, and whatever was drawn
                // before stays on screen.
                if (!responseBase.isSuccess()) {
                    ToastUtils.showCenter(responseBase.getMsg());
                    return;
                }
                try {
                    // Only the first record is used. An empty list returns without touching the
                    // screen, and a parse exception is printed and swallowed.
                    ArrayList<StudentAccountInfoBean> list = responseBase.getArrayData(StudentAccountInfoBean.class);
                    if (ListUtils.isEmpty(list)) {
                        return;
                    }
                    mAccountInfoBean = list.get(0);
                    setAccountData();//展示账户信息
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtils.LOGE("sss", "请求成功：" + responseBase.toString());
            }
        });
    }

    private void setAccountData() {
        if (mAccountInfoBean == null) {
            return;
        }
        // For an unopened account, a null bank type shows an alert whose confirm finishes the
        // screen. Any other bank type offers to open the wallet; the method returns in both cases.
        if (!mAccountInfoBean.isIsopen()) {//未开户
            if (mAccountInfoBean.getBankType() == null) {
                DialogUtils.showAlertDialog(NewWalletActivity.this, "驾校未开户", new MessageDialog.ActionListener() {
                    @Override
                    public void onSureClick(View view) {
                        finish();
                    }

                    @Override
                    public void onCancelClick(View view) {
                    }
                });
            } else {
                showOpenAccountDialog();
            }
            return;
        }
        /** 设置银行卡*/
        if (mAccountInfoBean.getCardStatus() != 1) {
            mTvBankNum.setText("绑定银行卡");
        } else {
            if (AppUtils.isNotBlank(mAccountInfoBean.getCardnum())) {
                String bankNumber = "**** **** **** " + mAccountInfoBean.getCardnum().substring(mAccountInfoBean.getCardnum().length() - 4);
                mTvBankNum.setText(bankNumber);
            }
        }

        /** 钱包总金额 = 可用余额 + 冻结余额 */
        String totalMoney = BigDecimalUtils.add(mAccountInfoBean.getAvailBal() + "", mAccountInfoBean.getAssureAmt() + "", 2);
        mTvWalletMoney.setText(totalMoney);

        // The withdrawable figure comes from the cash amount, so the total, withdrawable and
        // frozen figures are read from three different fields.
        mTvAvailableMoney.setText(mAccountInfoBean.getCashAmt() + "");//可提现金额
        mTvFreezeMoney.setText(mAccountInfoBean.getAssureAmt() + "");//冻结余额 = 培训分润保证金

        /** 设置科目列表数据*/
        mList.clear();
        // Types 1 to 4 take the four subject amounts and type 5 the other amount. setSubjectList
        // drops some rows, so the list can hold fewer than five and a position need not equal its
        // type.
        setSubjectList(1, mAccountInfoBean.getK1amount());
        setSubjectList(2, mAccountInfoBean.getK2amount());
        setSubjectList(3, mAccountInfoBean.getK3amount());
        setSubjectList(4, mAccountInfoBean.getK4amount());
        setSubjectList(5, mAccountInfoBean.getOtheramount());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 订单科目列表中添加数据
     *
     * @param subjectType -> 订单科目
     * @param money       -> 订单金额
     */
    private void setSubjectList(int subjectType, String money) {
        try {
            // A null string throws NullPointerException and "abc" throws NumberFormatException,
            // and both are caught. "0.00" is parsed but skipped by the check below, while "35.5"
            // adds a row with 35.5.
            double mSubjectMoney = Double.parseDouble(money);
            if (mSubjectMoney > 0) {
                WalletSubjectBean subjectBean = new WalletSubjectBean(subjectType, mSubjectMoney);
                mList.add(subjectBean);
            }
        } catch (Exception e) {
            // 金额无法解析时不添加该科目
        }
    }

    private void showOpenAccountDialog() {
        // The boolean passed is true for every bank type except "1". Declining finishes the
        // screen; accepting opens the channel screen with the school code, and the wallet reloads
        // through onResume when the user comes back.
        DialogUtils.openNewWalletDialog(NewWalletActivity.this,
                !"1".equals(mAccountInfoBean.getBankType()),
                "开启我的钱包",
                "开启“我的钱包”，并绑定银行卡后，可以进行课程预约、缴费",
                "暂不开启",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                },
                "开启",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OpenAccountChannelActivity.start(NewWalletActivity.this, mAccountInfoBean.getSchoolcode());
                    }
                }
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requesting here refreshes the data after returning from the bind-card, withdraw or
        // account-opening screens. Only the first load shows the loading dialog, since
        // reqDialogShow runs in onCreate.
        requestAccountData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Falls through to the title_left case, so the wallet switch icon closes this screen.
            case R.id.title_right_img://切换钱包
            case R.id.title_left:
                finish();
                break;
            case R.id.tv_wallet_recharge_money://充值
                showRechargeDialog();
                break;
            case R.id.tv_wallet_withdraw_money://提现
                // Withdraw does nothing until a record has loaded. An unbound card is sent to card
                // binding before withdrawal is offered.
                if (mAccountInfoBean == null) {
                    return;
                }
                if (mAccountInfoBean.getCardStatus() != 1) {
                    BindBankCardActivity.start(NewWalletActivity.this);
                } else {
                    ApplyWithdrawActivity.start(NewWalletActivity.this, mAccountInfoBean);
                }
                break;
            case R.id.ll_my_balance:// 我的余额
                // This case passes the cached record with no null check, so before the first load
                // the balance screen receives null.
                MyBalanceActivity.start(NewWalletActivity.this, mAccountInfoBean);
                break;
            case R.id.ll_wallet_bank:// 我的银行卡
                if (mAccountInfoBean == null) {
                    return;
                }
                if (mAccountInfoBean.getCardStatus() != 1) {//无银行卡信息
                    BindBankCardActivity.start(NewWalletActivity.this);
                } else {
                    MyBankCardListActivity.start(NewWalletActivity.this, mAccountInfoBean.getAcctNo(),
                            mAccountInfoBean.getCardnum(),
                            mAccountInfoBean.getBankChannelId(),
                            mAccountInfoBean.getBankName(),
                            mAccountInfoBean.getCardType() == null ? "" : mAccountInfoBean.getCardType(),
                            "1".equals(mAccountInfoBean.getBankType()));
                }
                break;
        }
    }

    private void showRechargeDialog() {
        DialogUtils.showAlertDialog(NewWalletActivity.this, "您所在的地区暂未开放充值功能");
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The row's subjectType, not its position, selects which subject's orders are listed.
        SubjectOrderListActivity.start(NewWalletActivity.this, mList.get(position).subjectType);
    }

}
