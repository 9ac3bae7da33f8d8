/*
 * Binds each courseware row of a course detail list, showing the first material's duration, a
 * title that is highlighted on the selected row, a play-state label and icon, a lock icon, and an
 * optional description entry. Three setters write shared flags and then call notifyDataSetChanged,
 * so every visible row is rebound through convert with the new values. Within convert, selection
 * styling runs first and the calculateType "1" block runs after it, so that block's colors and
 * icons win. In practice mode, tapping the description area stores a JSON payload in MMKV and then
 * opens a Flutter route.
 */
package com.qx.student.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qx.student.R
import com.qx.student.bean.CoursewaresBean
import com.qx.student.utils.FlutterHelp
import com.qx.student.utils.MMKVUtils
import com.qx.student.utils.NumberUtils
import com.qx.student.utils.SpanUtils

import app.config.AppConfig

import app.route.FlutterRoutes

class VideoCourseDetailAdapter : BaseQuickAdapter<CoursewaresBean, BaseViewHolder>(R.layout.video_course_detail_adapter) {
    /**
     * Adapter position of the highlighted row, compared with helper.adapterPosition in convert;
     * the default 0 highlights the first row. Both setSelectStatus and clickLock write it.
     */
    private var selectPosition = 0

    /**
     * Any value other than 0 or 1 makes the selected row show the replay label.
     */
    private var playState/*播放状态 0 暂停 1 播放中*/ = 0
    /**
     * When true, titles get no prefix span, the lock icon stays hidden and the description area
     * opens the practice page.
     */
    private var isPractise = false
    private var isLock = false

    /**
     * Reassigned on every bind, so it refers to whichever row convert bound most recently; convert
     * only uses it right after assigning it.
     */
    private var descLayout: LinearLayout? = null
    /**
     * When true, the description layout is hidden on every row.
     */
    private var isBeforeClasses: Boolean = false

    /**
     * Example: setSelectStatus(2, 1) highlights row 2 and gives it the pause label with
     * ic_play_select.
     */
    fun setSelectStatus(selectPosition: Int, playState: Int) {
        this.selectPosition = selectPosition
        this.playState = playState
        notifyDataSetChanged()
    }

    /**
     * Both flags affect every row, so the whole list is refreshed.
     */
    fun setPractiseCalculates(isPractise: Boolean, isBeforeClass: Boolean) {
        this.isPractise = isPractise
        this.isBeforeClasses = isBeforeClass
        notifyDataSetChanged()
    }

