/*
 * Shows a pull-to-refresh list of information products for the user's cached city. initData wires
 * the title and refresh header with load-more disabled, sends the first request and then builds
 * the adapter around mList; onRefresh repeats the same request. getExamAppFuns derives region
 * codes from the cached city, calls StudentApi.getAppFunctions and, on success, replaces the list
 * with the products of the first returned group. Tapping an item opens its course in
 * DrivingSkillContentActivity.
 */
package com.qx.student.activity.student;

import app.api.StudentApi;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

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

import app.adapter.InformationAdapter;

import org.json.JSONException;

import app.util.AppPreferences;

/***
 * 更多资讯页面
 */
public class MoreInformationActivity extends BaseActivity implements OnRefreshListener {

    private TitleBar mTitleBar;
    private RecyclerView recyclerView;
    private LinearLayout informationNoItem;
    private SmartRefreshLayout refreshLayout;
    private InformationAdapter informationAdapter;
    /**
     * Starts empty and is replaced wholesale by a successful response, which is then handed to the
     * adapter.
     */
    private List<ExamVideoProductBean> mList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_information);

        init();
    }

    private void init() {
        initView();
        initData();
    }

    private void initData() {

        mTitleBar.bindActivity(this);

        //刷新
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);
        //资讯列表
        getExamAppFuns();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        informationAdapter = new InformationAdapter(this, R.layout.item_more_information_adapter, mList);
        recyclerView.setAdapter(informationAdapter);

        informationAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Reads from the adapter's data so the position matches the rows shown after a
                // refresh.
                ExamVideoProductBean bean = informationAdapter.getData().get(position);
                if (bean != null) {
                    DrivingSkillContentActivity.start(MoreInformationActivity.this, bean.getCourseId(), 0);
                }
            }
        });
    }

    private void initView() {

        mTitleBar = findViewById(R.id.information_list_title);
        recyclerView = findViewById(R.id.information_list);

        informationNoItem = findViewById(R.id.information_no_item);
        refreshLayout = findViewById(R.id.more_information_refresh_layout);
    }

    //请求资讯数据
    public void getExamAppFuns() {
        String vehicleType = AppPreferences.getNormalizedCarType();
        SortModelBean cachedCityBean = AppPreferences.getCachedCity(this);

        UserInfoBean infoBean = AppPreferences.getUserInfo();

        // Without a city code nothing is requested: the user is asked to pick a city again and a
        // pull in progress is ended so the header stops.
        if (cachedCityBean.getCode() == null || cachedCityBean.getCode().isEmpty()) {
            ToastUtils.show("请重新选择城市");
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh();
            }
            return;
        }
        reqDialogShow();
        // The first argument keeps the first two characters of the city code and appends 0000,
        // e.g. 320100 gives 320000, so the code needs at least two characters; with no stored user
        // an empty user id is sent.
        StudentApi.getAppFunctions(cachedCityBean.getCode().substring(0, 2) + "0000", cachedCityBean.getCode(), 0, vehicleType, (infoBean != null ? infoBean.getUserId() : ""), "18", new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                // The dialog is dismissed and a running refresh is finished so that the header
                // does not keep spinning.
                reqDialogDismiss();
                if (refreshLayout.getState() == RefreshState.Refreshing) {
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void callback(BaseRespense respense) {
                reqDialogDismiss();
                // The refresh or load-more indicator is ended before the result is examined, so it
                // stops whether or not the data parses.
                if (refreshLayout.getState() == RefreshState.Refreshing) {
                    refreshLayout.finishRefresh();
                } else if (refreshLayout.getState() == RefreshState.Loading) {
                    refreshLayout.finishLoadMore();
                }
                if (respense.isSuccess()) {
                    try {
                        ArrayList<ExamAppFunBean> list = respense.getObjList(ExamAppFunBean.class);
                        // Only the first group is used; an empty response or an empty product list
                        // leaves the previous items on screen.
                        if (ListUtils.isNotEmpty(list)) {
                            ExamAppFunBean bean = list.get(0);
                            if (ListUtils.isNotEmpty(bean.getProductVOS())) {
                                mList = bean.getProductVOS();
                                informationAdapter.setList(mList);
                            }
                        }
                    } catch (JSONException e) {
                        // A parse failure is only logged, and the list keeps its old contents.
                        e.printStackTrace();
                    }

                } else {
                    // A response that is not a success hides the list and shows the empty view
                    // instead.
                    refreshLayout.setVisibility(View.GONE);
                    informationNoItem.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getExamAppFuns();
    }
}
