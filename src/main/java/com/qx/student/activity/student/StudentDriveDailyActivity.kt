/*
 * Shows a student's training log as an endless list that pages backwards in time by date window,
 * not by page number. onCreate sets up the views, sets endData to today and sends the first
 * request. Each pull-up in SmartRefreshLayout raises currentPage and asks for the window ending at
 * endData. RefreshToken.isNewPlatform() chooses which of two API paths is used. Results collect in
 * messageList, but updateView fills the adapter only after both the log data and the optional
 * native ad (when the ThirdAdNative preference is on) report done, so either one can arrive first.
 */
package com.qx.student.activity.student

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.DriverDailyAdapter
import app.api.StudentApi
import app.net.ApiRequests
import com.gyf.immersionbar.ImmersionBar
import com.qx.student.R
import com.qx.student.activity.BaseActivity
import com.qx.student.bean.BaseRespense
import com.qx.student.bean.DriverDailyBean
import com.qx.student.bean.NetBaseBean
import com.qx.student.utils.FlutterHelp
import com.qx.student.utils.ListUtils
import com.qx.student.utils.RefreshToken
import com.qx.student.utils.TimeUtils
import com.qx.student.utils.TopOnNativeAdsManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import app.route.FlutterRoutes
import app.util.AppPreferences
import stats.SpUtils

/**
 *@Description:
 * 学员行车日志
 */

class StudentDriveDailyActivity : BaseActivity(), OnLoadMoreListener, View.OnClickListener {
    /**
     * Counts load-more requests. At 0 the adapter list is replaced; at any higher value updateView
     * appends only the newest batch.
     */
    var currentPage = 0
    var isGetDataFinish = false //行车日志是否加载完成
    var isNativeAdFinish = false // 信息流广告是否加载完成
    /**
     * Filled by updateView: setList for the first page, addData after that.
     */
    var driverDailyAdapter: DriverDailyAdapter = DriverDailyAdapter()
    /**
     * Holds every item received so far. It is cleared when a page-0 response arrives with items,
     * and it is handed to the adapter on the first display.
     */
    private var messageList: MutableList<DriverDailyBean> = arrayListOf()
    /**
     * Holds only the latest non-empty batch; updateView uses it to append on later pages.
     */
    private var driverDailyDataList: MutableList<DriverDailyBean> = arrayListOf()
    /**
     * End date of the next request window, in dateFormatYMD, that day included. It starts as today
     * and then moves to the day before the trainDate of the last item received, or five days back
     * when a window holds none.
     */
    var endData = ""

    /**
     * Opens the screen with no extras, because all state starts from today's date in initData.
     */
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, StudentDriveDailyActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * 获取学员行车日志信息
     */
    private fun getDriveDailyData() {
        // Both paths send the same date window and handle results the same way. They differ only
        // in the endpoint and in how the body is parsed into DriverDailyBean items.
        if (RefreshToken.isNewPlatform()) {
            getNewDailyData()
        } else {
            getOldDailyData()
        }
    }

    private fun getNewDailyData() {
        // The window start is derived from endData with an offset of -4, and the window end is
        // endData itself. This matches the five-day span that is skipped with -5 when a window
        // comes back empty.
        StudentApi.getLearnLog(
            context,
            TimeUtils.getStringByOffset(endData, TimeUtils.dateFormatYMD, 5, -4),
            endData,
            object : ApiRequests.ResultCallback<BaseRespense> {
                override fun onError() {
                    // Ends whichever SmartRefreshLayout animation is running so the footer can
                    // take another pull. endData is left as it was, so a retry asks for the same
                    // window.
                    if (findViewById<SmartRefreshLayout>(R.id.dailySmartRefresh).state === RefreshState.Refreshing) {
                        findViewById<SmartRefreshLayout>(R.id.dailySmartRefresh).finishRefresh()
                    } else if (findViewById<SmartRefreshLayout>(R.id.dailySmartRefresh).state === RefreshState.Loading) {
                        findViewById<SmartRefreshLayout>(R.id.dailySmartRefresh).finishLoadMore()
                    }
                }

                override fun callback(data: BaseRespense) {
                    // Stops the loading footer first, for successful and failed bodies alike,
                    // before any parsing that might throw.
                    if (findViewById<SmartRefreshLayout>(R.id.dailySmartRefresh).state === RefreshState.Refreshing) {
                        findViewById<SmartRefreshLayout>(R.id.dailySmartRefresh).finishRefresh()
                    } else if (findViewById<SmartRefreshLayout>(R.id.dailySmartRefresh).state === RefreshState.Loading) {
                        findViewById<SmartRefreshLayout>(R.id.dailySmartRefresh).finishLoadMore()
                    }
                    // A response that is not successful leaves isGetDataFinish, both lists and
                    // endData unchanged.
                    if (data.isSuccess) {
                        try {
                            // Set before parsing, and also on empty results, so a later ad
                            // callback can still run updateView once any response has come back.
                            isGetDataFinish = true
                            driverDailyDataList = data.getObjList(DriverDailyBean::class.java)
                            // On an empty result the list stays unchanged and updateView is not
                            // called for this response; the window moves on past its five days.
                            if (ListUtils.isEmpty(driverDailyDataList)) {
                                endData = TimeUtils.getStringByOffset(endData, TimeUtils.dateFormatYMD, 5, -5)
                                return
                            }
                            // Move the cursor so the next load more asks for the span before this
                            // batch, without its last day.
                            endData = TimeUtils.getStringByOffset(driverDailyDataList[driverDailyDataList.lastIndex].trainDate, TimeUtils.dateFormatYMD, 5, -1)
                            // Only a page-0 response that has items clears messageList. For
                            // example, if the first window is empty, currentPage stays 0 and
                            // nothing is shown until the user pulls again, which makes currentPage
                            // 1.
                            if (currentPage == 0) {
                                messageList.clear()
                            }
                            messageList.addAll(driverDailyDataList)
                            // Shows nothing yet if the native ad is still loading; the ad callback
                            // calls updateView again later.
                            updateView()
                        } catch (e: Exception) {
                            // A failure in getObjList or in the date handling is only logged, and
                            // the user sees no message.
                            e.printStackTrace()
                        }
                    }
                }
            })
    }

