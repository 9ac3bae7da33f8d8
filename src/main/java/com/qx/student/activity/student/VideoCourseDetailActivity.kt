/*
 * Shows a course video page. It plays a courseware video in the JZVD player, shows course tabs for
 * the introduction, catalog and materials, and offers purchase buttons. The screen opens in one of
 * two modes, chosen from the extras: a single exam course identified by course, function, product
 * and courseware ids, or a JSON course list with a selected position. onCreate binds views and
 * parses extras, then checkIsPaid sets isProductPaid. After error, failure or success alike,
 * checkIsPaid starts getProductList for prices and requestData for coursewares. requestData's
 * callback picks the courseware, starts playback and builds the pager. Purchase actions open the
 * pay page and set isNeedRefresh, so onResume re-checks payment and reloads everything.
 */
package com.qx.student.activity.student

import app.api.StudentApi
import app.config.AppConfig
import app.adapter.FragmentTabAdapter
import app.adapter.VideoLabelAdapter
import app.data2.EventReporter
import app.net.ApiRequests
import app.util.AppPreferences
import app.util.AppUtils
import app.util.JsonUtils

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import cn.jzvd.JZDataSource
import cn.jzvd.Jzvd

import com.bumptech.glide.Glide
import com.rendatro.bean.ExamVideoSkuBean
import com.rendatro.flyco_tabLayout.SlidingTabLayout
import com.rendatro.ui.component.MarqueeTitleBar
import com.qx.student.R
import com.qx.student.activity.BaseActivity
import com.qx.student.activity.student.product.ExamProductPayActivity
import com.qx.student.bean.AttrVo
import com.qx.student.bean.BaseRespense
import com.qx.student.bean.CourseMaterialListBean
import com.qx.student.bean.CoursewaresBean
import com.qx.student.bean.ExamAppFunBean
import com.qx.student.bean.ExamVideoPayListBean
import com.qx.student.bean.ExamVideoProductBean
import com.qx.student.bean.MaterialsBean
import com.qx.student.bean.VideoCourseBean
import com.qx.student.fragment.VideoCourseFragment
import com.qx.student.fragment.VideoCourseImageFragment
import com.qx.student.live.VideoJzvdStd
import com.qx.student.utils.ListUtils
import com.qx.student.utils.MMKVUtils
import com.qx.student.utils.NumberUtils
import com.qx.student.utils.OperationManager
import com.qx.student.utils.SpanUtils
import com.qx.student.utils.ToastUtils
import com.qx.student.utils.UrlUtils

import event.VideoCourseBuyEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

/**
 * Acts as the click listener for the five purchase and open views registered in initData; onClick
 * routes them by view id.
 */
class VideoCourseDetailActivity : BaseActivity(), View.OnClickListener {

    private var mTitleBar: MarqueeTitleBar? = null
    private var mJzvdStd: VideoJzvdStd? = null
    private var mPlay: TextView? = null
    private var mBuyAllSubject: TextView? = null
    private var mBuySingleSubject: TextView? = null
    private var rvLabel: RecyclerView? = null

    /**
     * 优选视频产品价格
     */
    private var mPrice: TextView? = null

    /**
     * Filled by requestData from the material-list response. Source of the coursewares, labels,
     * description URL and catalog fragment arguments. It must be non-null before the pager creates
     * its third page, which dereferences it with !!.
     */
    private var mCourseBean: CourseMaterialListBean? = null

    /**
     * 立即开通 按钮
     */
    private var tvOpenImmediately: TextView? = null
    private var videoCourseTab: SlidingTabLayout? = null
    private var mBuyAllSubjectBottom: TextView? = null
    private var mBuySingleSubjectBottom: TextView? = null
    private var slideTabLayout: SlidingTabLayout? = null
    private var mViewPage: ViewPager? = null
    private var mViewPageAdapter: FragmentTabAdapter<String, Fragment>? = null
    /**
     * The courseware being shown, taken as coursewares[mItemSelectPosition]. setVideoPlay,
     * updateFunctionName and uploadVideoTime all read its first material.
     */
    private var coursewaresBean: CoursewaresBean? = null

    private var mTitle: List<String> = ArrayList()
    /**
     * The intro and catalog fragments are single instances that the pager factory reuses. Later
     * calls such as setContentUrl and setVideoPlayState therefore reach the pages on screen.
     */
    private var mContentFragment = VideoImageContentFragment()
    private var videoCourseFragment = VideoCourseFragment()
    private var videoImageCourseFragment = VideoCourseImageFragment()
    /**
     * False by default. Only checkIsPaid sets it, from the first function's first product, and it
     * falls back to false on any request failure. It decides whether a locked courseware plays and
     * whether purchase views show.
     */
    private var isProductPaid = false
    /**
     * Used only in list mode, parsed from the VIDEO_COURSE_DATA extra. Entries may be null, so
     * readers use ?. on each element.
     */
    private var videoCourseList: MutableList<VideoCourseBean?>? = null

