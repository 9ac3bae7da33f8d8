/*
 * Shows an account's bill summary and a paged list of its bill entries, selected by a channel id
 * and an account number taken from the intent. Each response is an array whose first element
 * carries both the totals and that page's entries. The first page fills the header totals and
 * replaces the list, and load-more pages only append entries. mCurrentPage is advanced before a
 * load-more request and decremented on every failing path, so a retry asks for the same page.
 * finishRefresh closes whichever pull indicator is active.
 */
package com.qx.student.activity.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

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
import com.qx.student.bean.BillDetailInfoBean;
import com.qx.student.bean.BillDetailListBean;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.LoginUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;


public class BillDetailListActivity extends BaseActivity implements OnRefreshLoadMoreListener {
    private TitleBar mBillTitlebar;
    private TextView mTvSaleMoney;
    private TextView mTvRechargeMoney;
    private TextView mTvWithdrawMoney;
    private RecyclerView mRvBillList;
    private SmartRefreshLayout mRefreshLayout;
    private BaseQuickAdapter mAdapter;
    /**
     * Backing list for the adapter; replaced on page 1, extended on later pages.
     */
    private List<BillDetailListBean> mList = new ArrayList<>();
    /**
     * One-based page index shared by onLoadMore, onRefresh and the rollback branches in
     * requestData.
     */
    private int mCurrentPage = 1;
    private static final int PAGE_SIZE = 20;
    private static final String KEY_CHANNEL_ID = "CHANNEL_ID";
    private static final String KEY_ACCTNO = "ACCTNO";
    private String mChannelId;
    private String mAccNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_detail_list);
        // Views must exist before initData sets up the adapter, and the intent extras must be read
        // before requestData sends them.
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
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRvBillList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<BillDetailListBean, BaseViewHolder>(R.layout.item_bill_list, mList) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, BillDetailListBean item) {
                // The description column joins flow type and status with no separator into one
                // string.
                helper.setText(R.id.tv_bill_money, item.getTradeAmount())
                        .setText(R.id.tv_bill_time, item.getSuccessTime())
                        .setText(R.id.tv_subject_name, item.getFlowType() + item.getStatus());
            }
        };
        mRvBillList.setAdapter(mAdapter);
    }

    private void requestData() {
        StudentBean bean = LoginUtils.getStudentInfo(this, false);
        if (bean == null) {
            // Without student info the page is rolled back here too, then the indicator is ended.
            if (mCurrentPage > 1) {
                mCurrentPage--;
            }
            finishRefresh();
            return;
        }
        String idnum = bean.getIdNumber();
        String cityCode = bean.getCityCode();
        AccountApi.queryWithdrawBillDetails(cityCode, mChannelId, mAccNo, mCurrentPage, PAGE_SIZE, idnum, new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                // A network error steps a load-more back so the next pull retries that page; page
                // 1 stays at 1.
                if (mCurrentPage > 1) {
                    mCurrentPage--;
                }
                finishRefresh();
            }

            @Override
            public void callback(NetBaseBean result) {
                // The indicator is ended before the result is checked, so it stops on success and
                // on server failure alike.
                finishRefresh();
                if (!result.isSuccess()) {
                    if (mCurrentPage > 1) {
                        mCurrentPage--;
                    }
                    return;
                }
                try {
                    ArrayList<BillDetailInfoBean> arr = result.getArrayData(BillDetailInfoBean.class);
                    if (ListUtils.isEmpty(arr)) {
                        // An empty response steps the page back the same way. For example, a
                        // load-more to page 4 with no data leaves mCurrentPage at 3.
                        if (mCurrentPage > 1) {
                            mCurrentPage--;
                        }
                        return;
                    }
                    // Only the first element is read; it holds the totals and the entries for this
                    // page.
                    BillDetailInfoBean infoBean = arr.get(0);
                    if (mCurrentPage == 1) {
                        // Totals are written only on the first page, so a load-more keeps the
                        // header as set by the last refresh.
                        setHeadData(infoBean);
                    }
                    if (mCurrentPage == 1) {
                        // Page 1 swaps in the content list from the response and hands it to the
                        // adapter; later pages add the same entries to both mList and the adapter.
                        mList = infoBean.getContent();
                        mAdapter.setList(mList);
                    } else {
                        mList.addAll(infoBean.getContent());
                        mAdapter.addData(infoBean.getContent());
                    }
                } catch (Exception e) {
                    // A parse failure is only printed; the header and list keep their previous
                    // contents.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Settle, recharge and withdraw amounts are written as text into the three header views.
     */
    private void setHeadData(BillDetailInfoBean infoBean) {
        mTvSaleMoney.setText(infoBean.getSettleAmount() + "");
        mTvRechargeMoney.setText(infoBean.getRecharegeAmount() + "");
        mTvWithdrawMoney.setText(infoBean.getWithdrawAmount() + "");
    }

    private void finishRefresh() {
        // Calls the finish method matching the running state; an idle layout gets no call.
        if (mRefreshLayout.getState() == RefreshState.Refreshing) {
            mRefreshLayout.finishRefresh();
        } else if (mRefreshLayout.getState() == RefreshState.Loading) {
            mRefreshLayout.finishLoadMore();
        }
    }

    private void initFindViewById() {
        mBillTitlebar = findViewById(R.id.bill_titlebar);
        mTvSaleMoney = findViewById(R.id.tv_sale_money);
        mTvRechargeMoney = findViewById(R.id.tv_recharge_money);
        mTvWithdrawMoney = findViewById(R.id.tv_withdraw_money);
        mRvBillList = findViewById(R.id.rv_bill_list);
        mRefreshLayout = findViewById(R.id.refresh_layout_bill);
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
     * Stores identifier under the channel id key and accNo under the account key for getIntentData
     * to read.
     */
    public static void start(Context context, String identifier, String accNo) {
        Intent intent = new Intent(context, BillDetailListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CHANNEL_ID, identifier);
        bundle.putString(KEY_ACCTNO, accNo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
