/*
 * Renders a row of text tabs in which the tab at selectPosition is drawn with white text on a
 * filled background and every other tab with colored text on a white background.
 */
package com.qx.student.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qx.student.R

class VideoCourseTabAdapter: BaseQuickAdapter<String, BaseViewHolder>(R.layout.video_course_tab_item) {
    /**
     * Starts at 0, so the first tab is highlighted until setSelectPosition is called.
     */
    private var selectPosition = 0
    override fun convert(helper: BaseViewHolder, item: String) {
        val tvTab = helper.getView<TextView>(R.id.tv_video_course_tab_item)
        tvTab.text = item
        if (helper.adapterPosition == selectPosition) {
            tvTab.setTextColor(Color.parseColor("#FFFFFF"))
            tvTab.setBackgroundResource(R.drawable.bg_shape_round16_ff5c5c)
        } else {
            tvTab.setTextColor(Color.parseColor("#FF5C5C"))
            tvTab.setBackgroundResource(R.drawable.bg_shape_round16_white)
        }
    }

    /**
     * Rebinds every tab so that the previously selected one loses its highlight.
     */
    fun setSelectPosition(selectPosition: Int) {
        this.selectPosition = selectPosition
        notifyDataSetChanged()
    }
}
