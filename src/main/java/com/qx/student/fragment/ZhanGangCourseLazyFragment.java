/*
 * Shows a three-column grid of course plans for one location and reservation date, loaded once
 * when the tab first becomes visible and reloaded by pull-down refresh. Each response is kept
 * whole in mAllList and filtered into mNewList, which holds only the enabled plans. A Boolean from
 * an activity-scoped AppointmentCourseViewModel picks which list fills mList. Each change of list
 * or selection publishes the adapter's selected plans back to that ViewModel, so the host activity
 * and sibling tabs share the state.
 */
package com.qx.student.fragment;

import app.api.StudentApi;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiRequests;

import cn.lansatec.libproject.util.LogUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.rendatro.bean.StudentBean;
import com.qx.student.R;
import com.qx.student.bean.CoursePlanBean;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.bean.SimulatorPlaceBean;
import com.qx.student.fragment.lazy.LazyFragment;
import com.qx.student.utils.ListUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import app.adapter.CoursePlanAdapter;

import org.json.JSONException;

import app.util.AppPreferences;

/**
 * 预约课程的fragment
 */
public class ZhanGangCourseLazyFragment extends LazyFragment implements OnItemClickListener, OnRefreshListener {

    private static final String TAG = "SimulationCourseLazyFra";

    /**
     * Argument keys written by newInstance and read once in getIntentData; a missing bundle leaves
     * the position and training code at 0 and the two strings null.
     */
    private static final String KEY_POSITION = "position";

    private static final String KEY_SCHOOL_CODE = "schoolCode";

    private static final String KEY_RESERVE_DATE = "reservedate";

    private static final String KEY_TRAIN_CODE = "TRAIN_CODE";

    private int mPosition;

    private RecyclerView mRecyclerView;

    private CoursePlanAdapter mAdapter;

    private List<CoursePlanBean> mList = new ArrayList<>();

    private SmartRefreshLayout mRefreshLayout;

    private AppointmentCourseViewModel mViewModel;

    private String mSchoollocalbosid;

    private String mReserveDate;

    /**
     * Starts true, so the full list is shown until the ViewModel emits a different value.
     */
    private boolean isAllCourse = true;

    //请求到的集合数据 供全选和可选切换使用
    private List<CoursePlanBean> mNewList = new ArrayList<>();
    /**
     * Full plan list from the last successful response; it is reassigned from each successful
     * response rather than cleared.
     */
    private List<CoursePlanBean> mAllList = new ArrayList<>();

    private int mTrainCode;

    private List<SimulatorPlaceBean> TestDataff() {

        List<SimulatorPlaceBean> mList = new ArrayList<>();
        SimulatorPlaceBean temp;
        for (int i = 0; i < 6; i++) {
            temp = new SimulatorPlaceBean();
            temp.title = "周日" + i;
            temp.address = "ssss" + i;
            temp.date = "2020";
            temp.num = i;
            temp.price = 100 + i;
            temp.status = i % 2 == 0 ? "已约课" : "未约课";
            temp.time = temp.price;
            temp.isEnable = i % 2 == 0;
            mList.add(temp);
        }
        return mList;
    }

