/*
 * Shows a paged list of training records for one study stage, fetched from one of two backends
 * chosen by a flag given to start. onCreate binds the list view and calls initData, which reads
 * the Intent extras, wires pull-to-refresh and load-more to loadData, and makes the first request.
 * loadData keeps the shared paging state (mPage, totalPage, isDown) in step with each request, and
 * steps the page back when a load-more fails. Each way a request can end calls onLoad, which stops
 * the list's refresh and load-more indicators one second later through the Handler.
 */
package com.qx.student.activity.student;

import app.api.DriverApi;
import app.api.StudentApi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rendatro.bean.Studentstudytimedetailvos;
import com.rendatro.bean.TheoryMainInfo;
import com.rendatro.ui.component.BgColorTitleBar;
import com.rendatro.xlistview.XListView;
import com.jaeger.library.StatusBarUtil;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.adapter.TheoryTrainLogListAdapter;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ClassRecordBean;
import com.qx.student.bean.Rows;
import com.qx.student.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import app.net.ApiRequests;
import app.json.JsonParseException;
import app.util.AppPreferences;
import app.util.JsonUtils;

import app.listener.LoadMoreListener;
import listener.OnPullRefreshListener;

/**
 * 培训记录
 */
public class TheoryTrainLogActivity extends BaseActivity {

    /**
     * Extra keys written by start and read back in initData; both sides must use the same strings.
     */
    private static final String KEY_STAGE_ID = "stageId";
    private static final String KEY_NEW_PLATFORM = "new_platform";
    private static final String KEY_SUBJECT = "key_subject";
    /**
     * mPage is the 1-based page last requested, totalPage the page count from the last successful
     * response, and isDown is true only while a load-more request is in flight; it decides whether
     * rows are appended or replace the list.
     */
    private int mPage = 1;
    private boolean isDown = false;
    private int totalPage = 1;

    private XListView mListView;
    private TheoryTrainLogListAdapter mAdapter;
    /**
     * Backing list shared with the adapter; it is changed in place and followed by
     * notifyDataSetChanged, so the reference must not be swapped for a new list.
     */
    private List<Rows> datas;
    private Studentstudytimedetailvos mSubjectInfo;
    private String mStageId; //阶段ID
    private boolean mIsNew; //是否是新平台

