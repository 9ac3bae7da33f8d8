/*
 * Shows the bookable course slots for one pager page in a three-column grid and shares the user's
 * picks through an activity-scoped AppointmentCourseViewModel. initView reads the newInstance
 * arguments, binds the views, builds the adapter and subscribes to the view model's isAll flag, in
 * that order, because the adapter needs mTrainCode and the observer needs the adapter. Data is
 * first requested when the page first becomes visible, and again on pull-to-refresh. Each response
 * replaces mAllList, rebuilds the enabled-only mNewList and lets showAllCourse pick one of them.
 * Every selection change, whether by tap or by list rebuild, is sent to the view model with
 * select.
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

import app.adapter.AppointmentCourseAdapter2;

import org.json.JSONException;

import app.util.AppPreferences;

public class SimulationCourseLazyFragment extends LazyFragment implements OnItemClickListener, OnRefreshListener {
    private static final String KEY_POSITION = "position";
    private static final String KEY_SCHOOL_CODE = "schoolCode";
    private static final String KEY_RESERVE_DATE = "reservedate";
    private static final String KEY_TRAIN_CODE = "TRAIN_CODE";
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private AppointmentCourseAdapter2 mAdapter;
    /**
     * mList is the adapter's own backing list. mAllList holds the last response and mNewList only
     * its enabled entries, so switching isAllCourse needs no new request.
     */
    private List<CoursePlanBean> mList = new ArrayList<>();
    private int mPosition;
    private String mSchoollocalbosid;
    private boolean isAllCourse = true;
    private AppointmentCourseViewModel mViewModel;
    private String mReserveDate;
    private int mTrainCode;
    private List<CoursePlanBean> mNewList = new ArrayList<>();
    private List<CoursePlanBean> mAllList = new ArrayList<>();
    private static final String TAG = "SimulationCourseLazyFra";

    /**
     * Builds six sample entries. Even indices are enabled and marked as booked, odd ones are
     * disabled and not booked, and prices run from 100 to 105.
     */
    private List<SimulatorPlaceBean> TestDataff() {
        List<SimulatorPlaceBean> list = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            SimulatorPlaceBean bean = new SimulatorPlaceBean();
            bean.title = "周日" + i;
            bean.address = "ssss" + i;
            bean.date = "2020";
            bean.num = i;
            bean.price = 100 + i;
            bean.status = i % 2 == 0 ? "已约课" : "未约课";
            bean.time = 100 + i;
            bean.isEnable = i % 2 == 0;
            list.add(bean);
        }
        return list;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_common_refresh_rv;
    }

    @Override
    public void initView() {
        getIntentData();
        initFindViewById();
        initAdapter();
        initData();

    }

    private void getIntentData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys fall back to position 0, train code 0 and null strings.
            mPosition = bundle.getInt(KEY_POSITION, 0);
            mSchoollocalbosid = bundle.getString(KEY_SCHOOL_CODE);
            mReserveDate = bundle.getString(KEY_RESERVE_DATE);
            mTrainCode = bundle.getInt(KEY_TRAIN_CODE);
        }
    }

    private void initAdapter() {
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The adapter gets a flag that is true only for train code 2. Load-more is disabled, so
        // the layout offers only pull-to-refresh.
        mAdapter = new AppointmentCourseAdapter2(R.layout.item_appointment_course_choose, mList, mTrainCode == 2);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mRefreshLayout.setOnRefreshListener(this);
    }

    private void initData() {
        initViewModel();
    }

    private void initFindViewById() {
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.common_refresh_rv);
        mRefreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.common_refresh_layout);
    }

    private void initViewModel() {
        // The view model comes from the activity's provider, so every page created in that
        // activity shares one instance and one isAll value. The observer is tied to this
        // fragment's view lifecycle.
        mViewModel = new ViewModelProvider(getActivity()).get(AppointmentCourseViewModel.class);
        mViewModel.getIsAll().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                isAllCourse = aBoolean;
                showAllCourse();

            }
        });
    }

    /**
     * 创建实例
     *
     * @param position    viewpager位置
     * @param schoolCode  驾校boscode
     * @param reserveDate 约课日期
     * @param trainCode   训练类型
     * @return SimulationCourseLazyFragment
     */
    public static SimulationCourseLazyFragment newInstance(int position, String schoolCode, String reserveDate,
                                                           int trainCode) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_POSITION, position);
        bundle.putString(KEY_SCHOOL_CODE, schoolCode);
        bundle.putString(KEY_RESERVE_DATE, reserveDate);
        bundle.putInt(KEY_TRAIN_CODE, trainCode);
        SimulationCourseLazyFragment fragment = new SimulationCourseLazyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showAllCourse() {
        // Returns until a response has filled mAllList, or while the adapter is not yet built. An
        // isAll change that arrives before data takes effect only when the later response calls
        // this method with the latest isAllCourse.
        if (ListUtils.isEmpty(mAllList)) {
            return;
        }
        if (mAdapter == null) {
            return;
        }
        mList.clear();
        if (isAllCourse) {
            mList.addAll(mAllList);
        } else {
            mList.addAll(mNewList);
        }
        mAdapter.setList(mList);
        // The selected items are re-read after the swap and sent to the view model, so the shared
        // selection follows what this page now shows.
        ArrayList<CoursePlanBean> coursePlanBeans = mAdapter.getSelectedItems();
        LogUtils.LOGE("sss", "当前选中的item数量：" + coursePlanBeans.size() + ",当前的页面的position：" + mPosition);
        mViewModel.select(coursePlanBeans);
    }

    public int getPosition() {
        return mPosition;
    }

    public List<CoursePlanBean> getSelectedItem() {
        if (mAdapter == null) {
            // Returns null until initView has built the adapter.
            return null;
        }
        return mAdapter.getSelectedItems();
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Toggles the tapped bean's isSelected flag in place, redraws the whole grid, and sends
        // the full selected set to the view model rather than only the changed item.
        CoursePlanBean item = ((CoursePlanBean) adapter.getItem(position));
        item.isSelected = !item.isSelected;
        mAdapter.notifyDataSetChanged();
        ArrayList<CoursePlanBean> coursePlanBeans = mAdapter.getSelectedItems();

        LogUtils.LOGE("sss", "当前选中的item数量：" + coursePlanBeans.size() + ",当前的页面的position：" + mPosition);

        mViewModel.select(coursePlanBeans);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        requestData();
    }

    @Override
    public void onVisible(boolean isFirstVisible) {
        super.onVisible(isFirstVisible);
        // Only the first visibility triggers a request; later visits keep the loaded data until a
        // pull-to-refresh.
        if (isFirstVisible) {
            LogUtils.LOGD(TAG, "----------onVisible---------- " + "isFirstVisible:"
                    + isFirstVisible + ",pagePosition:" + mPosition);
            requestData();
        }
    }

    public void requestData() {
        StudentBean studentInfo = AppPreferences.getStudentInfo(getActivity());
        // Without stored student info no request is made, since idNumber is read from it.
        if (studentInfo == null) {
            return;
        }
        String idNumber = studentInfo.getIdNumber();

        StudentApi.getBcs(mSchoollocalbosid, "", mReserveDate,
                AppPreferences.getSid(getContext()), idNumber, mTrainCode, new ApiRequests.ResultCallback<NetBaseBean>() {
                    @Override
                    public void onError() {
                        // The refresh header is closed only if a pull-to-refresh is running,
                        // because the first load starts without one.
                        if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                            mRefreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void callback(NetBaseBean response) {
                        if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                            mRefreshLayout.finishRefresh();
                        }
                        if (response.isSuccess()) {
                            try {
                                // mAllList is replaced by the parsed array. An empty result
                                // returns before mNewList is rebuilt, so the grid keeps its
                                // previous contents.
                                mAllList = response.getArrayData(CoursePlanBean.class);
                                if (ListUtils.isEmpty(mAllList)) {
                                    return;
                                }
                                mNewList.clear();
                                for (CoursePlanBean bean : mAllList) {
                                    // Only beans that report isEnable go into the enabled-only
                                    // list.
                                    if (bean.isEnable()) {
                                        mNewList.add(bean);
                                    }
                                }
                                showAllCourse();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
    }

}