    private void getIntentData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPosition = bundle.getInt(KEY_POSITION, 0);
            mSchoollocalbosid = bundle.getString(KEY_SCHOOL_CODE);
            mReserveDate = bundle.getString(KEY_RESERVE_DATE);
            mTrainCode = bundle.getInt(KEY_TRAIN_CODE);
        }
    }

    /**
     * Sets up the grid with nested scrolling off and load-more disabled, because the API call has
     * no paging and refresh is the only way to reload.
     */
    private void initAdapter() {
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mAdapter = new CoursePlanAdapter(R.layout.item_zhangang_course_choose, mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_common_refresh_rv;
    }

    /**
     * Order matters: the arguments are read first, the views are bound, the adapter is created,
     * and only then does the ViewModel observer start, since showAllCourse returns early without
     * an adapter.
     */
    @Override
    public void initView() {
        getIntentData();
        initFindViewById();
        initAdapter();
        initData();
    }

    private void initFindViewById() {
        mRecyclerView = mRootView.findViewById(R.id.common_refresh_rv);
        mRefreshLayout = mRootView.findViewById(R.id.common_refresh_layout);
    }

    private void initData() {
        initViewModel();

    }

    private void initViewModel() {
        // Scoped to the activity, so every tab and the host share one instance; the observer is
        // tied to the view lifecycle and stops with the view.
        mViewModel = new ViewModelProvider(getActivity()).get(AppointmentCourseViewModel.class);
        mViewModel.getIsAll().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // A new value only re-filters lists already loaded and sends no request.
                isAllCourse = aBoolean;
                showAllCourse();
            }
        });
    }

    public static ZhanGangCourseLazyFragment newInstance(int position, String schoolCode, String reserveDate, int tranCode) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_POSITION, position);
        bundle.putString(KEY_SCHOOL_CODE, schoolCode);
        bundle.putString(KEY_RESERVE_DATE, reserveDate);
        bundle.putInt(KEY_TRAIN_CODE, tranCode);
        ZhanGangCourseLazyFragment lazyFragment = new ZhanGangCourseLazyFragment();
        lazyFragment.setArguments(bundle);
        return lazyFragment;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        requestData();
    }

    @Override
    public void onVisible(boolean isFirstVisible) {
        super.onVisible(isFirstVisible);
        // Only the first visibility triggers a load; later visits keep the grid until the user
        // pulls to refresh.
        if (isFirstVisible) {
            LogUtils.LOGD(TAG, "----------onVisible---------- isFirstVisible:" + isFirstVisible + ",pagePosition:" + mPosition);
            //执行懒加载任务
            requestData();
        }
    }

    /**
     * Rebuilds the displayed list from the chosen source and republishes the selection. Example: 5
     * plans with 2 enabled show 5 cells in all-course mode and 2 otherwise. Nothing happens before
     * the first non-empty response or before the adapter exists.
     */
    private void showAllCourse() {
        if (ListUtils.isEmpty(mAllList)) {
            return;
        }
        if (mAdapter == null) {
            return;
        }
        // mList is cleared and refilled rather than replaced, so the adapter keeps working on the
        // same list object.
        mList.clear();
        if (isAllCourse) {//当前为全部显示
            mList.addAll(mAllList);
        } else {
            mList.addAll(mNewList);
        }
        mAdapter.setList(mList);
        //取当前选中的item 查看并传出
        ArrayList<CoursePlanBean> selectedPlans = mAdapter.getSelectedPlans();
        LogUtils.LOGE("sss", "当前选中的item数量：" + selectedPlans.size() + ",当前的页面的position：" + mPosition);
        mViewModel.select(selectedPlans);
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * Returns null before initView has created the adapter, so callers must check for null.
     */
    public List<CoursePlanBean> getSelectedItem() {
        if (mAdapter == null) {
            return null;
        }
        return mAdapter.getSelectedPlans();
    }

    /**
     * Fetches the plans for the stored location, date, session ID, ID number and training code. On
     * success it splits them into the full and enabled lists and redraws. The refresh header is
     * closed on every path that can leave it open.
     */
    public void requestData() {
        StudentBean data = AppPreferences.getStudentInfo(getActivity());
        if (null == data) {
            // With no stored student, only the refresh indicator is closed and the grid is left
            // unchanged.
            if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                mRefreshLayout.finishRefresh();
            }
            return;
        }
        StudentApi.getBcs(mSchoollocalbosid, "", mReserveDate, AppPreferences.getSid(getContext()), data.getIdNumber(), mTrainCode, new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                    mRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void callback(NetBaseBean result) {
                if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                    mRefreshLayout.finishRefresh();
                }
                // A failed result keeps the previous lists and grid as they were.
                if (!result.isSuccess()) {
                    return;
                }

                try {
                    // An empty response replaces mAllList and empties the grid and the published
                    // selection before returning.
                    mAllList = result.getArrayData(CoursePlanBean.class);
                    if (ListUtils.isEmpty(mAllList)) {
                        mNewList.clear();
                        mList.clear();
                        mAdapter.setList(mList);
                        mViewModel.select(mAdapter.getSelectedPlans());
                        return;
                    }

                    //请求到的可选课程的集合数据
                    mNewList.clear();
                    // Keeps only plans whose isEnable() is true, in response order, for the
                    // "selectable only" view.
                    for (CoursePlanBean coursePlanBean : mAllList) {
                        if (coursePlanBean.isEnable()) {
                            mNewList.add(coursePlanBean);
                        }
                    }
                    showAllCourse();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Single selection: the adapter's clearSelection runs first, then the isSelected flag is
        // set on the tapped bean, and a full redraw shows the change before the selection is
        // published to the ViewModel.
        mAdapter.clearSelection();
        CoursePlanBean coursePlanBean = (CoursePlanBean) adapter.getItem(position);
        coursePlanBean.isSelected = true;
        mAdapter.notifyDataSetChanged();
        //取当前选中的item 查看并传出
        ArrayList<CoursePlanBean> selectedPlans = mAdapter.getSelectedPlans();
        LogUtils.LOGE("sss", "当前选中的item数量：" + selectedPlans.size() + ",当前的页面的position：" + mPosition);
        mViewModel.select(selectedPlans);
    }
}
