/*
 * Stand-alone LinearLayout that loads courseware for the student's teach plan and shows up to four
 * items in a two-column grid with a "more" link. Each constructor calls init, which inflates the
 * layout and runs initView; initView reads the teach plan id into courseId, which requestData, the
 * "more" button and item taps all use. requestData builds region codes from the cached city, calls
 * StudentApi.getMaterialList and, on success, passes the coursewares to updateData, which trims
 * them and refreshes the adapter. Callers are expected to call requestData after the view is
 * constructed, since nothing here loads data on its own.
 */
package com.qx.student.widget;

import app.api.StudentApi;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.StuInfoBean;
import com.qx.student.R;
import com.qx.student.activity.student.ExamRoomRouteVideoDetailActivity;
import com.qx.student.activity.student.RobotDetailActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.CourseMaterialListBean;
import com.qx.student.bean.CoursewaresBean;
import com.qx.student.bean.MaterialsBean;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import app.adapter.CoursewareAdapter2;

import org.json.JSONException;

import app.net.ApiRequests;
import app.util.AppPreferences;
import app.util.AppUtils;

public class ExamRoadVideosLayout extends LinearLayout implements OnItemClickListener {

    private RecyclerView mRecyclerView;
    private BaseQuickAdapter mAdapter;
    /**
     * Starts empty and is shared with the adapter; both updateData and requestData replace the
     * reference and then call setList to keep the adapter in step.
     */
    private List<CoursewaresBean> mList = new ArrayList<>();
    public Context mContext;
    public View mRootView;
    private TextView mMoreTv;
    private TextView textView;
    private CourseMaterialListBean mCourseBean;
    /**
     * Stays "" unless the stored student info has a non-blank teach plan id; an empty id is still
     * sent to the API and the detail screens.
     */
    private String courseId = "";

    public ExamRoadVideosLayout(Context context) {
        super(context);
        init(context);
    }

    public ExamRoadVideosLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExamRoadVideosLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext  = context;
        // Inflates with no parent and then adds the view with explicit MATCH_PARENT by
        // WRAP_CONTENT params, so the layout's own root params are not used.
        mRootView = inflate(context, R.layout.layout_exam_video_view, null);
        LayoutParams lps = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mRootView, lps);
        // Runs last, because initView looks views up inside mRootView.
        initView();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        if (mAdapter == null) {
            mAdapter = new CoursewareAdapter2(R.layout.item_exam_study_video, mList, false, true);
        }
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    public void initView() {
        mRecyclerView = mRootView.findViewById(R.id.exam_videos_rv);
        mMoreTv = mRootView.findViewById(R.id.exam_videos_more_tv);
        textView = mRootView.findViewById(R.id.exam_video_type_tv);
        StuInfoBean stuInfo = AppPreferences.getStuInfo();
        if (stuInfo != null){
            // The null check comes before isNotBlank, so a missing id never reaches that call.
            if (stuInfo.getTeachplanId() != null && AppUtils.isNotBlank(stuInfo.getTeachplanId())){
                courseId = stuInfo.getTeachplanId();
            }
        }
        initRecyclerView();
        mMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RobotDetailActivity.start(mContext,courseId);
            }
        });
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Returns on an empty list before mList.get(position) can be reached.
        if (ListUtils.isEmpty(mList)){
            return;
        }
        List<MaterialsBean> materialsBeans = new ArrayList<>();
        materialsBeans.addAll(mList.get(position).getMaterials());
        // The detail screen receives the tapped position within the first four items, the course
        // id and a fixed true flag.
        ExamRoomRouteVideoDetailActivity.start(mContext, position,courseId, true);
    }


    public void updateData(List<CoursewaresBean> list) {
        if (ListUtils.isEmpty(list)) {
            return;
        }
        setVisibility(VISIBLE);
        // With seven items only indices 0 to 3 are shown and "more" appears; with four or fewer
        // all are shown and "more" is hidden.
        if (list.size() > 4) {
            mList = list.subList(0, 4);
            mMoreTv.setVisibility(View.VISIBLE);
        } else {
            mList = list;
            mMoreTv.setVisibility(View.GONE);
        }
        if (mAdapter != null) {
            mAdapter.setList(mList);
        }
    }

    public void setVideoText(String str){
        textView.setText(str);
        textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    }

    /**
     * Reads car type and city from preferences, then requests materials asynchronously; results
     * arrive in the callback below.
     */
    public void requestData(){
        String carType = AppPreferences.getNormalizedCarType();
        SortModelBean city = AppPreferences.getCachedCity(mContext);
        String substring = "";
        String code = "";
        // The region prefix keeps the first two characters of the city code and appends four
        // zeros, so a code of 123456 gives 120000. An empty or null code shows a toast and sends
        // no request.
        if (city.getCode() != null && !city.getCode().isEmpty()) {
            substring = city.getCode().substring(0, 2)+"0000";
            code = city.getCode();
        }else {
            ToastUtils.show("请重新选择城市");
            return;
        }
        StudentApi.getMaterialList(courseId, 3, substring,code, carType, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense baseRespense) {
                // On a failed response the server message is shown and the current list stays on
                // screen.
                if (!baseRespense.isSuccess()) {
                    ToastUtils.showCenter(baseRespense.getMessage());
                    return;
                }
                try {
                    mCourseBean = baseRespense.getObj(CourseMaterialListBean.class);
                    // A missing body or coursewares list returns silently, leaving the view
                    // unchanged.
                    if (mCourseBean == null || mCourseBean.getCoursewares() == null) {
                        return;
                    }

                    List<CoursewaresBean> mCoursewares = mCourseBean.getCoursewares();
                    if (ListUtils.isNotEmpty(mCoursewares)) {
                        mList.clear();
                        mList = mCoursewares;

                        // updateData then trims to four items, calls setList again and sets the
                        // "more" visibility, so the adapter ends up with the trimmed list.
                        mAdapter.setList(mList);
                        updateData(mList);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
            }
        });
    }
}