    /**
     * Moves the highlight like setSelectStatus but leaves playState as it is.
     */
    fun clickLock(selectPosition: Int, isLock: Boolean) {
        this.selectPosition = selectPosition
        this.isLock = isLock
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: CoursewaresBean) {


        val tvVideoTitle = helper.getView<TextView>(R.id.tv_video_course_detail_item)
        val tvVideoTime = helper.getView<TextView>(R.id.tv_video_course_detail_time)
        val lockImg = helper.getView<ImageView>(R.id.iv_video_course_detail_lock_item)
        val playImg = helper.getView<ImageView>(R.id.iv_video_course_detail_play_item)
        val tvPlayState = helper.getView<TextView>(R.id.tv_video_course_detail_play_state)

        val iv_video_course_detail_desc_item = helper.getView<ImageView>(R.id.iv_video_course_detail_desc_item)
        val tv_video_course_detail_desc_item = helper.getView<TextView>(R.id.tv_video_course_detail_desc_item)

        descLayout = helper.getView<LinearLayout>(R.id.ll_video_desc)

        // Reads only materials[0], so each item needs at least one material; an hours value of 0
        // gives a two-part M:S string, and any other value gives H:M:S.
        tvVideoTime.text = if (item.materials[0].materialTimeH == 0) {
            NumberUtils.formatTimeNumber(item.materials[0].materialTimeM) + ":" + NumberUtils.formatTimeNumber(item.materials[0].materialTimeS)

        } else {
            NumberUtils.formatTimeNumber(item.materials!![0].materialTimeH) + ":" + NumberUtils.formatTimeNumber(item.materials!![0].materialTimeM) + ":" + NumberUtils.formatTimeNumber(item.materials!![0].materialTimeS)
        }

        if (helper.adapterPosition == selectPosition) {
            if (isPractise) {
                tvVideoTitle.text = item.materials!![0].materialName
                tvVideoTitle.setTextColor(Color.parseColor("#D94348"))
            } else {
                // SpanUtils builds a bold red prefix followed by the title; on unselected rows the
                // prefix stays red while the title turns #333333.
                if ("2" == item.calculateType) {

                    tvVideoTitle.text = SpanUtils().append("试听课 ").setForegroundColor(Color.parseColor("#D94348")).setBold().append(item.materials!![0].materialName).setForegroundColor(Color.parseColor("#D94348")).setBold().create()
                } else {
                    tvVideoTitle.text = item.materials!![0].materialName
                    tvVideoTitle.setTextColor(Color.parseColor("#D94348"))


                }
            }

            // playState 1 shows the pause text with ic_play_select, 0 shows the play text with
            // ic_stop_select, and anything else shows the replay text.
            if (playState == 1) {
                tvPlayState.text = "暂停"
                playImg.setImageResource(R.drawable.ic_play_select)
            } else if (playState == 0) {
                playImg.setImageResource(R.drawable.ic_stop_select)
                tvPlayState.text = "播放"
            } else {
                playImg.setImageResource(R.drawable.ic_stop_select)
                tvPlayState.text = "重播"
            }
            tv_video_course_detail_desc_item.setTextColor(Color.parseColor("#D94348"))
            tvPlayState.setTextColor(Color.parseColor("#D94348"))
            iv_video_course_detail_desc_item.setImageResource(R.drawable.ic_video_palyer_desc)
        } else {
            if (isPractise) {
                tvVideoTitle.text = item.materials!![0].materialName
                tvVideoTitle.setTextColor(Color.parseColor("#333333"))
            } else {
                if ("2" == item.calculateType) {

                    tvVideoTitle.text = SpanUtils().append("试听课 ").setForegroundColor(Color.parseColor("#D94348")).setBold().append(item.materials!![0].materialName).setForegroundColor(Color.parseColor("#333333")).setBold().create()
                } else {
                    tvVideoTitle.text = item.materials!![0].materialName
                    tvVideoTitle.setTextColor(Color.parseColor("#333333"))
                }

            }
            // Unselected rows always reset the visibility, icon, colors and label, because a
            // recycled view may still carry a selected row's styling.
            playImg.visibility = View.VISIBLE
            playImg.setImageResource(R.drawable.ic_stop_un_select)
            tv_video_course_detail_desc_item.setTextColor(Color.parseColor("#333333"))
            tvPlayState.setTextColor(Color.parseColor("#333333"))
            tvPlayState.text = "播放"
            iv_video_course_detail_desc_item.setImageResource(R.drawable.ic_video_palyer_desc_un_select)
        }

        // Runs after selection styling, so a "1" row outside practice mode is greyed out even when
        // it is selected. The else branch resets the icon to GONE for recycled views.
        if ("1" == item.calculateType && !isPractise) {
            tvVideoTitle.setTextColor(Color.parseColor("#333333"))
            lockImg.visibility = View.VISIBLE
            playImg.setImageResource(R.drawable.ic_stop_un_select)
            playImg.visibility = View.VISIBLE
            tv_video_course_detail_desc_item.setTextColor(Color.parseColor("#333333"))
            tvPlayState.setTextColor(Color.parseColor("#333333"))
            iv_video_course_detail_desc_item.setImageResource(R.drawable.ic_video_palyer_desc_un_select)

        } else {
            lockImg.visibility = View.GONE
        }

        // Rows with calculateType "2", and all rows when isBeforeClasses is true, hide the
        // description entry.
        if ("2" == item.calculateType || isBeforeClasses) {
            descLayout?.visibility = View.GONE
        } else {
            descLayout?.visibility = View.VISIBLE
        }

        // The listener is set or cleared on every bind so that a recycled row never keeps a
        // listener that captured another item.
        if (isPractise) {
            descLayout?.setOnClickListener {
                // Does nothing if no current course is set. Otherwise it merges the item's name
                // and id with the current course's fields and writes the payload to MMKV before
                // starting navigation.
                if (AppConfig.currentVideoCourse != null) {
                    val objectJson = JSONObject()
                    objectJson.put("coursewareName", item.coursewareName)
                    objectJson.put("appFunctionName", AppConfig.currentVideoCourse.appFunctionName)
                    objectJson.put("appFunction", AppConfig.currentVideoCourse.appFunction)
                    objectJson.put("productId", AppConfig.currentVideoCourse.productId)
                    objectJson.put("coursewareId", item.id)
                    objectJson.put("courseId", AppConfig.currentVideoCourse.courseId)
                    MMKVUtils.getInstance().encode("pushExamVideoBean", objectJson.toString())
                    FlutterHelp.gotoFlutter(context, FlutterRoutes.PRACTICE_AFTER_CLASS)
                }
            }
        } else {
            descLayout?.setOnClickListener(null)
        }

    }
}
