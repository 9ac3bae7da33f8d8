/*
 * Lists video courses that arrive as a JSON array string in the VIDEO_COURSE_DATA extra, and opens
 * the detail screen for a tapped course. start writes the extra. initData parses it with JsonUtils
 * into videoCourseList and binds the adapter. On a click, the whole list is sent on as JSON
 * together with the tapped position.
 */
package com.qx.student.activity.student

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.VideoCourseListAdapter
import com.rendatro.ui.component.TitleBar
import com.qx.student.R
import com.qx.student.activity.BaseActivity
import com.qx.student.bean.VideoCourseBean
import app.util.JsonUtils

class VideoCourseMoreActivity : BaseActivity() {
    private var rvVideoCourseMore: RecyclerView? = null

    private var videoCourseList: List<VideoCourseBean>? = null

    private var videoCourseListAdapter = VideoCourseListAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_course_more)
        initView()
        initData()
    }

    private fun initView() {
        findViewById<TitleBar>(R.id.video_course_title_bar).bindActivity(this)
        rvVideoCourseMore = findViewById(R.id.rv_video_course_more)
    }

    private fun initData() {
        if (intent != null && intent.extras != null) {
            val courseListString = intent.getStringExtra(VIDEO_COURSE_DATA)

            if (courseListString != null) {
                videoCourseList = JsonUtils.parseJsonArray(
                    courseListString,
                    VideoCourseBean::class.java
                )
            }

            // If there are extras but no list can be parsed, the method returns before the
            // RecyclerView gets an adapter, and the screen stays empty.
            if (videoCourseList == null) {
                return
            }
        }

        rvVideoCourseMore?.let {
            it.adapter = videoCourseListAdapter
            it.layoutManager = LinearLayoutManager(it.context)
        }

        videoCourseListAdapter.setNewInstance(videoCourseList as MutableList<VideoCourseBean>?)

        // 列表点击监听事件
        videoCourseListAdapter.setOnItemClickListener { adapter, view, position ->

            val courseListCopy = ArrayList<VideoCourseBean>()

            courseListCopy.addAll(videoCourseList!!)

            // The detail screen receives the full list and the index, so it can find the tapped
            // course within that list.
            VideoCourseDetailActivity.start(
                context,
                JsonUtils.object2Json(videoCourseList!!),
                position
            )
        }
    }

    companion object {
        /**
         * Shared key, written in start and read in initData.
         */
        private var VIDEO_COURSE_DATA = "VIDEO_COURSE_DATA"

        fun start(
            context: Context,
            videoCourseList: String
        ) {
            val starter = Intent(context, VideoCourseMoreActivity::class.java)

            // Along with the list, FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing
            // copy of this screen in the task, so another copy is not stacked on top.
            starter.putExtra(VIDEO_COURSE_DATA, videoCourseList)

            // 清除栈内相同页面
            starter.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

            context.startActivity(starter)
        }
    }
}
