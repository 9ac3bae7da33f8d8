/*
 * Shows the product list the server returns for one app function and opens a tapped entry in
 * RelatedLawDetailActivity. onCreate binds the views, sets up the pull-to-refresh header and
 * adapter, then requests data, and each pull requests again. requestData reads the cached city,
 * stage, car type and user from AppPreferences and calls StudentApi.getAppFunctions with function
 * "09,0901". It then replaces the adapter's list with the first returned function's products.
 */
package com.qx.student.activity.student;

import app.api.StudentApi;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiRequests;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.UserInfoBean;
import com.rendatro.ui.component.TitleBar;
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

import java.util.ArrayList;
import java.util.List;

import app.adapter.RelatedLawAdapter;

import org.json.JSONException;

import app.util.AppPreferences;

/**
 * 相关法规
 *
 */
public class RelatedLawActivity extends BaseActivity implements OnRefreshListener, OnItemClickListener {
    private TitleBar mTitleBar;
    private RelatedLawAdapter mAdapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvRelatedLaw;
    /**
     * Backing list first handed to the adapter; requestData swaps in the server's list when it has
     * entries.
     */
    private List<ExamVideoProductBean> mList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_related_law);

        initView();
        initData();
        requestData();
    }

    private void initView() {
        mTitleBar = findViewById(R.id.related_law_title_bar);
        mTitleBar.bindActivity(this);
        refreshLayout = findViewById(R.id.related_law_smart_refresh_layout);
        rvRelatedLaw = findViewById(R.id.rv_related_law);
    }

    private void initData() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setOnRefreshListener(this);
        rvRelatedLaw.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RelatedLawAdapter(R.layout.rv_related_law_item, mList);
        rvRelatedLaw.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        // Load-more is off, so only onCreate and pull-to-refresh trigger loading.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        requestData();
    }

    public void requestData() {
        String getExamVersion = AppPreferences.getNormalizedCarType();
        SortModelBean cachedCity = AppPreferences.getCachedCity(this);
        UserInfoBean userInfo = AppPreferences.getUserInfo();
        // Without a city code the request is skipped and any running refresh is ended, so the
        // header stops spinning.
        if (cachedCity == null || cachedCity.getCode() == null || cachedCity.getCode().isEmpty()) {
            ToastUtils.show("请重新选择城市");
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh();
            }
            return;
        }
        int stageId = AppPreferences.getStageId();
        String functionId = "09,0901";
        // The region argument is the city code's first two characters plus "0000", so "123456"
        // gives "120000". A missing user sends an empty id.
        StudentApi.getAppFunctions(cachedCity.getCode().substring(0, 2) + "0000", cachedCity.getCode(), stageId, getExamVersion, userInfo != null ? userInfo.getUserId() : "", functionId, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                if (refreshLayout.getState() == RefreshState.Refreshing) {
                    refreshLayout.finishRefresh();
                } else if (refreshLayout.getState() == RefreshState.Loading) {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void callback(BaseRespense respense) {
                // The refresh state is ended before success is checked, so an unsuccessful
                // response still stops the header.
                if (refreshLayout.getState() == RefreshState.Refreshing) {
                    refreshLayout.finishRefresh();
                } else if (refreshLayout.getState() == RefreshState.Loading) {
                    refreshLayout.finishLoadMore();
                }
                if (!respense.isSuccess()) return;
                try {
                    List<ExamAppFunBean> objList = respense.getObjList(ExamAppFunBean.class);
                    if (ListUtils.isNotEmpty(objList)) {
                        ExamAppFunBean examAppFunBean = objList.get(0);
                        // Only a non-empty product list replaces the shown one; an empty or failed
                        // response keeps the previous entries on screen.
                        if (ListUtils.isNotEmpty(examAppFunBean.getProductVOS())) {
                            mList = examAppFunBean.getProductVOS();
                            mAdapter.setList(mList);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Reads from the adapter's data, which is the list last passed to setList.
        ExamVideoProductBean bean = mAdapter.getData().get(position);
        int stageId = AppPreferences.getStageId();
        if (bean != null) {
            // Opens the course's detail with a fixed title, the current stage id and true.
            RelatedLawDetailActivity.start(this, bean.getCourseId(), "相关法规", stageId, true);
        }
    }
}
