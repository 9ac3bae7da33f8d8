/*
 * Lists exam-related videos for one subject and section, loaded from the app-functions service on
 * each resume and each pull-down. The launching intent supplies a subject position and a page key,
 * and initView maps that key to a title and a function code. That code, the subject, and the
 * cached city and car type drive each request. A tap opens the video player for items the user can
 * already use; for other items it registers a pending operation with OperationManager and opens
 * the payment screen. mList holds the current products and is replaced whenever a reply carries a
 * non-empty product list.
 */
package com.qx.student.activity.student;

import app.adapter.ExamVideoAdapter;
import app.api.StudentApi;
import app.net.ApiRequests;
import app.util.AppPreferences;

import android.content.Context;
import android.content.Intent;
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
import com.qx.student.activity.student.product.ExamProductPayActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ExamAppFunBean;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.OperationManager;
import com.qx.student.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ExamVideoListActivity extends BaseActivity implements OnRefreshListener, OnItemClickListener {

    private static final String FUN_CODE = "FUNCTION_CODE";
    /**
     * Possible values of the pageFrom extra; initView compares against them to choose the title
     * and the function code.
     */
    public static final String KEY_PAGE_FROM = "pageFrom";
    public static final String KEY_EXAM = "KEY_EXAM";
    public static final String KEY_DRIVING = "KEY_DRIVING";
    public static final String KEY_LEARNING = "KEY_LEARNING";
    public static final String KEY_HELP = "KEY_HELP";
    public static final String KEY_SUBJECT_POSITION = "subjectPosition";

    private TitleBar mTitleBar;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    private BaseQuickAdapter mAdapter;
    private List<ExamVideoProductBean> mList = new ArrayList<>();

    /**
     * Starts at 1 and is replaced by the intent value; it is sent with each request and passed to
     * the payment and video screens.
     */
    private int mSubjectPosition = 1;  //1科一, 2科二, 3科三
    private String mPageFrom = KEY_EXAM; //区分页面 科目考试项目、基础操作、驾考学堂
    /**
     * Function code sent with each request and passed on to the payment and video screens. It
     * keeps this default when the page key matches none of the known keys.
     */
    private String mFunCode = "05,0502";

    public static void start(Context context, int subjectPosition, String pageFrom) {
        Intent intent = new Intent(context, ExamVideoListActivity.class);
        intent.putExtra(KEY_SUBJECT_POSITION, subjectPosition);
        intent.putExtra(KEY_PAGE_FROM, pageFrom);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_common_page);
        context = this;
        getIntentData();
        initView();
        initData();
    }

    private void getIntentData() {
        if (getIntent() != null) {
            // getIntExtra falls back to 1. getStringExtra gives null when the extra is absent, and
            // null then matches no key in initView.
            mSubjectPosition = getIntent().getIntExtra(KEY_SUBJECT_POSITION, 1);
            mPageFrom = getIntent().getStringExtra(KEY_PAGE_FROM);
        }
    }

    private void initView() {
        mTitleBar = findViewById(R.id.exam_common_page_titlebar);
        mRecyclerView = findViewById(R.id.exam_common_rv);
        mRefreshLayout = findViewById(R.id.exam_smart_refresh_layout);
        mTitleBar.bindActivity(this);

        // For the exam key, only subjects 2 and 3 get a title set here; any other subject gets
        // none.
        if (KEY_EXAM.equals(mPageFrom)) {
            if (mSubjectPosition == 2) {
                mTitleBar.setTitleName("科二考试项目讲解");
            } else if (mSubjectPosition == 3) {
                mTitleBar.setTitleName("科三考试项目讲解");
            }
            mFunCode = "05,0502";
        } else if (KEY_DRIVING.equals(mPageFrom)) {
            mTitleBar.setTitleName("基础驾驶操作");
            mFunCode = "22";
        } else if (KEY_LEARNING.equals(mPageFrom)) {
            mTitleBar.setTitleName("驾考学堂");
            mFunCode = "08";
        } else if (KEY_HELP.equals(mPageFrom)) {
            mTitleBar.setTitleName("助学讲堂");
            mFunCode = "13";
        }
        mTitleBar.setRightText("");
    }

    /**
     * No load starts here; the first request comes from onResume, which runs after onCreate.
     */
    private void initData() {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ExamVideoAdapter(R.layout.item_base_driving_layout, mList, true, true);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The tapped item is looked up in mList by its adapter position; a null entry is ignored.
        ExamVideoProductBean bean = mList.get(position);
        if (bean == null) {
            return;
        }
        // Items the user can already use go straight to the player. For the others, a callback
        // that opens the same position is registered first, then the payment screen is opened with
        // the returned operation id, the product id and the function code.
        if (bean.isUse()) {
            toVideo(position);
        } else {
            long operation = OperationManager.getInstance().addExamVideoOperation(mSubjectPosition, mFunCode, mList, position, new OperationManager.OnOperationListener() {
                @Override
                public void callBack() {
                    toVideo(position);
                }
            });
            ExamProductPayActivity.start(this, mSubjectPosition, mFunCode, bean.getProductId(), false, operation, "");
        }
    }

    private void toVideo(int position) {
        // The player gets its own list object filled from mList, so a later replacement of mList
        // does not change the list the player was started with.
        ArrayList<ExamVideoProductBean> list = new ArrayList<>();
        list.addAll(mList);
        NewVideoDetailActivity.start(this, list, position, mSubjectPosition, mFunCode);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-down refresh and onResume both load through requestData.
        requestData();
    }

    @Override
    public void onResume() {
        super.onResume();
        requestData();
    }

    public void requestData() {
        String carTypes = AppPreferences.getCarType();
        // Code 13 always queries a fixed car-type list instead of the saved car type.
        if (mFunCode.equals("13")) {
            carTypes = "C1,C2,C3";
        }
        SortModelBean selectedCity = AppPreferences.getCachedCity(this);
        UserInfoBean userInfoBSean = AppPreferences.getUserInfo();
        // Requires a non-empty cached city code. The province code is the first two characters
        // followed by 0000; for example, 440300 gives 440000.
        if (selectedCity.getCode() != null && !selectedCity.getCode().isEmpty()) {
            String province = selectedCity.getCode().substring(0, 2) + "0000";
            // Sends the user id when user info is cached, and an empty string otherwise.
            StudentApi.getAppFunctions(province, selectedCity.getCode(), mSubjectPosition, carTypes, userInfoBSean != null ? userInfoBSean.getUserId() : "", mFunCode, new ApiRequests.ResultCallback<BaseRespense>() {
                @Override
                public void onError() {
                    // Ends whichever refresh or load-more state is running, so the indicator stops
                    // even when the request fails.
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

                    // A failure, an empty result or a parse error leaves mList and the adapter as
                    // they were.
                    if (!respense.isSuccess()) {
                        return;
                    }
                    try {
                        ArrayList<ExamAppFunBean> examAppFunBeans = respense.getObjList(ExamAppFunBean.class);
                        if (ListUtils.isNotEmpty(examAppFunBeans)) {
                            // Only the products of the first returned function entry are used.
                            ExamAppFunBean examAppFunBean = examAppFunBeans.get(0);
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
        } else {
            // With no city code, no request is sent; the user is asked to pick a city again and
            // any running refresh is ended.
            ToastUtils.show("请重新选择城市");
            if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                mRefreshLayout.finishRefresh();
            }
        }
    }
}