    /**
     * Same flow as getNewDailyData, but it calls getTrainDay with a NetBaseBean body and reads the
     * items through getArrayData.
     */
    private fun getOldDailyData() {
        StudentApi.getTrainDay(
            context,
            TimeUtils.getStringByOffset(endData, TimeUtils.dateFormatYMD, 5, -4),
            endData,
            object : ApiRequests.ResultCallback<NetBaseBean> {
                override fun onError() {
                    if (findViewById<SmartRefreshLayout>(R.id.dailySmartRefresh).state === RefreshState.Refreshing) {
                        findViewById<SmartRefreshLayout>(R.id.dailySmartRefresh).finishRefresh()
                    } else if (findViewById<SmartRefreshLayout>(R.id.dailySmartRefresh).state === RefreshState.Loading) {
                        findViewById<SmartRefreshLayout>(R.id.dailySmartRefresh).finishLoadMore()
                    }
                }

                override fun callback(data: NetBaseBean) {
                    if (findViewById<SmartRefreshLayout>(R.id.dailySmartRefresh).state === RefreshState.Refreshing) {
                        findViewById<SmartRefreshLayout>(R.id.dailySmartRefresh).finishRefresh()
                    } else if (findViewById<SmartRefreshLayout>(R.id.dailySmartRefresh).state === RefreshState.Loading) {
                        findViewById<SmartRefreshLayout>(R.id.dailySmartRefresh).finishLoadMore()
                    }
                    if (data.isSuccess) {
                        try {
                            isGetDataFinish = true
                            driverDailyDataList = data.getArrayData(DriverDailyBean::class.java)
                            if (ListUtils.isEmpty(driverDailyDataList)) {
                                endData = TimeUtils.getStringByOffset(endData, TimeUtils.dateFormatYMD, 5, -5)
                                return
                            }
                            endData = TimeUtils.getStringByOffset(driverDailyDataList[driverDailyDataList.lastIndex].trainDate, TimeUtils.dateFormatYMD, 5, -1)
                            if (currentPage == 0) {
                                messageList.clear()
                            }
                            messageList.addAll(driverDailyDataList)
                            updateView()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            })
    }

    /**
     * Shows the request dialog while the native ad loads. The callback closes the dialog, marks
     * the ad side done and calls updateView, which displays data only if the log data has also
     * arrived.
     */
    private fun handLerData() {
        reqDialogShow()
        TopOnNativeAdsManager.getInstance().initNativeAd(context) {
            reqDialogDismiss()
            isNativeAdFinish = true
            updateView()
        }
    }

    private fun initData() {
        // Must run before the first getDriveDailyData, because both the window start and the
        // window end are computed from endData.
        endData = TimeUtils.getCurrentDate(TimeUtils.dateFormatYMD)
        findViewById<ImageView>(R.id.iv_driver_daily_back).setOnClickListener {
            finish()
        }
        // The scroll-linked title bar is set up only on API 24 and above; on older devices the bar
        // keeps its layout appearance.
        if (Build.VERSION.SDK_INT > 23) {
            findViewById<NestedScrollView>(R.id.driveDailyScroll)
                .setOnScrollChangeListener(
                    NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                        if (scrollY <= 100) {
                            // Within the first 100 px of scroll the title text stays hidden while
                            // the bar's white background fades in. For example, scrollY 50 gives
                            // alpha 255 * 0.5 = 127, and scrollY 100 gives 255.
                            findViewById<TextView>(R.id.tv_driver_daily_title).setAlpha(0F)
                            findViewById<RelativeLayout>(R.id.rl_daily_titleBar)
                                .setBackgroundColor(
                                    Color.argb(
                                        (255 * (scrollY.toFloat() / 100)).toInt(), 255, 255, 255,
                                    ),
                                )
                            // Keeps the status bar transparent with dark icons while the bar is
                            // still see-through.
                            ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true)
                                .init()
                        } else if (scrollY > 100) {
                            // Past 100 the title is shown and the bar is fully opaque white.
                            findViewById<TextView>(R.id.tv_driver_daily_title).setAlpha(1f)
                            findViewById<RelativeLayout>(R.id.rl_daily_titleBar)
                                .setBackgroundColor(Color.argb(255, 255, 255, 255))
                            ImmersionBar.with(this).statusBarDarkFont(true).init()
                        }
                    },
                )
        }
    }

    /**
     * 设置适配器
     */
    private fun initView() {
        //设置适配器界面
        findViewById<RecyclerView>(R.id.rv_driver_daily).apply {
            layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)
            adapter = driverDailyAdapter
        }
        //设置是否允许开启刷新控件
        findViewById<SmartRefreshLayout>(R.id.dailySmartRefresh).setEnableRefresh(false)
        //设置加载更多
        findViewById<SmartRefreshLayout>(R.id.dailySmartRefresh).setOnLoadMoreListener(this@StudentDriveDailyActivity)
        //点击跳转，并给文字加下划线
        findViewById<TextView>(R.id.tv_driver_daily_progress).setOnClickListener(this@StudentDriveDailyActivity)
        // Assigns the underline flag, which replaces any other paint flags on that TextView.
        findViewById<TextView>(R.id.tv_driver_daily_progress).paint.flags =
            Paint.UNDERLINE_TEXT_FLAG
    }

