/*
 * Shows the coursewares of one course as a pull-to-refresh list and opens a video detail screen
 * when a row is tapped. onCreate reads the course id, sets up the header, adapter and tap
 * listener, then calls autoRefresh; the refresh callback sends the material-list request. Each
 * reply closes the refresh state and, when it carries a non-empty courseware list, replaces mList
 * and the adapter's data. The tap handler reads mList and passes the tapped position on.
 */
package com.qx.student.activity.student;

import app.api.StudentApi;
import app.net.ApiRequests;
import app.util.AppPreferences;
import app.util.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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


public class RobotDetailActivity extends BaseActivity implements OnItemClickListener, OnRefreshListener {
    private static final String ROAD_LIST_FROM = "ROAD_LIST_FROM";
    /**
     * start writes the id under this key and getIntentData reads it into mCourseId, which the
     * request sends.
     */
    private static final String KEY_COURSE_ID = "COURSE_ID";
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter mAdapter;
    private TitleBar mTitleBar;
    private String mCourseId;
    private CourseMaterialListBean mCourseBean;
    private List<CoursewaresBean> mList = new ArrayList<>();

    public static void start(Context context, String coursewareId) {
        Intent intent = new Intent(context, RobotDetailActivity.class);
        intent.putExtra(KEY_COURSE_ID, coursewareId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_robot_detail);
        context = this;
        getIntentData();
        initView();
        initData();
        // autoRefresh fires the refresh listener set in initData, so the first load runs through
        // onRefresh and initData has to come first.
        mRefreshLayout.autoRefresh();
    }

    private void getIntentData() {
        if (getIntent() != null) {
            // mCourseId stays null when the extra is missing, and the request is then still sent
            // with null.
            mCourseId = getIntent().getStringExtra(KEY_COURSE_ID);
        }
    }

    private void initView() {
        mTitleBar = findViewById(R.id.exam_robot_titlebar);
        mRecyclerView = findViewById(R.id.exam_common_rv);
        mRefreshLayout = findViewById(R.id.exam_smart_refresh_layout);
        mTitleBar.bindActivity(this);
    }

    private void initData() {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created only once and is built on mList.
        if (mAdapter == null) {
            mAdapter = new BaseQuickAdapter<CoursewaresBean, BaseViewHolder>(R.layout.item_exam_room_route_layout, mList) {
                @Override
                public void convert(@NonNull BaseViewHolder holder, CoursewaresBean product) {
                    ImageView imageView = holder.getView(R.id.exam_room_route_iv);
                    holder.setText(R.id.exam_room_route_name_tv, product.getCoursewareName());
                    holder.getView(R.id.exam_room_route_time_tv).setVisibility(View.GONE);
                    String headimgurl = "";
                    // A non-blank path that is a URL is used as it is; any other value, including
                    // null, is appended to the fixed base address, so for example "img/a.png"
                    // becomes that base followed by "img/a.png".
                    if (AppUtils.isNotBlank(product.getCoursewareFilePath()) && UrlUtils.isUrl(product.getCoursewareFilePath())) {
                        headimgurl = product.getCoursewareFilePath();
                    } else {
                        headimgurl = "http://www.coursefiles.example/" + product.getCoursewareFilePath();
                    }
                    // The same drawable serves as the placeholder and as the error image.
                    ImageLoaderUtils.display(getContext(), imageView, headimgurl, R.drawable.bg_exam_empty, R.drawable.bg_exam_empty);
                }
            };
        }
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        requestData();
    }

    private void requestData() {
        String carType = AppPreferences.getNormalizedCarType();
        SortModelBean sortModelBean = AppPreferences.getCachedCity(this);
        // With no city code no request is sent, and an active refresh is finished so that the
        // header does not keep spinning.
        if (sortModelBean.getCode() == null || sortModelBean.getCode().isEmpty()) {
            ToastUtils.show("请重新选择城市");
            if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                mRefreshLayout.finishRefresh();
            }
            return;
        }
        // The province argument is the first two characters of the city code followed by "0000".
        StudentApi.getMaterialList(mCourseId, 3, sortModelBean.getCode().substring(0, 2) + "0000", sortModelBean.getCode(), carType,
                new ApiRequests.ResultCallback<BaseRespense>() {
                    @Override
                    public void onError() {
                        // A failed request only closes whichever refresh or load-more state is
                        // active, with no message.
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
                        // The dialog is dismissed only on a reply, never in onError.
                        reqDialogDismiss();
                        if (!respense.isSuccess()) {
                            ToastUtils.showCenter(respense.getMessage());
                            return;
                        }
                        try {
                            mCourseBean = respense.getObj(CourseMaterialListBean.class);
                            if (mCourseBean == null || mCourseBean.getCoursewares() == null) {
                                return;
                            } else {
                                List<CoursewaresBean> coursewares = mCourseBean.getCoursewares();
                                // An empty courseware list leaves the previous rows on screen;
                                // only a non-empty one replaces them.
                                if (ListUtils.isNotEmpty(coursewares)) {
                                    // clear empties the old list object, then mList points at the
                                    // reply's list, which setList hands to the adapter.
                                    mList.clear();
                                    mList = coursewares;
                                    mAdapter.setList(mList);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.show("数据解析失败");
                        }
                    }
                });
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view,
                            int position) {
        // The position comes from the adapter, which shows mList, so it indexes mList directly.
        if (ListUtils.isEmpty(mList)) {
            return;
        }
        List<MaterialsBean> list = new ArrayList<>();
        list.addAll(mList.get(position).getMaterials());
        // The detail screen receives the tapped position, the course id and true.
        ExamRoomRouteVideoDetailActivity.start(RobotDetailActivity.this, position, mCourseId, true);
    }
}
