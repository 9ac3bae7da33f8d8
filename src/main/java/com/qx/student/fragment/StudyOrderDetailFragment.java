/*
 * Shows one tab of paged study-fee orders from StudentApi.getOrderPageList, switching between the
 * RecyclerView and a no-order placeholder. The tab position comes from the arguments set by
 * newInstance and is sent to the server minus one. onCreateView runs initView to find the views,
 * initData to read the tab and wire the refresh listener and adapter, then requestData for page 1.
 * Refresh resets _page to 1 and load-more increments it, and the callback refills the list on page
 * 1 or appends on later pages. Tapping an order saves its id in preferences, then opens the
 * Flutter study-fee detail route.
 */
package com.qx.student.fragment;

import app.api.StudentApi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiRequests;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qx.student.R;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.StudyFeesBean;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.ListUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import app.adapter.StudyFeesOrderAdapter;

import org.json.JSONException;

import app.util.AppPreferences;

import app.route.FlutterRoutes;

public class StudyOrderDetailFragment extends BaseFragment implements OnRefreshLoadMoreListener, OnItemClickListener {

    /**
     * Argument key shared by newInstance and initData.
     */
    public static String TAB_POSITION = "TAB_POSITION";
    /**
     * 1-based page number; onLoadMore increments it, onRefresh resets it, and a failed load-more
     * steps it back.
     */
    public int _page = 1;
    private SmartRefreshLayout mRefreshLayout;
    private List<StudyFeesBean.StudyFeesListBean> mList = new ArrayList<>();
    private StudyFeesOrderAdapter mAdapter;
    private RecyclerView studyRecyclerView;
    /**
     * Tab position from the arguments; without arguments it stays 0, so the request sends -1.
     */
    private int currentPage=0;
    private RelativeLayout rlListNoOrder;

    /**
     * Must run after initView, since it uses the refresh layout and RecyclerView that initView
     * finds.
     */
    private void initData(){
        if(getArguments()!=null){
            currentPage= getArguments().getInt(TAB_POSITION);
        }
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mAdapter = new StudyFeesOrderAdapter(R.layout.study_order_list_item, mList);
        studyRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    private void initView(View view) {
        mRefreshLayout = view.findViewById(R.id.study_order_detail_fragment_refresh);
        studyRecyclerView = view.findViewById(R.id.rv_study_order_list);
        studyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        rlListNoOrder = view.findViewById(R.id.rl_study_list_no_order);
    }

    public static StudyOrderDetailFragment newInstance(int position) {
        StudyOrderDetailFragment studyOrderDetailFragment = new StudyOrderDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TAB_POSITION, position);
        studyOrderDetailFragment.setArguments(bundle);
        return studyOrderDetailFragment;
    }

    private void requestData() {
        // The second argument is the tab position minus one, e.g. tab 1 sends 0 and tab 2 sends 1.
        StudentApi.getOrderPageList(_page,currentPage-1,new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                // Only a failed load-more rolls _page back; in every failure case the list is
                // hidden and the placeholder shown, even if earlier pages were on screen.
                if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                    mRefreshLayout.finishRefresh();
                } else if (mRefreshLayout.getState() == RefreshState.Loading) {
                    mRefreshLayout.finishLoadMore();
                    _page--;
                }
                studyRecyclerView.setVisibility(View.GONE);
                rlListNoOrder.setVisibility(View.VISIBLE);
            }

            @Override
            public void callback(final BaseRespense respense) {
                if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                    mRefreshLayout.finishRefresh();
                } else if (mRefreshLayout.getState() == RefreshState.Loading) {
                    mRefreshLayout.finishLoadMore();
                }
                // A response that is not successful also shows the placeholder.
                if (!respense.isSuccess()) {
                    studyRecyclerView.setVisibility(View.GONE);
                    rlListNoOrder.setVisibility(View.VISIBLE);
                    return;
                }
                try {
                    StudyFeesBean bean = respense.getObj(StudyFeesBean.class);
                    // A null body leaves the views as they are.
                    if(null == bean) return;
                    List<StudyFeesBean.StudyFeesListBean> rows = bean.getRows();
                    if (_page == 1) {
                        // Page 1 chooses the placeholder from the server's total rather than from
                        // the size of rows.
                        if (bean.getTotal() == 0) {
                            studyRecyclerView.setVisibility(View.GONE);
                            rlListNoOrder.setVisibility(View.VISIBLE);
                        } else {
                            // Clearing before adding makes a refresh replace the old rows instead
                            // of appending to them.
                            mList.clear();
                            studyRecyclerView.setVisibility(View.VISIBLE);
                            rlListNoOrder.setVisibility(View.GONE);
                            mList.addAll(rows);
                            if (ListUtils.isNotEmpty(mList)) {
                                mAdapter.setList(mList);
                            }
                        }
                    } else {
                        studyRecyclerView.setVisibility(View.VISIBLE);
                        rlListNoOrder.setVisibility(View.GONE);
                        // Later pages append to mList and notify the adapter; an empty page
                        // changes nothing but still shows the list.
                        if (ListUtils.isNotEmpty(rows)) {
                            mList.addAll(rows);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure shows the placeholder.
                    e.printStackTrace();
                    studyRecyclerView.setVisibility(View.GONE);
                    rlListNoOrder.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.study_order_detail_fragment, null, true);
        initView(rootView);
        initData();
        requestData();

        return rootView;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        _page++;
        requestData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        _page = 1;
        requestData();
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, final int position) {
        // 保存当前学时费订单的学时费id
        AppPreferences.saveStudyFeesId(getContext(), mList.get(position).getId());
        // Position indexes mList, and the id is saved before the route opens.
        FlutterHelp.gotoFlutter(getContext(), FlutterRoutes.STUDY_FEES_DETAIL);
    }
}