    /**
     * 从某列表页点击跳转过来的课程选中的
     */
    private var mSelectPosition: Int? = null
    /**
     * SKU list from getSkuPayList. updateProductView treats index 0 as the single-subject price
     * and index 1, when present, as the all-subjects price.
     */
    private var mDataList: MutableList<ExamVideoSkuBean> = ArrayList()
    /**
     * Replaced in initData by AppPreferences.getStageId(). Sent as the subject in every request
     * and appended to the watch-time event name.
     */
    private var mSubjectPosition = 1
    private var mVideoCourseLabelAdapter = VideoLabelAdapter()
    private var mMaterialList: List<MaterialsBean>? = null

    /**
     * 是否是 优选视频 功能
     */
    private var isExamVideo = false
    /**
     * The exam-mode extras; initData reads them only when the course id is non-blank.
     */
    private var examCourseName: String? = ""
    private var examCourseId: String? = ""
    private var examFunCode: String? = ""
    private var examProductId: String? = ""
    private var coursewareId: String? = ""

    /**
     * 判断是否跳转过支付页面，在返回后是否需要再次去获取功能的状态，用于
     * 1、判断功能是否真的已经支付
     * 2、刷新UI功能，包括当前视频是否可以点击进行播放
     */
    private var isNeedRefresh = false

    /**
     * Index into mCourseBean.coursewares of the playing courseware. It starts at 0. requestData
     * moves it to the coursewareId match only in exam mode when paid; updatePlayIndex moves it on
     * a catalog choice.
     */
    private var mItemSelectPosition: Int = 0

    /**
     * 用户在目录中选择的位置，未支付时用于跳转购买
     */
    private var userSelectPosition = -1
    /**
     * Poster URL for the player. It changes only when the courseware's file path is a non-blank
     * URL, so otherwise it keeps the previous courseware's image, or "" at first.
     */
    private var imageUrl = ""

