/*
 * Lists the products returned by the app-functions request for the cached city, stage and vehicle
 * type, and opens LogoRecognizeDetailActivity for a tapped product. The adapter is created in
 * initView before initData attaches the click and refresh listeners, and onCreate then loads once.
 * Pull-to-refresh calls requestData again. Only the product list of the first function entry in
 * the response is shown.
 */
package com.qx.student.activity.student;

import app.adapter.LogoItemAdapter;
import app.api.StudentApi;
import app.net.ApiRequests;
import app.util.AppPreferences;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Description: 标识识别
 */
public class LogoRecognizeActivity extends BaseActivity implements OnItemClickListener, OnRefreshListener {
    private LogoItemAdapter mAdapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * This is the adapter's initial backing list; a successful load replaces it with the
     * response's product list.
     */
    private List<ExamVideoProductBean> mList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo_recognize);
        initView();
        initData();
        requestData();
    }

    private void initView() {
        TitleBar titleBar = findViewById(R.id.logo_title_bar);
        titleBar.bindActivity(this);
        refreshLayout = findViewById(R.id.logo_refresh_layout);
        recyclerView = findViewById(R.id.rv_logo_recognize);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new LogoItemAdapter(R.layout.logo_recognize_item, mList);
        recyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        mAdapter.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // position indexes the adapter's current data, which is the list last passed to setList.
        ExamVideoProductBean bean = mAdapter.getData().get(position);
        // The cached stage id is passed on as the detail screen's subject value.
        int subject = AppPreferences.getStageId();
        if (bean != null)
            LogoRecognizeDetailActivity.start(LogoRecognizeActivity.this, bean.getCourseId(), subject, bean.getTitle() + "");
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        requestData();
    }

    public void requestData() {
        String vType = AppPreferences.getNormalizedCarType();
        SortModelBean city = AppPreferences.getCachedCity(LogoRecognizeActivity.this);
        UserInfoBean userInfo = AppPreferences.getUserInfo();
        // Without a city code no request is sent; the toast is shown and any running refresh is
        // ended so the header does not spin forever.
        if (city.getCode() == null || city.getCode().isEmpty()) {
            ToastUtils.show("请重新选择城市");
            // The first load from onCreate runs outside a refresh gesture, so finishRefresh is
            // only called when one is active.
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh();
            }
            return;
        }
        int stageId = AppPreferences.getStageId();
        reqDialogShow();
        // The first argument keeps the city code's first two characters and appends four zeros,
        // e.g. "110105" becomes "110000"; the user id is sent as an empty string when no user info
        // is cached.
        StudentApi.getAppFunctions(city.getCode().substring(0, 2) + "0000", city.getCode(), stageId, vType, userInfo != null ? userInfo.getUserId() : "", "09,0903", new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDialogDismiss();
                // Ends whichever indicator is active, refresh or load-more, so a failed request
                // leaves neither running.
                if (refreshLayout.getState() == RefreshState.Refreshing) {
                    refreshLayout.finishRefresh();
                } else if (refreshLayout.getState() == RefreshState.Loading) {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void callback(BaseRespense respense) {

                // Indicators and the dialog are closed before the response is checked, so every
                // return path below leaves the screen idle.
                if (refreshLayout.getState() == RefreshState.Refreshing) {
                    refreshLayout.finishRefresh();
                } else if (refreshLayout.getState() == RefreshState.Loading) {
                    refreshLayout.finishLoadMore();
                }
                reqDialogDismiss();
                // An unsuccessful response keeps the current list and shows no message.
                if (!respense.isSuccess())
                    return;
                try {
                    ArrayList<ExamAppFunBean> examAppFunList = respense.getObjList(ExamAppFunBean.class);
                    if (ListUtils.isNotEmpty(examAppFunList)) {
                        ExamAppFunBean mExamAppFunList = examAppFunList.get(0);
                        // An empty product list leaves the previously shown items in place rather
                        // than clearing them.
                        if (ListUtils.isNotEmpty(mExamAppFunList.getProductVOS())) {
                            mList = mExamAppFunList.getProductVOS();
                            mAdapter.setList(mList);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
