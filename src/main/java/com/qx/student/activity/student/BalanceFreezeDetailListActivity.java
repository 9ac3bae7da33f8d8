/*
 * Shows a paged list of balance freeze entries for one account, selected by a channel id and an
 * account number passed in the intent. Pull-to-refresh resets to page 1 and replaces the list,
 * while load-more advances the page first and appends the results. mCurrentPage is shared state
 * across these paths. Every failure, error or empty page steps it back through rollbackPage, so
 * the next load-more asks for the same page again. finishRefresh ends whichever indicator is
 * running once a request settles.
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
import com.qx.student.bean.AccountFreezeDetailBean;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.LoginUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;


public class BalanceFreezeDetailListActivity extends BaseActivity implements OnRefreshLoadMoreListener {
    private TitleBar mBillTitlebar;
    private RecyclerView mRvBillList;
    private SmartRefreshLayout mRefreshLayout;
    private BaseQuickAdapter mAdapter;
    private List<AccountFreezeDetailBean> mList = new ArrayList<>();
    /**
     * One-based page index: advanced by onLoadMore before the request, reset by onRefresh, and
     * stepped back by rollbackPage.
     */
    private int mCurrentPage = 1;
    /**
     * Rows requested per page.
     */
    private static final int PAGE_SIZE = 20;
    private static final String KEY_CHANNEL_ID = "CHANNEL_ID";
    private static final String KEY_ACCTNO = "ACCTNO";
    private String mChannelId;
    private String mAccNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_freeze_detail_list);
        // Views are found before initData binds the title bar and adapter, and the intent is read
        // before requestData uses the channel id and account number.
        initFindViewById();
        getIntentData();
        initData();
        requestData();
    }

    private void getIntentData() {
        if (getIntent() != null) {
            mChannelId = getIntent().getStringExtra(KEY_CHANNEL_ID);
            mAccNo = getIntent().getStringExtra(KEY_ACCTNO);
        }
    }

    private void initData() {
        mBillTitlebar.bindActivity(this);
        initAdapter();
    }

    private void initAdapter() {
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRvBillList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts on mList and reuses the bill list item layout, showing amount, freeze
        // time and order name as text.
        mAdapter = new BaseQuickAdapter<AccountFreezeDetailBean, BaseViewHolder>(R.layout.item_bill_list, mList) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, AccountFreezeDetailBean item) {
                helper.setText(R.id.tv_bill_money, item.getFreezingAmount() + "")
                        .setText(R.id.tv_bill_time, item.getFreezeTime() + "")
                        .setText(R.id.tv_subject_name, item.getOrderName() + "");
            }
        };
        mRvBillList.setAdapter(mAdapter);
    }

    private void requestData() {

        // Without stored student info, no request is made and only the running indicator is ended.
        StudentBean bean = LoginUtils.getStudentInfo(this, false);
        if (bean == null) {
            finishRefresh();
            return;
        }
        String idnum = bean.getIdNumber();
        String cityCode = bean.getCityCode();
        AccountApi.queryWithdrawFreezeDetails(cityCode, mChannelId, mAccNo, mCurrentPage, PAGE_SIZE, idnum, new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                finishRefresh();
                rollbackPage();
            }

            @Override
            public void callback(NetBaseBean result) {
                // The indicator is ended first, whatever the outcome.
                finishRefresh();
                if (!result.isSuccess()) {
                    rollbackPage();
                    return;
                }
                try {
                    ArrayList<AccountFreezeDetailBean> arr = result.getArrayData(AccountFreezeDetailBean.class);
                    // An empty page rolls back. For example, a load-more to page 3 that returns
                    // nothing leaves mCurrentPage at 2, so the next pull asks for page 3 again.
                    if (ListUtils.isEmpty(arr)) {
                        rollbackPage();
                        return;
                    }
                    // Page 1 replaces mList and the adapter data together; later pages append the
                    // same batch to both.
                    if (mCurrentPage == 1) {
                        mList = arr;
                        mAdapter.setList(mList);
                    } else {
                        mList.addAll(arr);
                        mAdapter.addData(arr);
                    }
                } catch (Exception e) {
                    // A parse failure is only printed, and the shown list stays as it was.
                    e.printStackTrace();
                }
            }
        });

    }

    private void rollbackPage() {
        // The page never drops below 1, so a failed first load or refresh keeps the index at 1.
        if (mCurrentPage > 1) {
            mCurrentPage--;
        }
    }

    private void finishRefresh() {
        // Picks the finish call matching the current state; when the layout is idle, nothing is
        // called.
        if (mRefreshLayout.getState() == RefreshState.Refreshing) {
            mRefreshLayout.finishRefresh();
        } else if (mRefreshLayout.getState() == RefreshState.Loading) {
            mRefreshLayout.finishLoadMore();
        }
    }

    private void initFindViewById() {
        mBillTitlebar = findViewById(R.id.bill_titlebar);
        mRvBillList = findViewById(R.id.rv_bill_list);
        mRefreshLayout = findViewById(R.id.refresh_layout_bill);
        // The shared layout's bottom confirm view is hidden on this screen.
        View tvBtm = findViewById(R.id.tv_make_sure);
        tvBtm.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        mCurrentPage++;
        requestData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mCurrentPage = 1;
        requestData();
    }

    /**
     * Stores identifier under the channel id key and accNo under the account key, matching
     * getIntentData.
     */
    public static void start(Context context, String identifier, String accNo) {
        Intent intent = new Intent(context, BalanceFreezeDetailListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CHANNEL_ID, identifier);
        bundle.putString(KEY_ACCTNO, accNo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