    /**
     * Loads purchase prices for the current city, subject, car type, function and product. It
     * quits with a toast when no city is cached. A successful response with at least one SKU
     * replaces mDataList and refreshes the price views; other outcomes leave the views unchanged.
     */
    private fun getProductList() {

        val carType = AppPreferences.getNormalizedCarType()
        val cityBean = AppPreferences.getCachedCity(this)
        if (cityBean.code == null || cityBean.code!!.isEmpty()) {
            ToastUtils.show("请重新选择城市")
            return
        }

        val userInfoBean = AppPreferences.getUserInfo()
        // Province code is the first two digits of the city code plus "0000"; for example, city
        // code "110105" gives "110000".
        val provinceCode = cityBean.code!!.substring(0, 2) + "0000"
        val cityCode = cityBean.code

        StudentApi.getSkuPayList(
            provinceCode,
            cityCode,
            mSubjectPosition,
            carType,
            getFunCode(),
            if (userInfoBean != null) userInfoBean.userId else "",
            getProductId(),
            object : ApiRequests.ResultCallback<BaseRespense> {
                // Errors are ignored, so price texts keep whatever they showed before.
                override fun onError() {

                }

                override fun callback(data: BaseRespense) {
                    if (!data.isSuccess) {
                        return
                    }
                    try {
                        // A null object or empty SKU list returns here, which is what makes
                        // mDataList[0] in updateProductView reachable only with at least one
                        // element.
                        val skusBean =
                            data.getObj(ExamVideoPayListBean::class.java) ?: return
                        if (ListUtils.isEmpty(skusBean.skus)) {
                            return
                        }
                        mDataList.clear()
                        mDataList = skusBean.skus
                        if (mDataList == null) {
                            return
                        }
                        if (mDataList.size > 2) {
                            mDataList.subList(0, 2)
                        }
                        updateProductView()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Resets the global current course, then picks the mode from the extras and configures the
     * title bar and click listeners. It needs initView to have run first, because it works on
     * those views.
     */
    private fun initData() {
        AppConfig.currentVideoCourse = null
        intent?.extras?.let {
            examCourseId = it.getString(VIDEO_COURSE_ID)
            // Exam mode is chosen only by a non-blank course id; the other exam extras are read
            // only in that case.
            if (AppUtils.isNotBlank(examCourseId)) {
                isExamVideo = true
                examCourseName = it.getString(VIDEO_COURSE_NAME)
                examFunCode = it.getString(VIDEO_FUN_CODE)
                examProductId = it.getString(VIDEO_PRODUCT_ID)
                coursewareId = it.getString(VIDEO_COURSE_WARE_ID)
            }

            // List mode: parse the JSON list and read the selected position, defaulting to 0. The
            // global current course is set only when that position is inside the list.
            if (!isExamVideo) {
                val videoCourseListStr: String? =
                    it.getString(VIDEO_COURSE_DATA)
                if (videoCourseListStr != null) {
                    var temp =
                        JsonUtils.parseJsonArray(
                            videoCourseListStr,
                            VideoCourseBean::class.java
                        )
                    videoCourseList = temp
                }
                mSelectPosition = it.getInt(SELECT_POSITION, 0)
                // With no parsed list, this return also skips the stage id, title bar and
                // click-listener setup below.
                val courseList = videoCourseList ?: return
                if (courseList.size > mSelectPosition!!) {
                    AppConfig.currentVideoCourse = courseList[mSelectPosition!!]
                }
            }
        }

        mSubjectPosition = AppPreferences.getStageId()

        mTitleBar?.bindActivity(this)
        mTitleBar?.rightText?.text = "切换课程"
        // Exam mode hides the "切换课程" action. List mode shows the selected entry's function name
        // and opens VideoCourseMoreActivity with the list serialized again.
        if (isExamVideo) {
            mTitleBar?.rightText?.visibility = View.GONE
            mTitleBar?.setTitleName(examCourseName)
        } else {
            mTitleBar?.setTitleName(videoCourseList?.get(mSelectPosition!!)?.appFunctionName)
            mTitleBar?.rightText?.setOnClickListener {
                VideoCourseMoreActivity.start(context, JsonUtils.object2Json(videoCourseList))
            }
        }

        mBuyAllSubject?.setOnClickListener(this)
        mBuySingleSubject?.setOnClickListener(this)
        tvOpenImmediately?.setOnClickListener(this)
        mBuyAllSubjectBottom?.setOnClickListener(this)
        mBuySingleSubjectBottom?.setOnClickListener(this)
        // Labels scroll horizontally; updateProductLabel fills the adapter later.
        rvLabel?.let {
            rvLabel!!.layoutManager = LinearLayoutManager(
                rvLabel!!.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            rvLabel!!.adapter = mVideoCourseLabelAdapter
        }
    }

    /**
     * Binds every view by id. mTvFunctionName and mLlBuyBottom are declared further down the class
     * but are bound here too. It also makes the player's speed control visible.
     */
    private fun initView() {
        mTitleBar = findViewById<MarqueeTitleBar>(R.id.video_course_detail_title_bar)
        mJzvdStd = findViewById<VideoJzvdStd>(R.id.video_course_player_jzv)
        mPlay = findViewById<TextView>(R.id.video_size_tv)
        mBuyAllSubject = findViewById<TextView>(R.id.tv_video_course_buy_all_subject)
        mBuySingleSubject = findViewById<TextView>(R.id.tv_video_course_buy_single_subject)
        rvLabel = findViewById<RecyclerView>(R.id.rv_video_course_label)
        mPrice = findViewById<TextView>(R.id.tv_video_course_sell_price)
        tvOpenImmediately = findViewById<TextView>(R.id.tv_video_course_open_immediately)
        videoCourseTab = findViewById<SlidingTabLayout>(R.id.video_course_tab)
        mBuyAllSubjectBottom = findViewById<TextView>(R.id.tv_video_course_buy_all_subject_bottom)
        mBuySingleSubjectBottom =
            findViewById<TextView>(R.id.tv_video_course_buy_single_subject_bottom)
        // Same id as videoCourseTab; only this reference is attached to the pager in initViewPage.
        slideTabLayout = findViewById<SlidingTabLayout>(R.id.video_course_tab)
        mViewPage = findViewById<ViewPager>(R.id.video_course_viewpage)
        mTvFunctionName = findViewById<TextView>(R.id.tv_video_course_function)
        mJzvdStd?.let {
            it.tvSpeed?.visibility = View.VISIBLE
        }
        mLlBuyBottom = findViewById<LinearLayout>(R.id.ll_buy_bottom)
    }

    /**
     * Builds the tab pager. It runs from requestData's success path each time course data loads,
     * so mCourseBean is already set. The factory maps position 0 to the shared intro fragment, 1
     * to the shared catalog with mCourseBean as argument, and 2 to a new materials fragment with
     * the paid flag; any other position reuses the intro fragment.
     */
    private fun initViewPage() {
        mViewPageAdapter =
            FragmentTabAdapter(
                supportFragmentManager,
                object : FragmentTabAdapter.FragmentFactory<String, Fragment> {
                    override fun createFragment(data: String, position: Int): Fragment {
                        when (position) {
                            0 -> {
                                return mContentFragment;
                            }

                            1 -> {
                                val bundle = Bundle()
                                bundle.putSerializable(
                                    VideoCourseFragment.VIDEO_COURSE_DATA,
                                    mCourseBean
                                )
                                videoCourseFragment.setArguments(bundle)
                                return videoCourseFragment
                            }

                            2 -> {
                                return VideoCourseImageFragment.newInstance(
                                    mCourseBean!!,
                                    isProductPaid
                                )
                            }

                            else -> {
                                return mContentFragment;
                            }

                        }
                    }

                    override fun createTitle(data: String): String {
                        return data
                    }
                })
        //功能码为 05,0512 时不显示 课件资料
        if ("05,0512" == getFunCode()) {
            // The titles list sets the page count, so this function code gets only the first two
            // pages and the materials fragment is never built.
            mTitle = mutableListOf("课程简介", "课程目录")
        } else {
            mTitle = mutableListOf("课程简介", "课程目录", "课件资料")
        }

        mViewPageAdapter?.setData(mTitle)
        mViewPage?.setAdapter(mViewPageAdapter)
        slideTabLayout?.setViewPager(mViewPage)
        // Keeping every page alive retains the shared fragments, so later updates reach them even
        // off screen.
        mViewPage?.setOffscreenPageLimit(mTitle.size)
        // The pager opens on the catalog tab.
        mViewPage?.setCurrentItem(1)
        mContentFragment.setContentUrl(mCourseBean?.courseDescUrl)
        videoCourseFragment.setProductIsPaid(isProductPaid, isExamVideo)
        // The catalog highlights the chosen courseware only for a paid exam course; otherwise it
        // highlights the first entry.
        if (isExamVideo && isProductPaid) {
            videoCourseFragment.setAdapterIndex(mItemSelectPosition)
        } else {
            videoCourseFragment.setAdapterIndex(0)
        }
    }

    /**
     * Fetches the course's coursewares and materials. The course id comes from the exam extras or
     * from the selected list entry. Only a non-empty courseware list leads to playback and pager
     * setup.
     */
    private fun requestData() {
        reqDialogShow()
        var courseId: String? = null
        if (isExamVideo) {
            courseId = examCourseId
        } else {
            videoCourseList?.let {

                videoCourseList!![mSelectPosition!!]?.let {
                    courseId = videoCourseList!![mSelectPosition!!]?.courseId
                }
            }
        }

        val carType = AppPreferences.getNormalizedCarType()
        val cityBean = AppPreferences.getCachedCity(this)
        // This check comes after reqDialogShow, so returning here skips the callback's
        // reqDialogDismiss calls.
        if (cityBean.code == null || cityBean.code!!.isEmpty()) {
            ToastUtils.show("请重新选择城市")
            return
        }

        val subject = mSubjectPosition
        val provinceCode = cityBean.code!!.substring(0, 2) + "0000"
        val cityCode = cityBean.code

        StudentApi.getMaterialList(
            courseId,
            subject,
            provinceCode,
            cityCode,
            carType,
            object : ApiRequests.ResultCallback<BaseRespense> {
                override fun onError() {
                    reqDialogDismiss()
                }

                override fun callback(data: BaseRespense) {
                    reqDialogDismiss()
                    // A failed response shows the server message centered and changes nothing
                    // else.
                    if (!data.isSuccess) {
                        ToastUtils.showCenter(data.message)
                        return
                    }
                    try {
                        mCourseBean =
                            data.getObj(CourseMaterialListBean::class.java)
                        // The steps below run in order: pick the courseware, show labels, set up
                        // playback, build the pager, then set the function name, which reads the
                        // chosen courseware.
                        if ((mCourseBean?.coursewares != null) && (mCourseBean?.coursewares!!.isNotEmpty() == true)) {
                            // indexOfFirst returns -1 when nothing matches, for example in list
                            // mode where coursewareId is "". The index is then ignored. With ids
                            // [a, b, c] and coursewareId b, it returns 1.
                            var targetIndex = mCourseBean?.coursewares?.indexOfFirst { courseware -> courseware.id == coursewareId }
                            if (isExamVideo && isProductPaid && (targetIndex != null) && targetIndex >= 0) {
                                mItemSelectPosition = targetIndex
                            }
                            coursewaresBean = mCourseBean?.coursewares!![mItemSelectPosition]
                            updateProductLabel()
                            setVideoPlay()
                            initViewPage()
                            updateFunctionName()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            })
    }

    /**
     * Plays the selected courseware or shows it as locked. It returns early when the courseware
     * has no materials, leaving the player as it was. Playback is allowed when paid, or when
     * calculateType is null or anything other than "1". Otherwise the poster and buy buttons show,
     * and a catalog choice sends the user to the pay page.
     */
    private fun setVideoPlay() {
        mMaterialList = coursewaresBean?.materials
        if (ListUtils.isEmpty(mMaterialList)) {
            return
        }
        if (AppUtils.isNotBlank(coursewaresBean?.coursewareFilePath) && UrlUtils.isUrl(
                coursewaresBean?.coursewareFilePath
            )
        ) {
            imageUrl = coursewaresBean?.coursewareFilePath!!
        }
        // Stops before any Glide load or player setup once the activity is finishing.
        if (isFinishing) {
            return
        }
        if (isProductPaid || coursewaresBean?.calculateType == null || ("1" != coursewaresBean?.calculateType)) {
            mBuyAllSubject?.visibility = View.GONE
            mBuySingleSubject?.visibility = View.GONE
            startPlayVideo()

            if (mJzvdStd != null) {
                Glide.with(this).load(imageUrl).into(mJzvdStd!!.posterImageView)
                // The completion listener tells the catalog the state is 2 and clears the saved
                // resume position through uploadVideoTime(true). Paid users get the replay button
                // back; unpaid users see the buy buttons and a hidden start button.
                mJzvdStd!!.setCompleteListener(object : VideoJzvdStd.OnPlayCompleteListener {
                    override fun onComplete() {
                        videoCourseFragment.setVideoPlayState(2, true)
                        if (isProductPaid) {
                            run {
                                mBuyAllSubject?.visibility = View.GONE
                                mBuySingleSubject?.visibility = View.GONE
                                mJzvdStd?.startButton?.visibility = View.VISIBLE
                            }
                        } else {
                            run {
                                mBuyAllSubject?.visibility = View.VISIBLE
                                mBuySingleSubject?.visibility = View.VISIBLE
                                mJzvdStd?.startButton?.visibility = View.INVISIBLE
                            }
                        }
                        uploadVideoTime(true)
                        // In list mode, when the selected position is at or past the last entry,
                        // it is clamped to the last index and the poster reload below is skipped.
                        if (videoCourseList != null && mSelectPosition!! >= videoCourseList!!.size - 1) {
                            mSelectPosition = videoCourseList!!.size - 1
                            return
                        }
                        if (mJzvdStd != null&&!isFinishing) {
                            Glide.with(context)
                                .load(imageUrl)
                                .into(mJzvdStd!!.posterImageView)
                        }
                    }

                    // Play-state codes passed to the catalog are 1 for playing, 0 for paused and 2
                    // for completed.
                    override fun onPlay() {
                        videoCourseFragment.setVideoPlayState(1, false)
                    }

                    override fun onPause() {
                        videoCourseFragment.setVideoPlayState(0, false)
                    }
                })
            }
        } else {
            if (mJzvdStd != null && !isFinishing) {
                Glide.with(this).load(imageUrl).into(mJzvdStd!!.posterImageView)
            }
            mBuyAllSubject?.visibility = View.VISIBLE
            mBuySingleSubject?.visibility = View.VISIBLE
            // Only updatePlayIndex sets userSelectPosition, so the automatic jump to payment
            // happens after a catalog choice, not on first load. Resetting to -1 and the index to
            // 0 stops the jump from repeating.
            if (userSelectPosition >= 0) {
                userSelectPosition = -1
                mItemSelectPosition = 0
                val operation = OperationManager.getInstance()
                    .addExamCourseVideoOperation(mSubjectPosition, getFunCode(), null, 0) {}
                // Makes onResume call checkIsPaid again when the user returns from the pay page.
                isNeedRefresh = true
                ExamProductPayActivity.start(
                    context,
                    AppPreferences.getStageId(),
                    getFunCode(),
                    getProductId(),
                    0,
                    "优选视频课程",
                    operation
                )
            }
        }
    }

    /**
     * Plays only the first material. The resume position comes from MMKV under the material id,
     * where uploadVideoTime stores the player position, and it is given to the player as
     * seekToInAdvance.
     */
    private fun startPlayVideo() {
        if (mMaterialList != null && !mMaterialList!!.isEmpty()) {
            val material = mMaterialList!![0]
            val jzDataSource = JZDataSource(material.materialFilePath)
            val mmkv = MMKVUtils.getInstance()
            val seekToInAdvance: Int = mmkv.decodeInt(material.id)
            if (mJzvdStd != null) {
                mJzvdStd!!.setUp(jzDataSource, Jzvd.SCREEN_NORMAL)
                mJzvdStd!!.startVideo()
                mJzvdStd!!.seekToInAdvance = seekToInAdvance.toLong()
                mJzvdStd!!.llLayoutBottom.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Both views are bound in initView along with the others.
     */
    private var mTvFunctionName: TextView? = null
    private var mLlBuyBottom: LinearLayout? = null

    /**
     * Shows the first material's name. When the course is unpaid and calculateType is "2", a bold
     * colored "试听课 " prefix goes before the bold name; every other case shows the plain name.
     */
    private fun updateFunctionName() {

        if (isProductPaid && coursewaresBean != null && mTvFunctionName != null) {
            mTvFunctionName?.text = coursewaresBean!!.materials[0]?.materialName
        } else {
            if ("2" == coursewaresBean?.calculateType && coursewaresBean != null && mTvFunctionName != null) {
                mTvFunctionName?.text =
                    SpanUtils().append("试听课 ").setForegroundColor(Color.parseColor("#D94348"))
                        .setBold()
                        .append(coursewaresBean!!.materials[0]?.materialName!!)
                        .setForegroundColor(
                            Color.parseColor("#333333")
                        ).setBold()
                        .create()
            } else {

                if (coursewaresBean != null && mTvFunctionName != null) {
                    mTvFunctionName?.text = coursewaresBean!!.materials[0]?.materialName
                }
            }

        }
    }

    /**
     * labels is a comma-separated string; for example, "A,B" becomes two chips, "A" and "B".
     */
    private fun updateProductLabel() {

        if (mCourseBean != null && mCourseBean!!.labels != null) {
            val labels: MutableList<String> = mCourseBean!!.labels.split(",").toMutableList()
            mVideoCourseLabelAdapter.setNewInstance(labels)
        }
    }

    /**
     * Writes the price texts: skus[0] fills the single-purchase buttons and the top price, and
     * skus[1] fills the all-subjects buttons only when it exists. When paid, every purchase
     * control is hidden. When unpaid, only the bottom bar, price and open button are shown;
     * setVideoPlay controls the top buy buttons.
     */
    private fun updateProductView() {
        if (mDataList.size > 1) {
            mBuyAllSubject?.text =
                "￥" + NumberUtils.formatFloatNumber(mDataList[1].sellPrice) + "购买全科目"
            mBuyAllSubjectBottom?.text =
                "￥" + NumberUtils.formatFloatNumber(mDataList[1].sellPrice) + "购买全科目"
        }
        mBuySingleSubject?.text =
            "￥" + NumberUtils.formatFloatNumber(mDataList[0].sellPrice) + "单独购买"
        mBuySingleSubjectBottom?.text =
            "￥" + NumberUtils.formatFloatNumber(mDataList[0].sellPrice) + "单独购买"
        mPrice?.text = "￥" + NumberUtils.formatFloatNumber(mDataList[0].sellPrice)

        if (isProductPaid) {
            mLlBuyBottom?.visibility = View.GONE
            mBuyAllSubject?.visibility = View.GONE
            mBuyAllSubjectBottom?.visibility = View.GONE
            mBuySingleSubject?.visibility = View.GONE
            mBuySingleSubjectBottom?.visibility = View.GONE
            mPrice?.visibility = View.GONE
            tvOpenImmediately?.visibility = View.INVISIBLE
        } else {
            mLlBuyBottom?.visibility = View.VISIBLE
            mBuyAllSubjectBottom?.visibility = View.VISIBLE
            mBuySingleSubjectBottom?.visibility = View.VISIBLE
            mPrice?.visibility = View.VISIBLE
            tvOpenImmediately?.visibility = View.VISIBLE
        }
    }

    /**
     * 上传视频观看时长
     */
    private fun uploadVideoTime(isComplete: Boolean) {
        // Needs a player with a media interface. Position and duration are divided by 1000 and
        // truncated to strings, so 125400 gives "125". Completion stores 0 as the resume position;
        // otherwise the current raw position is stored. The event is sent only when the position
        // is above 0, and its name carries the subject, for example
        // "Custom_Recommend_Video_Time1".
        if (mJzvdStd != null && mJzvdStd!!.mediaInterface != null) {
            val carType = AppPreferences.getNormalizedCarType()
            val attr = ArrayList<AttrVo>()
            val timeLong = (mJzvdStd!!.mediaInterface.currentPosition / 1000).toInt().toString()
            val duration = (mJzvdStd!!.mediaInterface.duration / 1000).toInt().toString()
            var videoName: String? = coursewaresBean?.materials?.get(0)?.materialName ?: ""
            if (coursewaresBean != null) {
                //记录辅导资料playtime时间
                coursewaresBean!!.materials?.get(0)?.id?.let { it ->
                    if (isComplete) {
                        MMKVUtils.getInstance().encode(it, 0)
                    } else {
                        MMKVUtils.getInstance()
                            .encode(it, mJzvdStd!!.mediaInterface.currentPosition.toInt())
                    }
                }
            }
            attr.add(AttrVo("appAttrId1", "视频名称", videoName))
            attr.add(AttrVo("appAttrId2", "视频总时长", duration))
            attr.add(AttrVo("appAttrId3", "视频播放时长", timeLong))
            attr.add(AttrVo("appAttrId4", "车型", carType))
            val attrJson = JsonUtils.object2Json(attr)
            if (mJzvdStd!!.mediaInterface.currentPosition > 0) {
                EventReporter.getInstance().sendEventDetail(
                    "Custom_Recommend_Video_Time${mSubjectPosition}",
                    attrJson
                )
            }
        }
    }

    /**
     * Queries the app function status. With no cached city it returns silently, and no data loads
     * at all. Every callback outcome falls back to unpaid unless the first function's first
     * product reports isUse true. Each outcome then reloads prices and course data, so a refresh
     * from onResume rebuilds the player state and pager.
     */
    fun checkIsPaid() {

        val carType = AppPreferences.getNormalizedCarType()
        val cityBean = AppPreferences.getCachedCity(context)
        if (cityBean.code == null || cityBean.code!!.isEmpty()) {
            return
        }

        val userInfoBean = AppPreferences.getUserInfo()
        val provinceCode = cityBean.code!!.substring(0, 2) + "0000"
        val cityCode = cityBean.code
        val userId: String = if (userInfoBean != null && userInfoBean.userId != null) {
            userInfoBean.userId!!
        } else {
            ""
        }
        StudentApi.getAppFunctions(
            provinceCode,
            cityCode,
            mSubjectPosition,
            carType,
            userId,
            getFunCode(),
            object : ApiRequests.ResultCallback<BaseRespense> {
                override fun onError() {

                    isProductPaid = false
                    getProductList()
                    requestData()
                }

                override fun callback(data: BaseRespense) {
                    if (!data.isSuccess) {
                        isProductPaid = false
                        getProductList()
                        requestData()
                        return
                    }
                    try {

                        var examAppFunBeans = data.getObjList(
                            ExamAppFunBean::class.java
                        )
                        if (ListUtils.isNotEmpty(examAppFunBeans)) {
                            //目前就从第一个判断是否解锁该功能
                            if ((examAppFunBeans[0] != null) && (examAppFunBeans[0].appFunctionCodeArray != null) && ListUtils.isNotEmpty(examAppFunBeans[0].productVOS)) {
                                val videoProductBean =
                                    examAppFunBeans[0].productVOS[0] as ExamVideoProductBean
                                // Comparing with == true maps a null isUse to unpaid.
                                isProductPaid = videoProductBean.isUse == true
                            }
                        }
                        getProductList()
                        requestData()

                    } catch (e: JSONException) {
                        getProductList()
                        requestData()
                    }
                }

            })
    }

    /**
     * Exam mode with a non-blank function code returns that code. Otherwise it returns the
     * selected list entry's appFunction, or "" when none exists. The result feeds the SKU,
     * function and pay requests and the tab rule in initViewPage.
     */
    fun getFunCode(): String {

        return if (AppUtils.isNotBlank(examCourseId) && AppUtils.isNotBlank(examFunCode)) {
            examFunCode!!
        } else {
            videoCourseList?.let {
                videoCourseList!![mSelectPosition!!]?.appFunction?.let {
                    return videoCourseList!![mSelectPosition!!]?.appFunction!!
                }
            }
            ""
        }
    }

    /**
     * Follows the same exam-first, list-entry-second, empty-string-last order as getFunCode, for
     * the product id.
     */
    fun getProductId(): String {
        return if (AppUtils.isNotBlank(examCourseId) && AppUtils.isNotBlank(examProductId)) {
            examProductId!!
        } else {
            videoCourseList?.let {
                videoCourseList!![mSelectPosition!!]?.productId?.let {
                    return videoCourseList!![mSelectPosition!!]?.productId!!
                }
            }
            ""
        }
    }

    /**
     * Records a video operation, then opens the pay page with type 0 for single-subject or
     * open-now views, or type 1 for all-subjects views. Both paths set isNeedRefresh.
     */
    override fun onClick(v: View) {
        val videoCourseOperation = OperationManager.getInstance()
            .addExamCourseVideoOperation(mSubjectPosition, getFunCode(), null, 0) {}
        when (v.id) {
            R.id.tv_video_course_buy_single_subject, R.id.tv_video_course_open_immediately, R.id.tv_video_course_buy_single_subject_bottom -> {
                isNeedRefresh = true
                ExamProductPayActivity.start(
                    context,
                    AppPreferences.getStageId(),
                    getFunCode(),
                    getProductId(),
                    0,
                    "优选视频课程",
                    videoCourseOperation
                )
            }

            R.id.tv_video_course_buy_all_subject, R.id.tv_video_course_buy_all_subject_bottom -> {
                isNeedRefresh = true
                ExamProductPayActivity.start(
                    context,
                    AppPreferences.getStageId(),
                    getFunCode(),
                    getProductId(),
                    1,
                    "优选视频课程",
                    videoCourseOperation
                )
            }
        }
    }

    /**
     * Order matters: views must exist before initData configures them, and checkIsPaid needs the
     * mode and function code that initData sets.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_course_detail)
        initView()
        initData()
        checkIsPaid()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Saves the resume position and reports watch time before releaseAllVideos releases the
        // player.
        uploadVideoTime(false)
        EventBus.getDefault().unregister(this)
        Jzvd.releaseAllVideos()
    }

    override fun onPause() {
        super.onPause()
        Jzvd.goOnPlayOnPause()
    }

    override fun onResume() {
        super.onResume()
        Jzvd.goOnPlayOnResume()
        // Re-checks only while unpaid and only after a pay page was opened; clearing the flag
        // stops repeated requests on later resumes.
        if (!isProductPaid && isNeedRefresh) {
            checkIsPaid()
            isNeedRefresh = false
        }
    }

    override fun onStop() {
        super.onStop()
        // Hides the player's speed dialog whenever the page stops.
        mJzvdStd?.setSpeedDialogGone()
    }

    /**
     * Saves progress for the current courseware, switches to the given index, and marks it as a
     * user choice. If the new courseware is locked, setVideoPlay then opens the pay page.
     */
    fun updatePlayIndex(mItemSelectPosition: Int) {
        uploadVideoTime(false)
        this.mItemSelectPosition = mItemSelectPosition
        userSelectPosition = mItemSelectPosition
        val cawesBeans = mCourseBean?.coursewares
        coursewaresBean = if (mCourseBean == null || cawesBeans == null) {
            null
        } else {
            cawesBeans[mItemSelectPosition]
        }
        mContentFragment.setContentUrl(mCourseBean?.courseDescUrl)
        setVideoPlay()
        updateFunctionName()
    }

    /**
     * 1 resumes and 0 pauses the shared JZVD player; any other value is ignored.
     */
    fun updatePlayState(playState: Int) {
        when (playState) {
            1 -> {
                Jzvd.goOnPlayOnResume()
            }

            0 -> {
                Jzvd.goOnPlayOnPause()
            }
        }
    }

    /**
     * Runs on the main thread. Any VideoCourseBuyEvent opens the single-subject pay page (type 0)
     * and arms the refresh on return.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun videoImagePay(event: VideoCourseBuyEvent) {
        val operation = OperationManager.getInstance()
            .addExamCourseVideoOperation(mSubjectPosition, getFunCode(), null, 0) {}
        isNeedRefresh = true
        ExamProductPayActivity.start(
            context,
            AppPreferences.getStageId(),
            getFunCode(),
            getProductId(),
            0,
            "优选视频课程",
            operation
        )
    }

    /**
     * Extra keys shared by the two start functions and initData.
     */
    companion object {
        private var VIDEO_COURSE_ID = "VIDEO_COURSE_ID"
        private var VIDEO_COURSE_NAME = "VIDEO_COURSE_NAME"
        private var VIDEO_FUN_CODE = "VIDEO_FUN_CODE"
        private var VIDEO_PRODUCT_ID = "VIDEO_PRODUCT_ID"

        private var VIDEO_COURSE_DATA = "VIDEO_COURSE_DATA"

        //用于判断是跳转到哪个课程
        private var SELECT_POSITION = "SELECT_POSITION"

        private var VIDEO_COURSE_WARE_ID = "VIDEO_COURSE_WARE_ID"

        /**
         * 跳转详情页面，传递courseId，courseName，funCode，productId，courseWareId
         */
        fun start(context: Context, courseId: String, courseName: String,funCode:String,productId:String,courseWareId:String) {
            // Exam-mode entry: the non-blank courseId makes initData treat the page as a single
            // exam course.
            val intent = Intent(context, VideoCourseDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putString(VIDEO_COURSE_ID, courseId)
            bundle.putString(VIDEO_COURSE_NAME, courseName)
            bundle.putString(VIDEO_FUN_CODE, funCode)
            bundle.putString(VIDEO_PRODUCT_ID, productId)
            bundle.putString(VIDEO_COURSE_WARE_ID, courseWareId)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * 传递课程列表数据及选中位置，跳转到详情
         */
        fun start(context: Context, videoCourseList: String, position: Int) {
            // List-mode entry: the course list arrives as a JSON string, and the position selects
            // the course to show.
            val intent = Intent(context, VideoCourseDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putString(VIDEO_COURSE_DATA, videoCourseList)
            bundle.putInt(SELECT_POSITION, position)
            intent.putExtras(bundle)
            // With FLAG_ACTIVITY_CLEAR_TOP, any activities above an existing instance of this page
            // in the task are cleared.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        }
    }
}
