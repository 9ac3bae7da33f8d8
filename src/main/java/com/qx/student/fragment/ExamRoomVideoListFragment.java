/*
 * Fetches the courseware list for one course in the user's province and city and shows it as a
 * horizontal list. onCreateView builds the RecyclerView, then the adapter bound to mList, then
 * requests data; on success the fetched list replaces mList and is pushed to the adapter. A
 * missing city code stops the request with a prompt, and a failed or unparsable response shows a
 * toast.
 */
package com.qx.student.fragment;

import app.api.StudentApi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiRequests;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.rendatro.bean.SortModelBean;
import com.qx.student.R;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.CourseMaterialListBean;
import com.qx.student.bean.CoursewaresBean;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.StartLayoutManager;
import com.qx.student.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import app.adapter.CoursewareAdapter;

import org.json.JSONException;

import app.util.AppPreferences;

public class ExamRoomVideoListFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    /**
     * Initially the empty list handed to the adapter; a successful non-empty fetch replaces it
     * with the returned list.
     */
    private List<CoursewaresBean> mList = new ArrayList<>();
    private CoursewareAdapter mAdapter;
    private CourseMaterialListBean mCourseBean;
    private static final String KEY_COURSE_ID = "COURSE_ID";
    private String mCourseId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: initView finds the RecyclerView, initData sets the adapter and course id,
        // and getData uses both.
        View view = inflater.inflate(R.layout.exam_room_video_list_fragment, container, false);
        initView(view);
        initData();
        getData();
        return view;
    }

    /**
     * Sends course id, type 3, province code, city code and normalised car type to
     * StudentApi.getMaterialList; the province code is the first two city-code digits plus "0000".
     */
    private void getData() {
        String carTypeValue = AppPreferences.getNormalizedCarType();
        SortModelBean cityBean  = AppPreferences.getCachedCity(getContext());
        if (cityBean.getCode() != null && !cityBean.getCode().isEmpty()){
            String provinceCode = cityBean.getCode().substring(0, 2) + "0000";
            StudentApi.getMaterialList(mCourseId, 3,provinceCode, cityBean.getCode(), carTypeValue, new ApiRequests.ResultCallback<BaseRespense>() {
                @Override
                public void callback(BaseRespense respense) {
                    // The request dialog is dismissed for every response, before the success
                    // check.
                    reqDialogDismiss();
                    if (!respense.isSuccess()){
                        ToastUtils.showCenter(respense.getMessage());
                        return;
                    }
                    try {
                        mCourseBean = respense.getObj(CourseMaterialListBean.class);
                        if (mCourseBean == null || mCourseBean.getCoursewares() == null) return;
                        List<CoursewaresBean> list = mCourseBean.getCoursewares();
                        // An empty returned list leaves the current items displayed.
                        if(ListUtils.isNotEmpty(list)) {
                            mList.clear();
                            mList = list;
                            mAdapter.setList(mList);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showCenter("数据解析失败");
                    }
                }

                @Override
                public void onError() {
                }
            });
        }else{
            // Without a city code no request is sent, and the user is asked to pick a city again.
            ToastUtils.show("请重新选择城市");
        }
    }

    private void initData() {
        if (getArguments() != null){
            mCourseId = getArguments().getString(KEY_COURSE_ID);
        }
        // A horizontal, non-reversed layout, so coursewares scroll side by side.
        StartLayoutManager manager = new StartLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new CoursewareAdapter(R.layout.item_video_course, mList);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(
                    @NonNull BaseQuickAdapter<?, ?> adapter, @NonNull
                    View view, int position) {
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.exam_room_video_rv);
    }

    /**
     * Stores the course id under the key that initData reads back.
     */
    public static ExamRoomVideoListFragment newInstance(String courseId) {
        Bundle args = new Bundle();
        args.putString(KEY_COURSE_ID, courseId);
        ExamRoomVideoListFragment fragment = new ExamRoomVideoListFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