    //下拉刷新，上拉加载更多，请求结束之后调用
    @SuppressLint("HandlerLeak")
    public Handler hanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mListView.stopRefresh();
                mListView.stopLoadMore();
            }
        }

    };

    private void initData() {
        mStageId = getIntent().getStringExtra(KEY_STAGE_ID);
        mIsNew = getIntent().getBooleanExtra(KEY_NEW_PLATFORM, false);
        // Needed by both request paths: the new platform reads its course type, the old one its
        // stage id.
        mSubjectInfo = (Studentstudytimedetailvos) getIntent().getSerializableExtra(KEY_SUBJECT);

        datas = new ArrayList<>();
        mAdapter = new TheoryTrainLogListAdapter(this, datas, R.layout.item_train_log);

        mListView.setPullRefreshEnable(new OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });

        mListView.setPullLoadEnable(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Set before loadData so it takes the next-page branch; pull-to-refresh leaves it
                // false and so restarts at page 1.
                isDown = true;
                loadData(false);
            }
        });

        // The list's own first refresh is turned off; the explicit loadData(true) at the end of
        // initData makes the first request instead.
        mListView.NotRefreshAtBegin();//不刷新
        mListView.hideRefreshTime();
        mListView.setAdapter(mAdapter);

        loadData(true);
    }

    /**
     * The branch is decided by isDown: a load-more moves on to the next page, and anything else
     * restarts at page 1 and turns load-more back on.
     */
    private void loadData(boolean isRefresh) {
        // 刷新重新分页请求数据
        if (isDown) {
            // Increments before the check, e.g. with totalPage 3 and mPage 3, mPage becomes 4 and
            // no request is sent; the toast shows, load-more is disabled and the flag is cleared,
            // and a later refresh sets mPage back to 1.
            if (++mPage > totalPage) {
                // 拉加载时页数大于总页数,不刷新
                onLoad();
                showToast(getString(R.string.no_more_data));
                mListView.isablePullLoad(false);
                isDown = false;
                return;
            }
        } else {
            mPage = 1;
            mListView.isablePullLoad(true);
        }

        if (mIsNew) {
            // New platform: the result arrives as a BaseRespense whose payload is unpacked into
            // ClassRecordBean.
            StudentApi.getCourseList(mPage, mStageId, mSubjectInfo.getCourseType(), new ApiRequests.ResultCallback<BaseRespense>() {
                @Override
                public void onError() {
                    onLoad();
                    if (isDown) {
                        // A failed load-more undoes the increment made in loadData, so the same
                        // page is asked for next time.
                        mPage --;
                    }
                    isDown = false;
                }

                @Override
                public void callback(BaseRespense respense) {
                    onLoad();
                    if (respense.isSuccess()) {
                        try {
                            ClassRecordBean classRecordBean = respense.getObj(ClassRecordBean.class);
                            // Ceiling of total over a page size of 20: a total of 45 gives 45 / 20
                            // = 2 and the remainder 5 adds one, so 3 pages; a total of 40 gives
                            // exactly 2.
                            totalPage = classRecordBean.getTotal() / 20;
                            totalPage = classRecordBean.getTotal() % 20 != 0 ? totalPage + 1 : totalPage;
                            // Only a count of exactly one page disables load-more here; with a
                            // total of 0 totalPage is 0, and the next load-more attempt is stopped
                            // by the page check in loadData instead.
                            if (totalPage == 1) {
                                //数据加载完后禁用上拉
                                mListView.isablePullLoad(false);
                            }
                            // 判断是不是刷新状态
                            if (classRecordBean.getTotal() == 0) {
                                // An empty result clears any rows left from an earlier load.
                                datas.clear();
                                mAdapter.notifyDataSetChanged();
                            } else if (!isDown) {
                                // A refresh replaces the whole list and scrolls back to the top;
                                // the load-more branch below appends instead.
                                mPage = 1;
                                if (classRecordBean.getRows() != null) {
                                    datas.clear();
                                    datas.addAll(classRecordBean.getRows());
                                    mAdapter.notifyDataSetChanged();
                                    mListView.setSelection(0);
                                }
                            } else {
                                if (classRecordBean.getRows() != null) {
                                    datas.addAll(classRecordBean.getRows());
                                    mAdapter.notifyDataSetChanged();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (isDown) {
                                mPage --;
                            }
                        }
                    } else {
                        if (isDown) {
                            mPage --;
                        }
                        ToastUtils.show(respense.getMessage());
                    }
                    // Cleared after every response so the next gesture is judged afresh.
                    isDown = false;
                }
            });
        } else {
            // Old platform: the register id and base id come from the stored theory info; without
            // it no request is sent and the else branch at the end ends the load state.
            TheoryMainInfo theoryMainInfo = AppPreferences.getTheoryMainInfo();
            if (theoryMainInfo != null){

                DriverApi.getTrainRecord(mPage, theoryMainInfo.getBase().getRegisterId() ,
                        mSubjectInfo.getStageid() , theoryMainInfo.getBase().getId() ,
                        new ApiRequests.ResultCallback<String>() {
                            @Override
                            public void onError() {
                                onLoad();
                                if (isDown) {
                                    mPage --;
                                }
                                isDown = false;
                            }

                            @Override
                            public void callback(String response) {
                                onLoad();
                                if (response != null){
                                    try {
                                        // The old platform returns a raw JSON string that is
                                        // parsed here, and success is getSuccess() == 1 rather
                                        // than isSuccess; paging and the list update follow the
                                        // same steps as the new-platform callback.
                                        ClassRecordBean classRecordBean = JsonUtils.parseJsonObject(response , ClassRecordBean.class) ;
                                        if (classRecordBean .getSuccess() == 1){
                                            totalPage = classRecordBean.getTotal() / 20;
                                            totalPage = classRecordBean.getTotal() % 20 != 0 ? totalPage + 1 : totalPage;
                                            if (totalPage == 1) {
                                                //数据加载完后禁用上拉
                                                mListView.isablePullLoad(false);
                                            }
                                            // 判断是不是刷新状态
                                            if (classRecordBean.getTotal() == 0) {
                                                datas.clear();
                                                mAdapter.notifyDataSetChanged();
                                            } else if (!isDown) {
                                                mPage = 1;
                                                if (classRecordBean.getRows() != null) {
                                                    datas.clear();
                                                    datas.addAll(classRecordBean.getRows());
                                                    mAdapter.notifyDataSetChanged();
                                                    mListView.setSelection(0);
                                                }
                                            } else {
                                                if (classRecordBean.getRows() != null) {
                                                    datas.addAll(classRecordBean.getRows());
                                                    mAdapter.notifyDataSetChanged();
                                                }
                                            }

                                        } else {

                                            if (isDown) {
                                                mPage --;
                                            }
                                            ToastUtils.show(classRecordBean.getMessage());
                                        }

                                        isDown = false;

                                    } catch (JsonParseException e) {
                                        e.printStackTrace();
                                        if (isDown) {
                                            mPage --;
                                        }
                                        isDown = false;
                                    }
                                }
                            }
                        });

            } else {
                // No stored info: stop the indicators and undo the page step, as a failed request
                // would.
                onLoad();
                if (isDown) {
                    mPage --;
                }
                isDown = false;
            }
        }
    }


    /**
     * Stops the indicators through the delayed handler message rather than directly, so they stay
     * visible for at least a second.
     */
    private void onLoad() {
        if (hanlder != null) {
            hanlder.sendEmptyMessageDelayed(1, 1000);
        }
    }


    /**
     * Builds the Intent with the three extras that initData reads; subjectInfo must be non-null,
     * since both request paths call methods on it.
     */
    public static void start(Context context, String stageId, boolean newPlatform, Studentstudytimedetailvos subjectInfo) {
        Intent intent = new Intent(context, TheoryTrainLogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_STAGE_ID, stageId);
        bundle.putBoolean(KEY_NEW_PLATFORM, newPlatform);
        bundle.putSerializable(KEY_SUBJECT, subjectInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theory_study_log);
        StatusBarUtil.setColorNoTranslucent(this, Color.parseColor("#FFF5F5F5"));
        BgColorTitleBar titleBar = findViewById(R.id.titlebar);
        titleBar.bindActivity(this);
        mListView = (XListView) findViewById(R.id.fragment_list);
        // initData needs mListView, so findViewById must run first.
        initData();
    }
}
