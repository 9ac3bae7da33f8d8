/*
 * Shows a paged two-column staggered list of items for one subject, with pull-to-refresh and
 * pull-up loading, and opens each item either as an article page or in a video player. The subject
 * index comes from the launching intent. requestData fetches page nowPage for it, and onRefresh
 * and onLoadMore only reset or advance nowPage and isloadMore before calling it. The shared
 * callback re-enables the refresh controls, finishes whichever gesture is running, replaces or
 * appends rows in infoBeans, uses totalNum to decide whether more pages exist, and toggles the
 * empty view. Item taps log an event before navigating.
 */
package com.qx.student.activity.student;

import app.api.StudentApi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.adapter.DriveExamAdapter;
import app.data2.EventReporter;
import app.net.ApiRequests;
import app.util.AndroidUtil;
import app.util.AppPreferences;
import app.util.JsonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.DriveExamInfoBean;
import com.qx.student.bean.DriveExamPageInfoBean;
import com.qx.student.utils.ListUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 资讯列表页：双列瀑布流，支持下拉刷新与上拉加载
 */
public class DriveExamInfoListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, OnItemClickListener {

    /**
     * Intent extra key that start writes and onCreate reads.
     */
    public static final String KEY_SUBJECT_POSITION = "subjectPosition";
    private TitleBar mTitlebar;
    private RecyclerView rv_exam_info;
    private LinearLayout noItem;
    private SmartRefreshLayout mRefreshLayout;
    private ArrayList<DriveExamInfoBean> infoBeans = new ArrayList<>();
    private DriveExamAdapter adapter;
    /**
     * Sent with every page request, forwarded to both detail screens and built into the click
     * event id. When the intent lacks the extra, onCreate's default makes it 1.
     */
    private int mSubjectPosition = 0;//科目类型
    /**
     * Pages are 1-based. onLoadMore increments this and onRefresh resets it to 1, and failed or
     * empty load-more responses step it back.
     */
    private int nowPage = 1;//当前页数
    /**
     * Total item count reported by the server. It is read only from page-1 responses and compared
     * with infoBeans.size() to decide whether load-more stays enabled.
     */
    private int totalNum = 0;
    /**
     * Stays true from a load-more until the next refresh. The callbacks use it to decide whether a
     * failed or empty response should undo the page increment.
     */
    private boolean isloadMore = false;//是否正在加载更多

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_exam_info_list);
        if (getIntent() != null) {
            mSubjectPosition = getIntent().getIntExtra(KEY_SUBJECT_POSITION, 1);
        }
        // context is assigned before init because the item decoration's dp conversion and the
        // item-click intent both use it.
        context = this;
        init();
    }

    private void init() {
        initView();
        initData();
    }

    private void initData() {
        //请求数据
        requestData();
    }

    private void initView() {
        mTitlebar = findViewById(R.id.tb_title);
        mTitlebar.bindActivity(this);
        rv_exam_info = findViewById(R.id.rv_exam_info);
        noItem = findViewById(R.id.no_item);
        //刷新布局
        mRefreshLayout = findViewById(R.id.smart_refresh_layout);

        //两列
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE the layout manager does not fill column gaps while scrolling; the
        // scroll listener below recomputes span assignments instead, once scrolling stops.
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rv_exam_info.setLayoutManager(manager);

        // Load-more starts disabled. The request callbacks enable it again (on error only when items are shown), and a successful page
        // turns it off once totalNum items are loaded.
        rv_exam_info.addItemDecoration(new SpacesItemDecoration());
        //设置Header样式
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        //设置下拉刷新监听器
        mRefreshLayout.setOnRefreshListener(this);
        //设置上拉加载监听器
        mRefreshLayout.setOnLoadMoreListener(this);
        //设置上拉加载关闭
        mRefreshLayout.setEnableLoadMore(false);

        //适配器
        adapter = new DriveExamAdapter(R.layout.drive_exam_info_item);
        // The adapter starts empty, and requestData fills it from the first response.
        rv_exam_info.setAdapter(adapter);
        //列表条目点击事件
        adapter.setOnItemClickListener(this);

        //滚动停止时重新分配瀑布流的列
        rv_exam_info.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();

                if (layoutManager == null) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Reassignment happens only in the idle state, so items are not moved between
                    // columns in the middle of a scroll.
                    layoutManager.invalidateSpanAssignments();
                }
            }
        });
    }

    //列表项四周留出 2.5dp 间距
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private SpacesItemDecoration() {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every side gets the same inset, so two neighbouring items end up 5dp apart while the
            // list edges get 2.5dp. The dp-to-pixel conversion is repeated on each call.
            int spans = AndroidUtil.dpToPx(context, 2.5f);//间距宽度

            outRect.left = spans;
            outRect.right = spans;
            outRect.top = spans;
            outRect.bottom = spans;
        }
    }

    private void setNoItemView() {
        // The empty view and the list are never visible together. This runs after every response,
        // so a failed first load shows the empty view.
        if (infoBeans == null || infoBeans.size() == 0) {
            noItem.setVisibility(View.VISIBLE);
            rv_exam_info.setVisibility(View.GONE);
        } else {
            noItem.setVisibility(View.GONE);
            rv_exam_info.setVisibility(View.VISIBLE);
        }
    }

    public static void start(Context context, int mSubjectPosition) {
        Intent intent = new Intent(context, DriveExamInfoListActivity.class);
        intent.putExtra(KEY_SUBJECT_POSITION, mSubjectPosition);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a Context that is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // position indexes infoBeans directly. This works because the adapter is given this same
        // list through setNewInstance, so their positions match.
        DriveExamInfoBean examInfoBean = infoBeans.get(position);
        addEvent(examInfoBean);
        // Type 0 opens the web page, passing the title, softContent as the page address, the
        // subject and the whole bean as JSON. Any other type opens the video player seeded with
        // this single item.
        if (examInfoBean.getType() == 0) {//文章
            Intent intent = new Intent(context, InfoWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", examInfoBean.getTitle());
            bundle.putString("webSite", examInfoBean.getSoftContent());
            bundle.putInt("subjectPosition", mSubjectPosition);
            bundle.putString("driveExamInfoBean", JsonUtils.toJsonString(examInfoBean));
            intent.putExtras(bundle);
            startActivity(intent);
        } else {//视频
            List<DriveExamInfoBean> infoBeansList = new ArrayList<>();
            infoBeansList.add(examInfoBean);
            DriveExamVideoPlayActivity.start(this, mSubjectPosition, infoBeansList);
        }
    }

    public void addEvent(DriveExamInfoBean examInfoBean) {
        HashMap<String, String> eventField = new HashMap<>();
        // The event id combines a fixed prefix, the subject and the normalized car type; for
        // subject 1 it is "xczx_video_click_1_" followed by the car type. The title and id become
        // the name and value.
        String attrId = "xczx_video_click_" + mSubjectPosition + "_" + AppPreferences.getNormalizedCarType();
        String attrName = examInfoBean.getTitle();
        String attrValue = examInfoBean.getId();
        eventField.put("attrId", attrId);
        eventField.put("attrName", attrName);
        eventField.put("attrValue", attrValue);
        ArrayList<HashMap<String, String>> eventArray = new ArrayList<>();
        // The reported payload is a JSON array holding this single map.
        eventArray.add(0, eventField);
        //事件对象转json字符串
        String eventDetail = JsonUtils.toJsonString(eventArray);
        EventReporter.getInstance().sendEventDetail("Custom_xczx_video", eventDetail);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Refresh is disabled while a page loads, so a pull-down cannot reset nowPage mid-request;
        // both callbacks turn it back on.
        mRefreshLayout.setEnableRefresh(false);
        nowPage++;
        isloadMore = true;
        requestData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Load-more is disabled during a refresh for the same reason. The response then decides
        // whether to turn it back on.
        mRefreshLayout.setEnableLoadMore(false);
        nowPage = 1;
        isloadMore = false;
        requestData();
    }

    public void requestData() {
        String carType = AppPreferences.getNormalizedCarType();
        StudentApi.getInfoPageList(mSubjectPosition, carType, "", nowPage, new ApiRequests.ResultCallback<BaseRespense>() {

            @Override
            public void onError() {
                if (isloadMore) {
                    nowPage--;
                }
                setNoItemView();
                mRefreshLayout.setEnableRefresh(true);
                // After a failure, load-more stays available only when items are already shown, so
                // an empty screen offers only pull-down to retry.
                mRefreshLayout.setEnableLoadMore(!infoBeans.isEmpty());
                // Only the gesture that is actually running gets finished. The initial request
                // from initData is in neither state, so nothing is finished for it.
                if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                    mRefreshLayout.finishRefresh();
                } else if (mRefreshLayout.getState() == RefreshState.Loading) {
                    mRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void callback(BaseRespense baseRespense) {
                mRefreshLayout.setEnableRefresh(true);
                // Load-more is switched on here unconditionally and narrowed below once rows
                // arrive. When no rows come back, it stays on.
                mRefreshLayout.setEnableLoadMore(true);
                if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                    mRefreshLayout.finishRefresh();
                } else if (mRefreshLayout.getState() == RefreshState.Loading) {
                    mRefreshLayout.finishLoadMore();
                }
                if (baseRespense.isSuccess()) {
                    ArrayList<DriveExamInfoBean> rows = new ArrayList<>();
                    try {
                        // A parse failure is swallowed, so rows stays empty and the response is
                        // handled like an empty page.
                        DriveExamPageInfoBean e = baseRespense.getObj(DriveExamPageInfoBean.class);
                        if (e != null && ListUtils.isNotEmpty(e.getRows())) {
                            rows.addAll(e.getRows());
                        }
                        // totalNum is taken only from the first page, so a differing total on a
                        // later page does not change it.
                        if (e != null && nowPage == 1) {
                            totalNum = e.getTotal();
                        }
                    } catch (JSONException ignored) {
                    }
                    if (ListUtils.isNotEmpty(rows)) {
                        // A first page with rows replaces the list, and later pages are appended
                        // to it.
                        if (nowPage == 1) {
                            infoBeans.clear();
                        }
                        //加载前的列表数量
                        int oldCount = infoBeans.size();
                        //本次新增数量
                        int newCount = rows.size();
                        infoBeans.addAll(rows);
                        // The same infoBeans instance is handed over each time, so the adapter and
                        // onItemClick index the same data.
                        adapter.setNewInstance(infoBeans);
                        if (nowPage == 1) {
                            adapter.notifyDataSetChanged();
                        } else {
                            // Later pages announce only the inserted range; with 10 old and 10 new
                            // items this is notifyItemRangeInserted(10, 10).
                            adapter.notifyItemRangeInserted(oldCount, newCount);
                        }
                        // With totalNum 25, load-more stays on after 20 items are loaded and is
                        // turned off once 25 are held.
                        if (infoBeans.size() < totalNum) {
                            mRefreshLayout.setEnableLoadMore(true);
                        } else {
                            mRefreshLayout.setEnableLoadMore(false);
                        }
                    } else {
                        // An empty load-more page rolls nowPage back, so the next pull asks for
                        // the same page again.
                        if (isloadMore) {
                            nowPage--;
                        }
                    }
                } else {
                    if (isloadMore) {
                        nowPage--;
                    }
                    // A server failure undoes a load-more increment and shows the server's
                    // message.
                    showToast("请求失败：" + baseRespense.getMessage());
                }
                // This runs at the end of every successful callback, whether or not rows arrived.
                setNoItemView();
            }
        });
    }
}
