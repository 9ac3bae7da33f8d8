/*
 * Lists the coursewares of one course for an exam room and supports pull-to-refresh. start puts
 * the exam room name and course id into the intent, and onCreate reads them back before it builds
 * the title bar, the refresh layout and the list adapter. It then calls autoRefresh, which fires
 * onRefresh and so requestData. requestData fetches the course materials for the cached city and
 * car type, ends whichever refresh state is active, and hands the returned coursewares to the
 * adapter.
 */
package com.qx.student.activity.student;

import app.api.StudentApi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiRequests;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rendatro.bean.SortModelBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.CourseMaterialListBean;
import com.qx.student.bean.CoursewaresBean;
import com.qx.student.bean.MaterialsBean;
import com.qx.student.utils.ImageLoaderUtils;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.ToastUtils;
import com.qx.student.utils.UrlUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import app.util.AppPreferences;
import app.util.AppUtils;


/**
 * The activity registers itself as both the list's item-click listener and the refresh layout's
 * refresh listener.
 */
public class ExamRoomRouteListActivity extends BaseActivity implements OnItemClickListener, OnRefreshListener {

    /**
     * These extra keys are shared by start, which writes them, and getIntentData, which reads
     * them.
     */
    private static final String KEY_COURSE_ID = "COURSE_ID";
    private static final String KEY_EXAM_ROOM = "EXAM_ROOM";
    private TitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private CourseMaterialListBean mCourseBean;
    /**
     * The adapter is built on this list, and requestData swaps in each non-empty server result.
     */
    private List<CoursewaresBean> mList = new ArrayList<>();
    private String mCourseId;//课程ID
    private String mExamRoom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_common_page);
        context = this;
        // The intent extras are read before initView, because the title bar text is built from
        // mExamRoom.
        getIntentData();
        initView();
        initData();
        // Calls onRefresh, which requests the first page of data. This works only because initData
        // has already registered the refresh listener.
        mRefreshLayout.autoRefresh();
    }

    private void getIntentData() {
        if (getIntent() != null) {
            // Either value stays null when its extra is absent.
            mCourseId = getIntent().getStringExtra(KEY_COURSE_ID);
            mExamRoom = getIntent().getStringExtra(KEY_EXAM_ROOM);
        }
    }

    private void initData() {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built only once. Each row shows the courseware name, a cover image and,
        // when present, a description.
        if (mAdapter == null) {
            mAdapter = new BaseQuickAdapter<CoursewaresBean, BaseViewHolder>(R.layout.item_base_driving_layout, mList) {
                @Override
                public void convert(@NonNull BaseViewHolder helper, CoursewaresBean item) {
                    ImageView mImage = helper.getView(R.id.study_video_image_iv);
                    helper.setText(R.id.study_video_tittle_tv, item.getCoursewareName());
                    // A path that is non-blank and already a URL is used as is. Any other path is
                    // appended to a fixed base address, so "img/a.png" becomes that base plus
                    // "img/a.png". Both placeholder arguments use the same empty-exam drawable.
                    String imageUrl = (AppUtils.isNotBlank(item.getCoursewareFilePath()) && UrlUtils.isUrl(item.getCoursewareFilePath())) ? item.getCoursewareFilePath() : "http://www.coursefiles.example/" + item.getCoursewareFilePath();
                    ImageLoaderUtils.display(getContext(),
                            mImage,
                            imageUrl,
                            R.drawable.bg_exam_empty,
                            R.drawable.bg_exam_empty);
                    if (item.getCoursewareDesc() != null) {
                        helper.setText(R.id.base_driving_des_tv, item.getCoursewareDesc());
                    }
                }
            };
        }
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    /**
     * 初始化操作，控件id/布局id
     */
    private void initView() {
        mTitleBar = findViewById(R.id.exam_common_page_titlebar);
        mRecyclerView = findViewById(R.id.exam_common_rv);
        mRefreshLayout = findViewById(R.id.exam_smart_refresh_layout);
        mTitleBar.bindActivity(this);
        // If the extra was missing, string concatenation turns the null into the text "null" at
        // the start of the title.
        mTitleBar.setTitleName(mExamRoom + "考场");
        mTitleBar.setRightText("切换考场");

        mTitleBar.getRightText().setTextColor(getResources().getColor(R.color.tab_selected_red));
        // The right-hand "switch exam room" text simply closes this screen.
        mTitleBar.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void requestData() {
        String carType = AppPreferences.getNormalizedCarType();
        SortModelBean mCurrentChooseCity = AppPreferences.getCachedCity(this);
        // Without a city code no request is sent, and the refresh spinner is stopped so it does
        // not keep spinning.
        if (mCurrentChooseCity.getCode() == null || mCurrentChooseCity.getCode().isEmpty()) {
            ToastUtils.show("请重新选择城市");
            if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                mRefreshLayout.finishRefresh();
            }
        } else {
            StudentApi.getMaterialList(mCourseId,
                    3,
                    mCurrentChooseCity.getCode().substring(0, 2) + "0000",
                    mCurrentChooseCity.getCode(),
                    carType,
                    new ApiRequests.ResultCallback<BaseRespense>() {
                        @Override
                        public void onError() {
                            // A failed request only ends the active refresh or load-more state.
                            // The current list stays as it is.
                            if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                                mRefreshLayout.finishRefresh();
                            } else if (mRefreshLayout.getState() == RefreshState.Loading) {
                                mRefreshLayout.finishLoadMore();
                            }
                        }

                        @Override
                        public void callback(BaseRespense respense) {
                            if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                                mRefreshLayout.finishRefresh();
                            } else if (mRefreshLayout.getState() == RefreshState.Loading) {
                                mRefreshLayout.finishLoadMore();
                            }
                            reqDialogDismiss();
                            if (respense.isSuccess()) {
                                try {
                                    mCourseBean = respense.getObj(CourseMaterialListBean.class);
                                    // A missing body or a missing courseware list leaves the
                                    // current list on screen without any message.
                                    if (mCourseBean == null || mCourseBean.getCoursewares() == null) {
                                        return;
                                    }
                                    List<CoursewaresBean> coursewares = mCourseBean.getCoursewares();
                                    // An empty courseware list also keeps the previous items. Only
                                    // a non-empty result replaces them.
                                    if (ListUtils.isNotEmpty(coursewares)) {
                                        mList.clear();
                                        mList = coursewares;
                                        // setList hands the new list to the adapter, which redraws
                                        // the rows.
                                        mAdapter.setList(mList);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // On a parse failure the error is logged and a toast reports
                                    // that loading failed.
                                    ToastUtils.showCenter("数据加载失败");
                                }
                            } else {
                                // A non-success response shows the server's message in the centre
                                // of the screen.
                                ToastUtils.showCenter(respense.getMessage());
                            }
                        }
                    });
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Taps are ignored while the list is empty.
        if(ListUtils.isEmpty(mList)) return;
        List<MaterialsBean> mCoursewareList = new ArrayList<>();
        mCoursewareList.addAll(mList.get(position).getMaterials());
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Every pull-to-refresh reloads the whole course list. There is no paging.
        requestData();
    }

    /**
     * Entry point for other screens: it passes the exam room name used in the title and the course
     * id used for the request.
     */
    public static void start(Context context, String examRoom, String courseId) {
        Intent intent = new Intent(context, ExamRoomRouteListActivity.class);
        intent.putExtra(KEY_COURSE_ID, courseId);
        intent.putExtra(KEY_EXAM_ROOM, examRoom);
        context.startActivity(intent);
    }
}
