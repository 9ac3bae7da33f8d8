/*
 * Shows the student's orders for one status tab inside a LoadSir wrapper whose empty view reads
 * 暂无订单记录. onCreateView registers the root view with LoadSir and calls initView, which reads the
 * tab position, sets up the adapter and starts an automatic refresh. That refresh resets to page 1
 * and requestData calls StudentApi for 20 orders. Load-more is disabled and its handler is empty,
 * so only page 1 is ever fetched. Tapping a row opens OrderInfoDetailActivity with that order from
 * mList.
 */
package com.qx.student.fragment;

import app.api.StudentApi;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.empty.EmptyLoadCallback;
import app.net.ApiRequests;
import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rendatro.bean.StudentBean;
import com.rendatro.ui.component.CircleImageView;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.kingja.loadsir.core.Transport;
import com.qx.student.R;
import com.qx.student.activity.student.OrderInfoDetailActivity;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.bean.OrderInfoBean;
import com.qx.student.fragment.lazy.LazyFragment;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.LoginUtils;
import com.qx.student.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;


import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单列表页面
 */
public class MyOrderListFragment extends LazyFragment implements OnRefreshLoadMoreListener, OnItemClickListener {


    /**
     * 参数
     */
    private static final String KEY_PAGE_POSITION = "key_position";
    private static final String KEY_ORDER_DETAIL = "ORDER_DETAIL";

    /**
     * Tab index from the arguments, which getStatus turns into the status filter.
     */
    private int mPagePosition;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    private BaseQuickAdapter mAdapter;
    /**
     * Backs both the adapter and onItemClick; a page-1 result replaces this reference with the
     * fetched list.
     */
    private List<OrderInfoBean> mList = new ArrayList<>();

    /**
     * Created in onCreateView, so initLoadSir and requestData's callbacks rely on onCreateView
     * having run first.
     */
    public LoadService mLoadService;

    private int mPageSize = 20;
    private int mPageNum = 1;

    /**
     * Position 0 sends no status (null), and any other position sends position minus one as text,
     * e.g. position 3 gives "2".
     */
    private String getStatus() {
        return mPagePosition == 0 ? null : (mPagePosition - 1) + "";
    }

    private void initData() {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is built only once, so a recreated view reuses it with its current list.
        if (mAdapter == null) {
            mAdapter = new BaseQuickAdapter<OrderInfoBean, BaseViewHolder>(R.layout.item_order_list_info, mList) {
                @Override
                public void convert(@NonNull BaseViewHolder holder, OrderInfoBean orderInfoBean) {
                    CircleImageView image = holder.getView(R.id.order_info_image);
                    // Only the status name goes through nullToEmpty; the other fields are shown as
                    // returned, with the price prefixed by ¥.
                    holder.setText(R.id.order_info_title, orderInfoBean.getOrdertitle())
                            .setText(R.id.order_info_course, orderInfoBean.getOrdertypename())
                            .setText(R.id.order_info_money, "¥" + orderInfoBean.getTotalprice())
                            .setText(R.id.order_info_status, AppUtils.nullToEmpty(orderInfoBean.getStatusname()))
                            .setText(R.id.order_info_time, orderInfoBean.getCreatetime());

                }
            };
        }
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    private void initLoadSir() {
        // Sets the empty view's text each time EmptyLoadCallback is shown.
        mLoadService.setCallBack(EmptyLoadCallback.class, new Transport() {
            @Override
            public void order(Context context, View view) {
                TextView loadTv = view.findViewById(R.id.load_empty_text_tv);
                loadTv.setText("暂无订单记录");
            }
        });
    }

    /**
     * Stores the tab position in the arguments so initView can read it back.
     */
    public static MyOrderListFragment newInstance(int pagePosition) {
        Bundle args = new Bundle();
        args.putInt(KEY_PAGE_POSITION, pagePosition);
        MyOrderListFragment fragment = new MyOrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void requestData() {

        // If no student info is returned, the method stops without calling the API.
        StudentBean userInfo = LoginUtils.getStudentInfo(getActivity(), true);
        if (userInfo == null) {
            return;
        }
        // A blank id number is sent as an empty string.
        String idNumber = "";
        if (AppUtils.isNotBlank(userInfo.getIdNumber())) {
            idNumber = userInfo.getIdNumber();
        }
        StudentApi.getStudentOrderList(userInfo.getSid() + "", idNumber, getStatus(), mPageSize, mPageNum, new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                // Only a failed first page switches to the empty view; the refresh or load-more
                // animation is ended, whichever is running.
                if (mPageNum == 1) {
                    mLoadService.showCallback(EmptyLoadCallback.class);
                }
                if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                    mRefreshLayout.finishRefresh();
                } else if (mRefreshLayout.getState() == RefreshState.Loading) {
                    mRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void callback(NetBaseBean netBaseBean) {
                if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                    mRefreshLayout.finishRefresh();
                } else if (mRefreshLayout.getState() == RefreshState.Loading) {
                    mRefreshLayout.finishLoadMore();
                }
                // A failed response on page 1 shows the empty view and the server message; on a
                // later page it falls through to parsing.
                if (!netBaseBean.isSuccess() && mPageNum == 1) {
                    mLoadService.showCallback(EmptyLoadCallback.class);
                    ToastUtils.show(netBaseBean.getMsg());
                    return;
                }

                try {
                    ArrayList arrayData = netBaseBean.getArrayData(OrderInfoBean.class);
                    if (ListUtils.isNotEmpty(arrayData)) {
                        // Page 1 replaces the list and shows content, while later pages append to
                        // both mList and the adapter so positions stay aligned with onItemClick.
                        if (mPageNum == 1) {
                            mLoadService.showSuccess();
                            mList = arrayData;
                            mAdapter.setList(mList);
                        } else {
                            mList.addAll(arrayData);
                            mAdapter.addData(arrayData);
                        }
                    } else {
                        // An empty page 1 shows the empty view; an empty later page changes
                        // nothing.
                        if (mPageNum == 1) {
                            mLoadService.showCallback(EmptyLoadCallback.class);
                        }
                    }

                } catch (Exception e) {
                    // Any parse or adapter error is logged and handled like an empty first page.
                    e.printStackTrace();
                    if (mPageNum == 1) {
                        mLoadService.showCallback(EmptyLoadCallback.class);
                    }
                }
            }
        });
    }


    @Override
    public int getLayoutRes() {
        return R.layout.fragment_common_refresh_rv;
    }

    @Override
    public void initView() {
        mRecyclerView = mRootView.findViewById(R.id.common_refresh_rv);
        mRefreshLayout = mRootView.findViewById(R.id.common_refresh_layout);

        // Without arguments mPagePosition stays 0, meaning no status filter.
        if (getArguments() != null) {
            mPagePosition = getArguments().getInt(KEY_PAGE_POSITION);
        }

        // initLoadSir needs the LoadService registered in onCreateView; autoRefresh then triggers
        // onRefresh, which loads page 1.
        initLoadSir();
        initData();
        mRefreshLayout.autoRefresh();
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated only once and kept when the view is created again.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutRes(), container, false);
        }
        mViewCreated = true;
        // Because the root is wrapped by LoadSir, the view returned to the framework is the load
        // layout, not mRootView itself.
        mLoadService = LoadSir.getDefault().register(mRootView, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
            }
        });
        initView();
        return mLoadService.getLoadLayout();
    }


    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Indexes mList, which matches adapter positions because both are updated together.
        OrderInfoDetailActivity.start(getActivity(), mList.get(position));
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Each refresh restarts at page 1, so requestData replaces the list instead of appending.
        mPageNum = 1;
        requestData();
    }
}
