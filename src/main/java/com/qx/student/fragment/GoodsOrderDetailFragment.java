/*
 * Shows one tab of goods orders for a chosen month as a paged list, with pull-to-refresh,
 * load-more and a month picker. The tab position comes from the arguments and is read once the
 * views exist. getTime sets the month, resets paging and makes the first request. requestData
 * sends the page, tab, month start and month end. Its callback either replaces the list (page 1)
 * or appends to it, or switches to the empty-order view. The fields _page and mDate are shared by
 * refresh, load-more and the picker. Each of these paths ends by calling requestData.
 */
package com.qx.student.fragment;

import app.api.StudentApi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiRequests;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qx.student.R;
import com.qx.student.activity.student.OrderDetailActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.GoodsOrderListBean;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.TimeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.adapter.GoodsOrderAdapter;

import org.json.JSONException;

import picker.TimePickerBuilder;

import listener.OnTimeSelectListener;

public class GoodsOrderDetailFragment extends BaseFragment implements OnRefreshLoadMoreListener, OnItemClickListener, View.OnClickListener {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView goodsRecyclerView;
    private GoodsOrderAdapter mAdapter;
    private List<GoodsOrderListBean.GoodsOrderListItemBean> mList = new ArrayList<>();

    /**
     * One-based page number. Refresh and a new month set it to 1 and load-more raises it. A failed
     * load-more lowers it again, so the next load-more asks for the same page.
     */
    public int _page = 1;

    private RelativeLayout rlListNoOrder;

    public static String TAB_POSITION = "TAB_POSITION";

    private TextView tvDate;

    /**
     * Tab position taken from the arguments. requestData sends it minus one, so tab 2 sends 1 and
     * tab 0 sends -1.
     */
    private int currentPage = 0;

    /**
     * Month being shown. The picker replaces it, while refresh and load-more reuse it.
     */
    private Date mDate = new Date();

    private void initData() {

        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mAdapter = new GoodsOrderAdapter(R.layout.goods_order_list_item, mList);

        goodsRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(this);

        // Without arguments currentPage stays 0, and the request sends -1 as its tab value.
        if (getArguments() != null) {
            currentPage = getArguments().getInt(TAB_POSITION);
        }

        // The first request starts here. It must come after the adapter, listeners and tab
        // position are set, because its callback uses all three.
        getTime(new Date(System.currentTimeMillis()));
        tvDate.setOnClickListener(this);

    }

    private void initView(View view) {

        mRefreshLayout = view.findViewById(R.id.goods_order_detail_fragment_refresh);

        goodsRecyclerView = view.findViewById(R.id.rv_goods_order_list);
        goodsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


        rlListNoOrder = view.findViewById(R.id.rl_list_no_order);
        tvDate = view.findViewById(R.id.tv_goods_order_detail_select_date);
    }

    /**
     * Puts the tab position under TAB_POSITION, where initData reads it back.
     */
    public static GoodsOrderDetailFragment newInstance(int position) {
        GoodsOrderDetailFragment fragment = new GoodsOrderDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TAB_POSITION, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.goods_order_detail_fragment, null, true);

        initView(view);
        initData();

        // Shows the loading dialog. Both the error and success branches of the request callback
        // dismiss it.
        reqDialogShow();
        return view;
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refresh starts again from page 1 of the current month. The callback then replaces the
        // list instead of adding to it.
        _page = 1;
        requestData(mDate);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is raised before the request. onError lowers it again if the request fails.
        _page++;
        requestData(mDate);
    }

    private void requestData(Date mDate) {

        // Both bounds come from mDate's month, so any day picked in the same month gives the same
        // range.
        String beginTime = TimeUtils.getSupportBeginDayOfMonth(mDate);
        String endTime = TimeUtils.getSupportEndDayOfMonth(mDate);

        StudentApi.getSkuOrdersByTime(_page, currentPage - 1, beginTime, endTime, new ApiRequests.ResultCallback<BaseRespense>() {

            @Override
            public void onError() {

                reqDialogDismiss();

                // Only the animation that is actually running is stopped, so refresh and load-more
                // can share one callback.
                if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                    mRefreshLayout.finishRefresh();
                } else if (mRefreshLayout.getState() == RefreshState.Loading) {
                    mRefreshLayout.finishLoadMore();
                }
                // A failed load-more keeps the rows already shown and only rolls the page back.
                // For example, page 3 failing returns to 2. Only a failed first page shows the
                // empty view.
                if (_page > 1) {
                    _page--;
                    return;
                }
                goodsRecyclerView.setVisibility(View.GONE);
                rlListNoOrder.setVisibility(View.VISIBLE);
            }

            @Override
            public void callback(BaseRespense response) {

                reqDialogDismiss();

                if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                    mRefreshLayout.finishRefresh();
                } else if (mRefreshLayout.getState() == RefreshState.Loading) {
                    mRefreshLayout.finishLoadMore();
                }

                // An unsuccessful response hides the list without clearing mList, whatever page
                // was asked for.
                if (!response.isSuccess()) {
                    goodsRecyclerView.setVisibility(View.GONE);
                    rlListNoOrder.setVisibility(View.VISIBLE);
                    return;
                }


                try {

                    GoodsOrderListBean bean = response.getObj(GoodsOrderListBean.class);
                    // A missing object leaves the list and views as they were.
                    if (bean == null) {
                        return;
                    }

                    List<GoodsOrderListBean.GoodsOrderListItemBean> list = bean.getRows();

                    // Page 1 replaces the list, while later pages append to it.
                    if (_page == 1) {

                        // A total of zero clears the adapter's rows as well as the views, so rows
                        // from a previous month do not stay behind.
                        if (bean.getTotal() == 0) {
                            mList.clear();
                            mAdapter.setList(mList);
                            goodsRecyclerView.setVisibility(View.GONE);
                            rlListNoOrder.setVisibility(View.VISIBLE);
                        } else {
                            mList.clear();
                            goodsRecyclerView.setVisibility(View.VISIBLE);
                            rlListNoOrder.setVisibility(View.GONE);

                            mList.addAll(list);

                            // setList is skipped when rows is empty, even though total is above
                            // zero.
                            if (ListUtils.isNotEmpty(mList)) {
                                mAdapter.setList(mList);
                            }
                        }

                        //加载更多数据处理
                    } else {
                        // A later page shows the list even when it brings no new rows, and the
                        // rows already loaded stay.
                        goodsRecyclerView.setVisibility(View.VISIBLE);
                        rlListNoOrder.setVisibility(View.GONE);
                        if (ListUtils.isNotEmpty(list)) {
                            mList.addAll(list);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                } catch (JSONException e) {
                    // A parse failure shows the empty view but keeps mList unchanged.
                    e.printStackTrace();

                    goodsRecyclerView.setVisibility(View.GONE);
                    rlListNoOrder.setVisibility(View.VISIBLE);
                }
            }

        });


    }


    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The position indexes mList directly, because the adapter was built on that same list.
        OrderDetailActivity.start(context, mList.get(position).getOrderId(), false);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_goods_order_detail_select_date) {
            new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {

                    getTime(date);

                }
            }).setType(new boolean[]{true, true, false, false, false, false}).build().show();
        }
    }

    /**
     * Stores the month, resets to page 1, shows the date as text, then reloads. The click listener
     * and initData both use this path.
     */
    private void getTime(Date date) {
        mDate = date;
        _page = 1;
        String format = new SimpleDateFormat(TimeUtils.dateFormatMDofChinese).format(date);
        tvDate.setText(format);

        requestData(date);
    }
}
