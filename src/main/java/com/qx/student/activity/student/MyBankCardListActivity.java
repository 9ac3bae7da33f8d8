/*
 * Shows the one withdrawal bank card passed in through intent extras and lets the student unbind
 * it. start writes six extras; onCreate looks up the views, getIntentData reads the extras and
 * puts one BankCardBean into mList, and initData sets up the title bar and binds mList to an
 * adapter that masks the card number. Tapping the right title text opens a confirm dialog.
 * Confirming sends the unbind request with the account number, channel id and the logged-in
 * student's city code, and a successful reply closes the screen.
 */
package com.qx.student.activity.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.AccountApi;
import app.net.ApiRequests;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rendatro.bean.StudentBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BankCardBean;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.utils.DialogUtils;
import com.qx.student.utils.LoginUtils;
import com.qx.student.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;


/**
 * 提现银行卡列表
 */
public class MyBankCardListActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    /**
     * Extra keys shared by start and getIntentData; each must match on both sides.
     */
    private static final String KEY_ACCOUNT_NO = "ACCOUNT_NO";
    private static final String KEY_BANK_NUM = "BANK_NUM";
    private static final String KEY_BANK_CHANNEL_ID = "BANK_CHANNEL_ID";
    private static final String KEY_BANK_NAME = "BANK_NAME";
    private static final String KEY_BANK_TYPE = "BANK_TYPE";
    private static final String KEY_HIDE_UNBIND = "HIDE_UNBIND";

    private TitleBar mBillTitlebar;
    private RecyclerView mRvBillList;
    private SmartRefreshLayout mRefreshLayoutBill;
    private BaseQuickAdapter mAdapter;
    /**
     * Backing list for the adapter built in initData, so getIntentData must fill it before
     * initData runs, as onCreate does.
     */
    private List<BankCardBean> mList = new ArrayList<>();
    private boolean mHideUnBind;
    private String mAccNo;
    private String mBankNum;
    private String mChannelId;

    /**
     * Passing true for isHideUnBind hides the unbind action in the title bar for this visit.
     */
    public static void start(Context context, String accNo, String bankNum, String bankChannelId, String bankName, String bankType, boolean isHideUnBind) {
        Intent intent = new Intent(context, MyBankCardListActivity.class);
        intent.putExtra(KEY_ACCOUNT_NO, accNo);
        intent.putExtra(KEY_BANK_NUM, bankNum);
        intent.putExtra(KEY_BANK_CHANNEL_ID, bankChannelId);
        intent.putExtra(KEY_BANK_NAME, bankName);
        intent.putExtra(KEY_BANK_TYPE, bankType);
        intent.putExtra(KEY_HIDE_UNBIND, isHideUnBind);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is shared with the order list; initFindViewById depends on it holding the
        // bill_titlebar, rv_bill_list and refresh_layout_bill ids.
        setContentView(R.layout.activity_subject_order_list);
        initFindViewById();
        getIntentData();
        // initData must follow getIntentData, because it reads mHideUnBind and wraps the list that
        // getIntentData filled.
        initData();
    }

    private void getIntentData() {
        if (getIntent() != null) {
            mAccNo = getIntent().getStringExtra(KEY_ACCOUNT_NO);
            mBankNum = getIntent().getStringExtra(KEY_BANK_NUM);
            mChannelId = getIntent().getStringExtra(KEY_BANK_CHANNEL_ID);
            String bankName = getIntent().getStringExtra(KEY_BANK_NAME);
            String bankType = getIntent().getStringExtra(KEY_BANK_TYPE);
            mHideUnBind = getIntent().getBooleanExtra(KEY_HIDE_UNBIND, false);
            // A card is added whenever an intent exists, even when its extras are absent. In that
            // case the name and type show as the text null, because of the string concatenation in
            // convert.
            mList.add(new BankCardBean(bankName, bankType, mBankNum));
        }
    }

    private void initData() {
        mBillTitlebar.bindActivity(this);
        mBillTitlebar.setTitleName("提现银行卡");
        mBillTitlebar.setRightText("解绑");
        mBillTitlebar.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unBindBankCard();
            }
        });
        // INVISIBLE keeps the text's space in the title bar, so the title does not shift when
        // unbinding is hidden.
        mBillTitlebar.getRightText().setVisibility(mHideUnBind ? View.INVISIBLE : View.VISIBLE);
        // Pull-to-refresh and load-more are both off, so the empty onRefresh and onLoadMore bodies
        // are not reached by user pulls even though the listener is set.
        mRefreshLayoutBill.setEnableLoadMore(false);
        mRefreshLayoutBill.setEnableRefresh(false);
        mRefreshLayoutBill.setEnableNestedScroll(true);
        mRefreshLayoutBill.setOnRefreshLoadMoreListener(this);
        mRvBillList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<BankCardBean, BaseViewHolder>(R.layout.item_bank_card, mList) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, BankCardBean item) {
                // Only the last four digits are shown. For example, "6222021234567890" becomes
                // "**** **** **** 7890", and a blank or null number leaves the field empty.
                String bankNumStr = item.bankNum;
                String last4BankNum = "";
                if (AppUtils.isNotBlank(bankNumStr)) {
                    // A non-blank number needs at least four characters here, since substring
                    // starts at length minus four.
                    last4BankNum = last4BankNum + "**** **** **** " + bankNumStr.substring(bankNumStr.length() - 4);
                }
                helper.setText(R.id.tv_bank_card_name, "" + item.bankName)
                        .setText(R.id.tv_bank_card_type, "" + item.bankType)
                        .setText(R.id.tv_bank_card_num, last4BankNum);
            }
        };
        mRvBillList.setAdapter(mAdapter);
    }

    private void initFindViewById() {
        mBillTitlebar = (TitleBar) findViewById(R.id.bill_titlebar);
        mRvBillList = (RecyclerView) findViewById(R.id.rv_bill_list);
        mRefreshLayoutBill = (SmartRefreshLayout) findViewById(R.id.refresh_layout_bill);
    }

    /**
     * 测试数据
     */
    private void testData() {
        for (int i = 0; i < 10; i++) {
            mList.add(new BankCardBean("建设银行" + i, "储蓄卡" + i, "2020100000000000000000" + i));
        }
        mAdapter.setList(mList);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }

    /**
     * 解绑
     */
    private void unBindBankCard() {
        // The unbind request is sent only from the confirm button's listener; the cancel button is
        // given no listener.
        DialogUtils.showCommonWalletDialog(this, "确认解绑",
                "解除银行卡绑定后无法进行充值、 提现、缴费等操作", "取消",
                null, "确认",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestUnbindBank();
                    }
                });
    }

    private void requestUnbindBank() {
        // Without stored student info the method returns before showing progress, so nothing
        // visible happens.
        StudentBean studentInfo = LoginUtils.getStudentInfo(this, false);
        if (studentInfo == null) {
            return;
        }
        // The progress dialog opens before the request, and both onError and callback dismiss it.
        reqDialogShow();
        AccountApi.unbindBankCard(mAccNo, mChannelId, studentInfo.getCityCode(),
                1, new ApiRequests.ResultCallback<NetBaseBean>() {
                    @Override
                    public void onError() {
                        reqDialogDismiss();
                    }

                    @Override
                    public void callback(NetBaseBean netBaseBean) {
                        reqDialogDismiss();
                        // On failure the server message is shown and the screen stays open; on
                        // success a toast appears and the activity finishes.
                        if (!netBaseBean.isSuccess()) {
                            ToastUtils.showCenter(netBaseBean.getMsg());
                            return;
                        }
                        ToastUtils.showCenter("解绑成功");
                        finish();
                    }
                });
    }

}
