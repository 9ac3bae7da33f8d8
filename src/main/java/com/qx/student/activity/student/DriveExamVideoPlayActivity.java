/*
 * Plays a vertically swiped, full-screen series of videos for one subject. It starts from the
 * items passed in through start and appends further pages whenever the adapter asks for them.
 * onCreate sets the cutout and transparent system-bar styles and reads the subject and the
 * JSON-encoded first items. It then builds the pager adapter over those items and requests the
 * first page. requestData is guarded by isCanLoadMore and isLoadMoreing so only one page is in
 * flight at a time; it drops rows equal to the first items and uses the first page's total to stop
 * loading. Pause, resume and destroy are forwarded to the adapter's players.
 */
package com.qx.student.activity.student;

import app.api.StudentApi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.VideoPagerAdapter;
import app.config.AppConfig;
import app.data2.EventReporter;
import app.dialog2.ShareDialog;
import app.net.ApiRequests;
import app.util.AppPreferences;
import app.util.DebugLog;
import app.util.JsonUtils;

import com.google.gson.Gson;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.DriveExamInfoBean;
import com.qx.student.bean.DriveExamPageInfoBean;
import com.qx.student.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 视频播放列表
 */
public class DriveExamVideoPlayActivity extends BaseActivity {

    private ViewPager2 viewPager;
    private VideoPagerAdapter adapter;
    private List<DriveExamInfoBean> firstBeans;

