/*
 * Loads the recommended course groups for one subject and shows them as a sectioned RecyclerView
 * with pull-to-refresh. newInstance stores the subject in the arguments. requestData reads it
 * together with the car type and the cached city code. Its callback flattens each group into a
 * header row followed by that group's course rows in mList, and collects the courses alone in
 * mCourseList. Tapping a course row opens VideoCourseDetailActivity with all of mCourseList as
 * JSON plus the course's index in it.
 */
package com.qx.student.fragment;

import app.api.StudentApi;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiRequests;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.rendatro.bean.SortModelBean;
import com.qx.student.R;
import com.qx.student.activity.student.VideoCourseDetailActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.CourseListItem;
import com.qx.student.bean.RecommendVideoBean;
import com.qx.student.bean.VideoGroupSection;
import com.qx.student.fragment.lazy.LazyFragment;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import app.adapter.VideoSectionAdapter;

import org.json.JSONException;

import app.util.AppPreferences;
import app.util.DebugLog;
import app.util.JsonUtils;

/**
 * 视频(分组) :科目一 科目四
 */

public class VideoGroupFragment extends LazyFragment implements OnRefreshListener,
        OnItemChildClickListener, OnItemClickListener {

    private static final String TAG = "VideoGroupFragment";
    /**
     * Argument key that holds the subject number given to newInstance.
     */
    private static final String KEY_POSITION = "KEY_POSITION";
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;

    private BaseQuickAdapter mAdapter;
    /**
     * Overwritten from the arguments on every requestData call.
     */
    private int mSubject = 1; // 默认科目一

    /**
     * Adapter rows: headers carrying a group name and course entries carrying a CourseListItem;
     * the adapter is built on this list.
     */
    private List<VideoGroupSection> mList = new ArrayList<>();
    /**
     * Courses only, in display order, so an index here matches the list sent to the detail screen.
     */
    public List<CourseListItem> mCourseList = new ArrayList<>();

    public static VideoGroupFragment newInstance(int i) {

        Bundle bundle = new Bundle();
        bundle.putInt(KEY_POSITION, i);
        VideoGroupFragment fragment = new VideoGroupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_video_group;
    }

    @Override
    public void initView() {
        mRecyclerView = mRootView.findViewById(R.id.exam_common_rv);
        mRefreshLayout = mRootView.findViewById(R.id.exam_smart_refresh_layout);

        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mRefreshLayout.setOnRefreshListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The first layout renders course rows and the second renders group headers.
        mAdapter = new VideoSectionAdapter(R.layout.item_teach_video_layout, R.layout.video_section_head, mList);

        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);

        // The first load starts as soon as the views are built.
        requestData();
    }


    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {


        // Child clicks are only logged.
        DebugLog.debug(TAG, position + "");

    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // With groups A (courses a1, a2) and B (b1), mList is [A, a1, a2, B, b1] and mCourseList
        // is [a1, a2, b1]; tapping position 4 finds b1 at index 2. Header taps only log the group
        // name.
        VideoGroupSection videoGroupSection = mList.get(position);

        if (videoGroupSection.isHeader()) {
            String objectHeader = (String) videoGroupSection.getObject();
            DebugLog.debug(TAG, objectHeader);
        } else {
            CourseListItem course = (CourseListItem) mList.get(position).getObject();
            if (course != null) {
                int whichOne = mCourseList.indexOf(course);
                // indexOf returns the first equal course; when nothing matches, no screen opens.
                if (whichOne != -1) {
                    VideoCourseDetailActivity.Companion.start(context, JsonUtils.toJsonString(mCourseList), whichOne);
                }
            }

            DebugLog.debug(TAG, ((CourseListItem) mList.get(position).getObject()).getAppFunctionName());

        }

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh repeats the full request; the header is stopped in its callbacks.
        requestData();
    }

    public void requestData() {
        if (getArguments() != null) {
            mSubject = getArguments().getInt(KEY_POSITION);
        }
        String carType = AppPreferences.getNormalizedCarType();

        SortModelBean cityInfo = AppPreferences.getCachedCity(null);
         /*1.科目一 ：课程分组/科目一推荐
         2.科目二 ：课程列表/科目二推荐
         3.科目三 ：课程列表/科目三推荐
         4.科目四 ：课程分组/科目四推荐*/
        AppPreferences.getUserInfo();

        // Without a cached city code no request is sent: the user is asked to pick a city again
        // and any running refresh is stopped.
        if (cityInfo.getCode() == null || cityInfo.getCode().isEmpty()) {
            ToastUtils.show("请重新选择城市");
            if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                mRefreshLayout.finishRefresh();
            }
            return;
        }
        // The province code is the first two digits of the city code followed by "0000": "123456"
        // gives "120000".
        String province = cityInfo.getCode().substring(0, 2);
        String cityCode = cityInfo.getCode();

        StudentApi.getRecommendCourseGroup(province + "0000", cityCode, mSubject, carType, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                // Only the indicator is stopped; the existing rows stay.
                if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                    mRefreshLayout.finishRefresh();
                } else if (mRefreshLayout.getState() == RefreshState.Loading) {
                    mRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void callback(BaseRespense respense) {
                // The indicator stops before the success check, so failed responses also end the
                // refresh.
                if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                    mRefreshLayout.finishRefresh();
                } else if (mRefreshLayout.getState() == RefreshState.Loading) {
                    mRefreshLayout.finishLoadMore();
                }
                if (!respense.isSuccess()) {
                    return;
                }
                try {
                    ArrayList<RecommendVideoBean> objList = respense.getObjList(RecommendVideoBean.class);
                    // An empty or missing result keeps the previous rows; only a non-empty result
                    // clears and rebuilds both lists.
                    if (ListUtils.isNotEmpty(objList)) {
                        mList.clear();
                        mCourseList.clear();
                        for (RecommendVideoBean videoBean : objList) {
                            // Every group gets a header row, even one without courses.
                            mList.add(new VideoGroupSection(true, videoBean.getName()));
                            List<CourseListItem> courseList = videoBean.getCourseList();
                            if (ListUtils.isNotEmpty(courseList)) {
                                mCourseList.addAll(courseList);
                                for (CourseListItem course : courseList) {
                                    mList.add(new VideoGroupSection(false, course));
                                }
                            }

                        }
                        // setList receives mList itself, the same list the adapter was built with.
                        mAdapter.setList(mList);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