    /**
     * Called from both data callbacks and from the ad callback. It does nothing until both flags
     * are true, so whichever side finishes second puts the data on screen.
     */
    private fun updateView() {
        if (isGetDataFinish && isNativeAdFinish) {
            if (currentPage == 0) {
                // Replaces the adapter contents with everything collected so far.
                driverDailyAdapter.setList(messageList)
            } else {
                // On later pages only the newest batch is appended, because the earlier batches
                // are already in the adapter.
                driverDailyAdapter.addData(driverDailyDataList)
            }
        }
    }

    /**
     * 点击事件
     */
    override fun onClick(view: View?) {
        val isNewPlatform = RefreshToken.isNewPlatform()
        when (view?.id) {
            com.evnonia.student.R.id.tv_driver_daily_progress -> {
                if (isNewPlatform) {
                    FlutterHelp.gotoFlutter(this, FlutterRoutes.TRAIN_HOURS)
                } else {
                    val sid = AppPreferences.getSid(this)
                    // On the old platform the hours screen needs the stored sid; without one, the
                    // tap does nothing.
                    if (sid != null) {
                        val intentToGoTrain = Intent(this@StudentDriveDailyActivity, HourManagerActivity::class.java)
                            .apply { putExtra("sid", sid) }
                        startActivity(intentToGoTrain)
                    }
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts with a transparent status bar and dark icons, the same state the scroll listener
        // sets when scrollY is 100 or less.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init()
        setContentView(R.layout.activity_student_drive_daily)
        // The order is initView, then initData, then the request. The adapter and the load-more
        // listener must exist, and endData must be set, before any response arrives.
        initView()
        initData()
        // When the ThirdAdNative preference is off, the ad side counts as done at once, so
        // updateView waits only for the log data.
        if (SpUtils.get(context, "ThirdAdNative", false) as Boolean) {
            handLerData()
        } else {
            isNativeAdFinish = true
        }
        getDriveDailyData()
    }

    /**
     * Passes lifecycle events on to the shared native ads manager instance.
     */
    override fun onResume() {
        super.onResume()
        TopOnNativeAdsManager.getInstance().onResume()
    }

    override fun onPause() {
        super.onPause()
        TopOnNativeAdsManager.getInstance().onPause()
    }


    override fun onDestroy() {
        super.onDestroy()
        TopOnNativeAdsManager.getInstance().onDestroy()
    }

    /**
     * 上拉加载更多
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Each pull moves to the next page, while the date window itself comes from endData, which
        // the last response has already moved back.
        currentPage += 1
        getDriveDailyData()
    }

}
