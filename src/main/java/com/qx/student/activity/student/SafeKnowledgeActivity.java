/*
 * Shows a list of video products fetched for the cached city, stage and car type, with
 * pull-to-refresh and a collapsing header. onCreate binds views in initView, wires listeners and
 * the adapter in initData, then calls requestData. A pull-down calls requestData again, and its
 * callback ends the refresh animation and swaps the adapter's list. The header's scroll offset
 * decides whether the title bar is shown, and tapping a row opens RelatedLawDetailActivity for
 * that item's course.
 */
package com.qx.student.activity.student;

import app.api.StudentApi;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiRequests;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.UserInfoBean;
import com.rendatro.ui.component.TitleBar;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ExamAppFunBean;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.adapter.SafeKnowledgeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import app.util.AppPreferences;

@RequiresApi(api = Build.VERSION_CODES.M)
public class SafeKnowledgeActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener,
        OnRefreshListener, OnItemClickListener, View.OnClickListener {

    private AppBarLayout appBarLayout;
    private TitleBar mTitleBar;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvSafeKnowledge;
    private ImageView ivBackWhite;

    private SafeKnowledgeAdapter mAdapter;

    /**
     * Starts empty so the adapter has a list to bind before the first response arrives.
     * requestData later replaces this reference with the response's product list rather than
     * filling this one.
     */
    private List<ExamVideoProductBean> mList = new ArrayList<>();

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_safe_knowledge);
        ImmersionBar.with(this).init();

        initView();
        // initData must run before requestData, because the request's callbacks read
        // refreshLayout's state and write through mAdapter, which initData sets up.
        initData();
        requestData();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        appBarLayout = findViewById(R.id.appbar_knowledge);
        mTitleBar = findViewById(R.id.safe_knowledge_title_bar);
        mTitleBar.bindActivity(this);
        refreshLayout = findViewById(R.id.refresh_safe_knowledge);
        rvSafeKnowledge = findViewById(R.id.rv_safe_knowledge);
        ivBackWhite = findViewById(R.id.iv_safe_back_white);

    }

    private void initData() {
        appBarLayout.addOnOffsetChangedListener(this);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setOnRefreshListener(this);
        rvSafeKnowledge.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SafeKnowledgeAdapter(R.layout.rv_safe_knowledge_item, mList);
        rvSafeKnowledge.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(this);
        ivBackWhite.setOnClickListener(this);

        // Only pull-down refresh is offered. With load-more off, the Loading branches in
        // requestData's callbacks are not the path normally taken.
        refreshLayout.setEnableLoadMore(false);

    }

    /**
     * Reads car type, cached city and user from AppPreferences and asks StudentApi for app
     * functions. Without a city code it shows a toast asking to reselect the city and stops any
     * running refresh so the spinner does not hang, then returns.
     */
    public void requestData() {
        String carType = AppPreferences.getCarType();
        SortModelBean sortModel = AppPreferences.getCachedCity(this);
        UserInfoBean userInfoBean = AppPreferences.getUserInfo();

        if (sortModel.getCode() == null || sortModel.getCode().isEmpty()) {
            ToastUtils.show("请重新选择城市");
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh();
            }
            return;
        }
        int stageId = AppPreferences.getStageId();
        // The first argument is the code's first two characters plus "0000", so "320581" gives
        // "320000", followed by the full code; the code must be at least two characters long. A
        // missing user sends an empty user id.
        StudentApi.getAppFunctions(sortModel.getCode().substring(0, 2) + "0000", sortModel.getCode(), stageId,
                carType, userInfoBean != null ? userInfoBean.getUserId() : "", "09,0902", new ApiRequests.ResultCallback<BaseRespense>() {
                    @Override
                    public void onError() {
                        if (refreshLayout.getState() == RefreshState.Refreshing) {
                            refreshLayout.finishRefresh();
                        } else if (refreshLayout.getState() == RefreshState.Loading) {
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void callback(BaseRespense data) {
                        // The refresh indicator is finished before success is checked, so it stops
                        // on failed responses as well as successful ones.
                        if (refreshLayout.getState() == RefreshState.Refreshing) {
                            refreshLayout.finishRefresh();
                        } else if (refreshLayout.getState() == RefreshState.Loading) {
                            refreshLayout.finishLoadMore();
                        }
                        // Only the first ExamAppFunBean's product list is shown. An empty response
                        // or empty product list leaves the current rows unchanged, so a refresh
                        // never clears the list.
                        if (data.isSuccess()) {
                            try {
                                List<ExamAppFunBean> list = data.getObjList(ExamAppFunBean.class);
                                if (ListUtils.isNotEmpty(list)) {
                                    ExamAppFunBean bean = list.get(0);
                                    if (ListUtils.isNotEmpty(bean.getProductVOS())) {
                                        // mList is reassigned too, so it keeps pointing at the
                                        // same list the adapter shows.
                                        mList = bean.getProductVOS();
                                        mAdapter.setList(mList);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset runs from 0 down to negative values as the header collapses. While any of
        // the header's height remains, the title bar stays hidden: height 600 and offset -200 give
        // 400. Only at an offset of -600 or below does it appear, together with a white status bar
        // colour.
        if (appBarLayout.getHeight() + verticalOffset > 0) {
            mTitleBar.setVisibility(View.GONE);
            ImmersionBar.with(this).transparentStatusBar().init();
        } else {
            mTitleBar.setVisibility(View.VISIBLE);
            ImmersionBar.with(this).transparentStatusBar().statusBarColor(R.color.white).init();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        requestData();
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The item is taken from the adapter's own data, so the position matches what is on screen
        // even after a refresh swapped the list. The stage id is read fresh at click time.
        ExamVideoProductBean bean = mAdapter.getData().get(position);
        int stageId = AppPreferences.getStageId();
        if (bean != null) {
            RelatedLawDetailActivity.start(this, bean.getCourseId(), bean.getTitle(), stageId, false);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the white back icon is registered with this listener in initData, so other ids fall
        // through with no action.
        if (v.getId() == R.id.iv_safe_back_white) {
            finish();
        }
    }
}
