/*
 * Shows a paged, pull-to-refresh list of exam knowledge videos for one subject, and opens a tapped
 * item's name and content in a web view page. start passes the subject number, and onCreate reads
 * it, builds the views and adapter, shows a loading state and requests page 1. Refresh resets the
 * page counter to 1, and load-more advances it before each request. The response replaces the list
 * for page 1 or appends to it for later pages, while LoadSir switches between the loading, empty
 * and content states.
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
import com.rendatro.ui.component.TitleBar;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.ExamVideoBean;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.bean.VideoInfoListBean;
import com.qx.student.utils.DeviceIdUtil;
import com.qx.student.utils.ImageLoaderUtils;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.UrlUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.empty.EmptyLoadCallback;
import app.empty.LoadingCallback;

import java.util.ArrayList;
import java.util.List;

import app.util.AppPreferences;
import app.util.AppUtils;


/**
 * 考试模块----考试知识 页面
 **/

public class ExamKnowledgeListActivity extends BaseActivity implements OnRefreshLoadMoreListener, OnItemClickListener {
    private TitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private LoadService mLoadService;
    private BaseQuickAdapter mAdapter;
    /**
     * Updated alongside the adapter on every page, because onItemClick indexes it with the adapter
     * position.
     */
    private List<VideoInfoListBean> mList = new ArrayList<>();
    /**
     * 1-based number of the page requested next. onRefresh, onLoadMore and a failed later page
     * change it.
     */
    private int mPageNum = 1;
    /**
     * Subject number sent with each request. It defaults to 1 when the intent lacks it.
     */
    private int mSubjectPosition =1;
    private static final String KEY_SUBJECT_POSITION = "subjectPosition";

    private void getIntentData(){
        if (getIntent() != null){
            mSubjectPosition = getIntent().getIntExtra(KEY_SUBJECT_POSITION,1);
        }
    }

    private void initData() {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created only once, so repeated calls keep the same adapter and its data.
        if (mAdapter == null){
            mAdapter = new BaseQuickAdapter<VideoInfoListBean, BaseViewHolder>(R.layout.item_exam_study_knowledge,mList) {
                @Override
                public void convert(@NonNull BaseViewHolder holder, VideoInfoListBean videoInfoListBean) {
                    holder.setText(R.id.study_video_tittle_tv,videoInfoListBean.getName());
                    ImageView view = holder.getView(R.id.study_video_image_iv);
                    String imageStr;
                    // An image value that is already a full URL is used as it is. Anything else,
                    // including a blank value, is appended to a fixed site address.
                    if (AppUtils.isNotBlank(videoInfoListBean.getImage()) && UrlUtils.isUrl(videoInfoListBean.getImage())){
                        imageStr = videoInfoListBean.getImage();
                    }else {
                        imageStr = "http://www.driving-school.example/"+videoInfoListBean.getImage();
                    }
                    ImageLoaderUtils.display(ExamKnowledgeListActivity.this,view,imageStr,R.drawable.ic_default_exam_mj,R.drawable.ic_default_exam_mj);
                }
            };
        }
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    private void initView() {
        mTitleBar = findViewById(R.id.exam_common_page_titlebar);
        mRecyclerView = findViewById(R.id.exam_common_rv);
        mRefreshLayout = findViewById(R.id.exam_smart_refresh_layout);
        mTitleBar.bindActivity(this);
        mTitleBar.setTitleName(getResources().getString(R.string.exam_knowledge_into));
        // Wraps the refresh layout so the loading and empty states can replace it. The reload
        // listener does nothing, so tapping the empty state does not retry.
        mLoadService = LoadSir.getDefault().register(mRefreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
            }
        });
    }

    private void requestData(){
        String accessToken;
        // A missing token is sent as an empty string.
        if (AppPreferences.getToken(this) !=null){
            accessToken = AppPreferences.getToken(this);
        }else {
            accessToken ="";
        }
        // The page number and subject are sent as strings; the other literal arguments are the
        // same on every call.
        StudentApi.getTestInfoListByCarTypeAndSubject(AppPreferences.getCarType(), mPageNum + "", DeviceIdUtil.getUUID(this), "2",
                "5.02.101",accessToken,mSubjectPosition+"",new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                if(mRefreshLayout.getState() == RefreshState.Refreshing) {
                    mRefreshLayout.finishRefresh();
                } else if(mRefreshLayout.getState() == RefreshState.Loading) {
                    mRefreshLayout.finishLoadMore();
                }
                // Only a failed first page shows the empty state. A failed later page leaves the
                // loaded items visible, and the page number steps back so the page is asked for again.
                if (mPageNum == 1) mLoadService.showCallback(EmptyLoadCallback.class);
                else mPageNum--;
            }
            @Override
            public void callback(NetBaseBean bean) {
                // Ends whichever gesture is in progress, so the refresh header or the load-more
                // footer stops on any response.
                if(mRefreshLayout.getState() == RefreshState.Refreshing) {
                    mRefreshLayout.finishRefresh();
                } else if(mRefreshLayout.getState() == RefreshState.Loading) {
                    mRefreshLayout.finishLoadMore();
                }
                if (bean.isSuccess()) {
                    try {
                        ExamVideoBean examVideoBean = bean.getObjectData(ExamVideoBean.class);
                        // An empty or missing list on page 1 shows the empty state. On a later
                        // page it changes nothing, and the page counter stays advanced.
                        if (examVideoBean != null && ListUtils.isNotEmpty(examVideoBean.getVideoinfoList())){
                            mLoadService.showSuccess();
                            // Page 1 replaces the list object and hands it to the adapter. Later
                            // pages append to both mList and the adapter.
                            if (mPageNum == 1){
                                mList = examVideoBean.getVideoinfoList();
                                mAdapter.setList(mList);
                            }else {
                                mList.addAll(examVideoBean.getVideoinfoList());
                                mAdapter.addData(examVideoBean.getVideoinfoList());
                            }
                        }else {
                            if(mPageNum == 1) mLoadService.showCallback(EmptyLoadCallback.class);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A failed response clears the screen to the empty state only on page 1.
                    if (mPageNum == 1) mLoadService.showCallback(EmptyLoadCallback.class);
                }
            }
        });
    }

    /**
     * Launches the page and passes the subject number under the key that getIntentData reads.
     */
    public static void start(Context context,int subjectPosition){
        Intent intent = new Intent(context,ExamKnowledgeListActivity.class);
        intent.putExtra(KEY_SUBJECT_POSITION,subjectPosition);
        context.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_common_page);
        context = this;
        getIntentData();
        // initView must run before initData and the loading callback, because it creates the views
        // and mLoadService they use.
        initView();
        initData();
        mLoadService.showCallback(LoadingCallback.class);
        requestData();

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page number is advanced before that page is requested.
        mPageNum++;
        requestData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Restarting at page 1 makes the response replace the whole list.
        mPageNum = 1;
        requestData();
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Opens the tapped item's name and content; the last argument is fixed at 0.
        WebViewContentActivity.start(this,mList.get(position).getName(),mList.get(position).getContent(),0);
    }
}
