/*
 * Shows a horizontal list of recommended video courses for the cached city and the current stage,
 * and opens course screens from it. The init block inflates the layout and wires the taps.
 * loadCourses then fetches the list, keeps it in videoCourseList and fills the adapter, hiding the
 * view when the request fails or returns nothing. Every screen it opens receives the whole list
 * serialized to JSON, and the detail screen also gets a start position. A course whose appFunction
 * is "05,0512" has its question image URL saved per stage in MMKV, and its arrival is signalled
 * through OnDataSuccessListener.
 */
package com.qx.student.widget

import app.adapter.VideoCourseAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.StudentApi
import com.chad.library.adapter.base.BaseQuickAdapter
import com.qx.student.R
import com.qx.student.activity.student.VideoCourseDetailActivity
import com.qx.student.activity.student.VideoCourseMoreActivity
import com.qx.student.bean.BaseRespense
import com.qx.student.bean.VideoCourseBean
import com.qx.student.utils.MMKVUtils
import app.net.ApiRequests
import app.util.AppPreferences
import app.util.JsonUtils

/**
 *    desc   : 视频课程
 */
class VideoCourseLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    private var recyclerView //recyclerview
            : RecyclerView? = null
    private var moreTextView: TextView? = null
    private var topTextView: TextView? = null
    private var courseContainer: ConstraintLayout? = null
    /**
     * Told true once for each "05,0512" course that arrives and false on any failure; a successful
     * load without such a course makes no call.
     */
    private var dataSuccessListener: OnDataSuccessListener? = null

    //视频课程列表
    private var videoCourseList: List<VideoCourseBean>? = null

    //视频课程适配器
    private val courseAdapter: VideoCourseAdapter = VideoCourseAdapter()

    /**
     * 打开功能码为 05,0512 的课程详情
     */
    fun startFiveHundredQuestionCourse() {
        videoCourseList?.let {
            // Takes the first matching course; with no match nothing opens.
            val index = it.indexOfFirst { bean -> bean.appFunction == "05,0512" }
            if (index >= 0) {
                // Sends the whole list rather than the single course, so the detail screen gets
                // the list plus the index to start from.
                VideoCourseDetailActivity.start(context, JsonUtils.toJsonString(videoCourseList)!!, index)
            }
        }
    }

    fun initView() {
        // Attaches the layout to this view, so the findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.video_course_layout, this, true)
        topTextView = findViewById(R.id.tv_video_course_top)
        recyclerView = findViewById(R.id.rv_video_course_layout)
        moreTextView = findViewById(R.id.tv_video_course_more)
        courseContainer = findViewById(R.id.cl_video_course)
        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = courseAdapter
        }
        courseAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, pos: Int ->
            val questionInfoList: MutableList<VideoCourseBean> = ArrayList()
            if (videoCourseList == null) return@setOnItemClickListener
            questionInfoList.addAll(videoCourseList!!)
            // The tapped position works as an index into the serialized list because the adapter
            // was filled from this same videoCourseList.
            VideoCourseDetailActivity.start(context, JsonUtils.toJsonString(videoCourseList)!!, pos)
        }
        moreTextView?.setOnClickListener {
            if (videoCourseList == null) return@setOnClickListener
            VideoCourseMoreActivity.start(context, JsonUtils.toJsonString(videoCourseList)!!)
        }
    }

    fun loadCourses() {
        val carType = AppPreferences.getNormalizedCarType()
        //市code
        val city = AppPreferences.getCachedCity(context)!!
        if (null == city.code || city.code!!.isEmpty()) return
        // Clears the stored URL for the current stage before the request, so a failure or a result
        // without the "05,0512" course leaves "" instead of an older value.
        MMKVUtils.getInstance()
            .encode("five_hundred_question_url" + AppPreferences.getStageId(), "")
        // Builds the province code from the city code, e.g. "440300" gives "440000".
        val code = city.code!!.substring(0, 2) + "0000"
        StudentApi.getRecommendCourse(code, city.code, AppPreferences.getStageId(), carType, object : ApiRequests.ResultCallback<BaseRespense> {
            override fun callback(data: BaseRespense) {
                if (data.isSuccess) {
                    try {
                        videoCourseList = data.getObjList(VideoCourseBean::class.java)
                        // A null list leaves visibility unchanged, while an empty list hides the
                        // view.
                        videoCourseList?.let {
                            isVisible = it.isNotEmpty()
                        }
                        courseAdapter.setList(videoCourseList)
                        videoCourseList?.apply{
                            for (videoCourseBean in this) {
                                // Each match overwrites the stored URL, so with several matches
                                // the last one wins, and the listener is called once per match.
                                if ("05,0512" == videoCourseBean.appFunction) {
                                    if (videoCourseBean.questionImgUrl != null) {
                                        MMKVUtils.getInstance().encode("five_hundred_question_url" + AppPreferences.getStageId(),
                                            videoCourseBean.questionImgUrl)
                                    } else MMKVUtils.getInstance().encode("five_hundred_question_url" + AppPreferences.getStageId(), "")
                                    if (dataSuccessListener != null) dataSuccessListener?.onSuccess(true)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // A parsing failure hides the view and reports false, the same as a
                        // non-success response or onError.
                        isVisible = false
                        dataSuccessListener?.onSuccess(false)
                    }
                } else {
                    isVisible = false
                    dataSuccessListener?.onSuccess(false)
                }
            }

            override fun onError() {
                isVisible = false
                dataSuccessListener?.onSuccess(false)
            }
        })
    }

    /**
     * The top text is always shown; the flag only chooses between the two container backgrounds.
     */
    fun applyBackground(isBmColor: Boolean) {
        topTextView?.let {
            it.isVisible = true
        }
        if (isBmColor) {
            courseContainer?.let {
                it.background = context.getDrawable(R.drawable.bg_video_course)
            }
        } else {
            courseContainer?.let {
                it.background = context.getDrawable(R.drawable.bg_shape_radius_18)
            }
        }
    }

    fun setOnDataSuccessListener(listener: OnDataSuccessListener) {
        dataSuccessListener = listener
    }

    interface OnDataSuccessListener {
        fun onSuccess(isSuccess: Boolean)
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block must
     * stay after the fields: placed earlier, courseAdapter would still be null, and the later null
     * initializers would wipe the views found in initView.
     */
    init {
        initView()
    }
}
