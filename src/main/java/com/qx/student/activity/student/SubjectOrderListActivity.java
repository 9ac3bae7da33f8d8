/*
 * Lists settlement details for one subject type, which start passes in the intent extras. onCreate
 * looks up the views, builds the title from the subject name and sets up a RecyclerView adapter,
 * then requests page 1. Pull-to-refresh resets mCurrentPage to 1, and load-more advances it,
 * before each calls requestData. The callback of requestData replaces the list for page 1 or
 * appends for later pages. A failed request steps mCurrentPage back, so the next load-more asks
 * for the same page again.
 */
package com.qx.student.activity.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiRequests;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rendatro.bean.StudentBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.AccountSettleDetailBean;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.utils.LoginUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import app.api.AccountApi;


/**
 * 科目订单列表
 */
public class SubjectOrderListActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    /**
     * Extra key shared by start and initData.
     */
    private static final String KEY_SUBJECT_TYPE = "SUBJECT_TYPE";

    private int mSubjectType;
    private BaseQuickAdapter mAdapter;

    /**
     * Replaced by the response list when page 1 arrives, and extended with the items of later
     * pages.
     */
    private List<AccountSettleDetailBean> mList = new ArrayList<>();
    private int mCurrentPage = 1;
    /**
     * Items requested per page; sent with the page number in every query.
     */
    private static final int PAGE_SIZE = 20;

    //view
    private TitleBar mBillTitlebar;
    private RecyclerView mRvBillList;
    private SmartRefreshLayout mRefreshLayout;

    /**
     * Static launcher; the type given here is read back by initData and sent with every request.
     */
    public static void start(Context context, int subjectType) {
        Intent intent = new Intent(context, SubjectOrderListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SUBJECT_TYPE, subjectType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bill_detail_list);

        initFindViewById();
        initData();
        requestData();
    }

    private void initFindViewById() {
        mBillTitlebar = findViewById(R.id.bill_titlebar);
        mRvBillList = findViewById(R.id.rv_bill_list);
        mRefreshLayout = findViewById(R.id.refresh_layout_bill);
    }

    private void initData() {
        mBillTitlebar.bindActivity(this);

        if (getIntent() != null && getIntent().getExtras() != null) {
            // Without extras, mSubjectType stays 0, so getSubjectName gives an empty title prefix
            // and 0 is sent as the subject type.
            mSubjectType = getIntent().getExtras().getInt(KEY_SUBJECT_TYPE);
        }

        String title = getSubjectName(mSubjectType) + "结算明细";
        mBillTitlebar.setTitleName(title);

        initAdapter();
    }

    private void initAdapter() {
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        mRvBillList.setLayoutManager(new LinearLayoutManager(this));
        // Each row binds the item's jsamt, stime and title values to the money, time and subject
        // name views.
        mAdapter = new BaseQuickAdapter<AccountSettleDetailBean, BaseViewHolder>(R.layout.item_bill_list, mList) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, AccountSettleDetailBean item) {
                helper.setText(R.id.tv_bill_money, item.getJsamt())
                        .setText(R.id.tv_bill_time, item.getStime())
                        .setText(R.id.tv_subject_name, item.getTitle());
            }
        };
        mRvBillList.setAdapter(mAdapter);
    }

    private void requestData() {
        StudentBean studentInfo = LoginUtils.getStudentInfo(this, false);
        // Returns before any request when no student is stored, so an active refresh or load
        // indicator is not finished by this call.
        if (studentInfo == null) return;

        String code = studentInfo.getCityCode();
        String idnum = studentInfo.getIdNumber();

        AccountApi.queryWithdrawSettleDetails(code, mSubjectType + "", idnum, mCurrentPage, PAGE_SIZE, new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                finishRefresh();
                // Undoes the increment made by onLoadMore so that a retry asks for the same page;
                // page 1 is never stepped below 1.
                if (mCurrentPage > 1) mCurrentPage--;
            }

            @Override
            public void callback(NetBaseBean bean) {
                finishRefresh();
                // A failed response leaves the list untouched; the refresh or load indicator is
                // stopped and a later page number is stepped back.
                if (!bean.isSuccess()) {
                    if (mCurrentPage > 1) mCurrentPage--;
                    return;
                }
                try {
                    ArrayList<AccountSettleDetailBean> dataList = bean.getArrayData(AccountSettleDetailBean.class);
                    // Example: after a refresh, a page 1 with 20 items replaces the list; a
                    // load-more then asks for page 2 and appends its items.
                    if (mCurrentPage == 1) {
                        mList = dataList;
                        mAdapter.setList(mList);
                    } else {
                        mList.addAll(dataList);
                        mAdapter.addData(dataList);
                    }
                } catch (Exception e) {
                    // Parse errors are printed and dropped; the indicator was already finished and
                    // the page number is kept.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mCurrentPage = 1;
        requestData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Incremented before the request; the failure paths in requestData step it back.
        mCurrentPage++;
        requestData();
    }

    /**
     * Maps types 1 to 5 to a display name; any other type gives an empty string.
     */
    private String getSubjectName(int subjectType) {
        switch (subjectType) {
            case 1:
                return "科目一";
            case 2:
                return "科目二";
            case 3:
                return "科目三";
            case 4:
                return "科目四";
            case 5:
                return "其他结算";
        }
        return "";
    }

    private void finishRefresh() {
        // Ends whichever indicator is active, refresh or load-more; in any other state nothing is
        // done.
        if (mRefreshLayout.getState() == RefreshState.Refreshing) {
            mRefreshLayout.finishRefresh();
        } else if (mRefreshLayout.getState() == RefreshState.Loading) {
            mRefreshLayout.finishLoadMore();
        }
    }
}
