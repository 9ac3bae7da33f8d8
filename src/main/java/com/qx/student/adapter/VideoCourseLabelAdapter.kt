/*
 * Puts each label string into a single TextView per row, with no selection or click state.
 */
package com.qx.student.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qx.student.R

class VideoCourseLabelAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.video_course_label) {
    override fun convert(helper: BaseViewHolder, item: String) {
        val tvLabel = helper.getView<TextView>(R.id.tv_video_course_label)
        tvLabel.text = item
    }
}
