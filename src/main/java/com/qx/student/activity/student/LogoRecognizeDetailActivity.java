/*
 * Loads the coursewares of one course for the cached city and shows them in a two-column staggered
 * grid. Tapping one opens LogoDetailViewPageActivity at that position, with the whole parsed
 * course bean. The course id, subject and title come from the intent that start builds, and
 * initData reads them before requestData uses them. Pull-to-refresh reloads the grid, and
 * load-more is turned off. mCourseBean holds the last parsed response and is what onItemClick
 * hands on.
 */
package com.qx.student.activity.student;

import app.adapter.CoursewareDetailAdapter;
import app.api.StudentApi;
import app.net.ApiRequests;
import app.util.AppPreferences;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.rendatro.bean.SortModelBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.CourseMaterialListBean;
import com.qx.student.bean.CoursewaresBean;
import com.qx.student.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Description: 标识识别详情
 */
public class LogoRecognizeDetailActivity extends BaseActivity implements OnRefreshListener, OnItemClickListener {
    private static final String KEY_COURSE_ID = "COURSE_ID";
    private static final String KEY_SUBJECT_INDEX = "KEY_SUBJECT_INDEX";
    private static final String KEY_TITLE_NAME = "KEY_TITLE_NAME";
    private CoursewareDetailAdapter mAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * The adapter starts on this empty list; setList later swaps in the coursewares of the
     * response.
     */
    public List<CoursewaresBean> mList = new ArrayList<>();
    /**
     * Overwritten in initData from the intent extra whenever an intent is present.
     */
    private String mCourseId = "0c5b0631-6e5f-49bb-a556-0253383fc5a9";
    private TitleBar logoDetailTitleBar;
    private int mSubject;
    private String mTitleName;
    private CourseMaterialListBean mCourseBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo_recognize_detail);
        initView();
        initData();
        requestData();
    }


    private void initView() {
        logoDetailTitleBar = findViewById(R.id.logo_detail_title_bar);
        logoDetailTitleBar.bindActivity(this);
        refreshLayout = findViewById(R.id.logo_detail_refresh_layout);
        RecyclerView recyclerView = findViewById(R.id.rv_logo_recognize_detail);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = new CoursewareDetailAdapter(R.layout.logo_detail_item, mList);
        recyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mCourseId = intent.getStringExtra(KEY_COURSE_ID);
            // subject falls back to 1 when the extra is absent.
            mSubject = intent.getIntExtra(KEY_SUBJECT_INDEX, 1);
            mTitleName = intent.getStringExtra(KEY_TITLE_NAME);
        }
        mAdapter.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is enabled, since the whole list arrives in one response.
        refreshLayout.setEnableLoadMore(false);
        logoDetailTitleBar.setTitleName(mTitleName);
    }

    private void requestData() {
        String vType = AppPreferences.getNormalizedCarType();
        SortModelBean city = AppPreferences.getCachedCity(this);
        // Unlike the list screen, finishRefresh is called here without checking the refresh state.
        if (city.getCode() == null || city.getCode().isEmpty()) {
            refreshLayout.finishRefresh();
            ToastUtils.show("请重新选择城市");
            return;
        }
        reqDialogShow();
        // The second argument is derived the same way as on the list screen: the first two
        // characters of the city code plus four zeros.
        StudentApi.getMaterialList(mCourseId, mSubject, city.getCode().substring(0, 2) + "0000", city.getCode(), vType, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDialogDismiss();
                refreshLayout.finishRefresh();
            }

            @Override
            public void callback(BaseRespense respense) {
                reqDialogDismiss();
                refreshLayout.finishRefresh();
                // A failed response shows the server message centred and leaves the grid
                // unchanged.
                if (!respense.isSuccess()) {
                    ToastUtils.showCenter(respense.getMessage());
                    return;
                }
                try {
                    mCourseBean = respense.getObj(CourseMaterialListBean.class);
                    // mCourseBean is assigned before this check, so a null result also makes item
                    // taps do nothing.
                    if (mCourseBean == null || mCourseBean.getCoursewares() == null)
                        return;
                    mAdapter.setList(mCourseBean.getCoursewares());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stores the three values under the key constants that initData reads back.
     */
    public static void start(Context context, String courseId, int subject, String courseName) {
        Intent intent = new Intent(context, LogoRecognizeDetailActivity.class);
        intent.putExtra(KEY_COURSE_ID, courseId);
        intent.putExtra(KEY_SUBJECT_INDEX, subject);
        intent.putExtra(KEY_TITLE_NAME, courseName);
        context.startActivity(intent);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        requestData();
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The grid shows mCourseBean's coursewares, so position indexes the same list the pager
        // shows; taps before the first successful load are ignored.
        if (mCourseBean != null)
            LogoDetailViewPageActivity.start(LogoRecognizeDetailActivity.this, mCourseBean, position, mTitleName);
    }
}