    private int mSubjectPosition = 1;//科目类型
    public static final String KEY_SUBJECT_POSITION = "subjectPosition";
    public static final String FIRST_INFOS = "firstInfos";//第一次需播放的数据
    /**
     * Stays true until a first-page total has been read and the adapter holds at least that many
     * items.
     */
    private boolean isCanLoadMore = true;//是否可以加载更多
    /**
     * Starts at 0 because requestData increments before each request, so the first call asks for
     * page 1.
     */
    private int nowPage = 0;//当前页数
    /**
     * -1 means no total is known yet, and while it is negative isCanLoadMore is left unchanged.
     */
    private int totalNum = -1;//总共的数据量
    /**
     * Set true before each request and false in both callbacks, so onLoadMore calls made while a
     * page is pending are ignored.
     */
    private boolean isLoadMoreing;//是否正在加载更多

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_exam_video_play);
        //强制启用刘海屏模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // SHORT_EDGES lets the content extend into a display cutout on the short screen edges.
            // It is set only on API 28 and above, where the field exists.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        enableImmersiveMode();
        if (getIntent() != null) {
            try {
                mSubjectPosition = getIntent().getIntExtra(KEY_SUBJECT_POSITION, 1);
                String strInitialData = getIntent().getStringExtra(FIRST_INFOS);
                firstBeans = JsonUtils.parseJsonArray(strInitialData, DriveExamInfoBean.class);
            } catch (Exception ignored) {
            }
        }
        context = this;
        init();
    }

    private void init() {
        initView();
        initData();
    }

    private void initData() {
        ArrayList<DriveExamInfoBean> firstInitialData = new ArrayList<>();
        // The first items are copied into a new list for the adapter, so appended pages do not
        // land in firstBeans, which requestData still uses to filter duplicates.
        firstInitialData.addAll(firstBeans);
        adapter = new VideoPagerAdapter(this, firstInitialData, viewPager, new VideoPagerAdapter.VideoActionListener() {
            @Override
            public void onLoadMore() {
                looadMore();
            }

            @Override
            public void onShare(DriveExamInfoBean item) {
                share(item);
            }
        });
        viewPager.setAdapter(adapter);
        // The pager starts on the first passed-in item, without a scroll animation.
        viewPager.setCurrentItem(0, false);
        //请求数据
        requestData();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share button shares whichever item the adapter reports as current.
                DriveExamInfoBean item = adapter.getCurrentItem();
                //分享
                share(item);
            }
        });

        viewPager = findViewById(R.id.view_pager);
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        // 预加载相邻一页
        viewPager.setOffscreenPageLimit(1);
    }

    // 沉浸式模式
    private void enableImmersiveMode() {
        // 透明状态栏和导航栏
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        // 设置状态栏文字颜色
        setLightStatusBar(false);
    }

    // 设置状态栏文字颜色
    private void setLightStatusBar(boolean isLight) {
        WindowInsetsControllerCompat windowInsetsController = ViewCompat
                .getWindowInsetsController(getWindow().getDecorView());
        if (windowInsetsController != null) {
            // false selects light-coloured status bar icons. The controller can be null, and in
            // that case the icons are left as they are.
            windowInsetsController.setAppearanceLightStatusBars(isLight);
        }
    }

    public static void start(Context context, int mSubjectPosition, List<DriveExamInfoBean> infoBeans) {
        Intent intent = new Intent(context, DriveExamVideoPlayActivity.class);
        intent.putExtra(KEY_SUBJECT_POSITION, mSubjectPosition);
        Gson gson = new Gson();
        // The list travels as a Gson JSON string under FIRST_INFOS, and onCreate parses it back
        // with JsonUtils.
        String strFirstInfos = gson.toJson(infoBeans);
        intent.putExtra(FIRST_INFOS, strFirstInfos);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            // Playback is paused whenever the screen leaves the foreground; onResume rebinds the
            // current page and onDestroy releases the players.
            adapter.pausePlayback();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.releaseAllPlayers2();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 恢复时刷新当前页
        if (adapter != null) {
            // Notifying the current position makes the adapter rebind that page after a pause.
            adapter.notifyItemChanged(viewPager.getCurrentItem());
        }
    }

    private void looadMore() {
        requestData();
    }

    public void requestData() {
        // Once the total is reached, and while another request is pending, calls return without
        // touching nowPage.
        if (!isCanLoadMore) {
            return;
        }
        if (isLoadMoreing) {
            return;
        }
        isLoadMoreing = true;
        //每次加载更多就将页数加1
        nowPage++;
        String carType = AppPreferences.getNormalizedCarType();
        StudentApi.getInfoPageList(mSubjectPosition, carType, "1", nowPage, new ApiRequests.ResultCallback<BaseRespense>() {

            @Override
            public void onError() {
                // Undoes the increment so the next request repeats this page. A value of 0 is kept
                // as it is.
                if (nowPage>0){
                    nowPage--;
                }
                isLoadMoreing = false;
            }

            @Override
            public void callback(BaseRespense baseRespense) {
                if (baseRespense.isSuccess()) {
                    ArrayList<DriveExamInfoBean> rows = new ArrayList<>();
                    boolean listIsEmpty = true;
                    try {
                        DriveExamPageInfoBean e = baseRespense.getObj(DriveExamPageInfoBean.class);
                        if (e != null && ListUtils.isNotEmpty(e.getRows())) {
                            listIsEmpty = false;
                            rows.addAll(e.getRows());
                            // Rows equal to a first item are dropped, so the video passed in is
                            // not shown twice. Each check removes one matching occurrence.
                            for (DriveExamInfoBean firstBean : firstBeans) {
                                if (rows.contains(firstBean)){
                                    rows.remove(firstBean);
                                }
                            }
                        }else{
                            listIsEmpty=true;
                        }
                        // The total is taken only from the first page.
                        if (e != null && nowPage == 1) {
                            totalNum = e.getTotal();
                        }
                    } catch (JSONException ignored) {
                    }
                    if (ListUtils.isNotEmpty(rows)) {
                        adapter.appendItems(rows);
                    } else {
                        // An empty page rolls back only above page 1. An empty page 3 sets nowPage
                        // to 2, so the next call asks for 3 again, while an empty first page keeps
                        // 1 and the next call asks for 2. A page whose rows were all filtered out
                        // is not treated as empty, so it is not rolled back.
                        if (listIsEmpty){
                            if (nowPage>1){
                                nowPage--;
                            }
                        }
                    }
                    if (totalNum >= 0) {
                        // With totalNum 10, loading stops once the adapter reports 10 items, and 9
                        // keeps it going.
                        isCanLoadMore = adapter.getItemCount() < totalNum ? true : false;
                    }
                }else{
                    // A server failure undoes the increment, but never below 0.
                    if (nowPage>0){
                        nowPage--;
                    }
                }
                // The in-flight flag is cleared on every path through the callback, so the next
                // onLoadMore can request again.
                isLoadMoreing = false;
            }
        });
    }

    /**
     * 分享
     */
    public void share(DriveExamInfoBean item) {
        // The event name joins a prefix, the subject, the car type and the item id with
        // underscores. The share link adds the video id, an empty title parameter and the title as
        // content to AppConfig.CLOUD_URL; Uri.encode escapes characters such as spaces and
        // non-ASCII text.
        EventReporter.getInstance().sendEvent("Custom_XCZXShare_" + mSubjectPosition + "_" + AppPreferences.getNormalizedCarType() + "_" + item.getId());
        //分享
        String shareUrl = AppConfig.CLOUD_URL + "h5/TrainningInformation/Video"
                + "?yfVideoId=" + item.getId()
                + "&yfTitle=" + ""
                + "&yfContent=" + Uri.encode(item.getTitle());
        DebugLog.error("share", "shareUrl: " + shareUrl);
        // The dialog receives the link and the title, gets its share text from the title plus a
        // fixed caption, and has its refresh layout hidden before it is shown.
        ShareDialog shareDialog = new ShareDialog(this, shareUrl, true, item.getTitle(), null);
        shareDialog.setShareText(item.getTitle(), "星途驾培，让学车更简单");
        shareDialog.hideRefreshLayout();
        shareDialog.show();
    }
}
