/*
 * Loads each file entry's fileHttpPath into an AutoScaleWidthImageView with Glide, giving one
 * image per row for a material's file list.
 */
package com.qx.student.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qx.student.R
import com.qx.student.bean.MaterialsBean
import com.qx.student.widget.AutoScaleWidthImageView

class VideoCourseImageDetailAdapter: BaseQuickAdapter<MaterialsBean.FileVos, BaseViewHolder>(R.layout.video_course_image_detail) {

    override fun convert(helper: BaseViewHolder, item: MaterialsBean.FileVos) {
        val imgView = helper.getView<AutoScaleWidthImageView>(R.id.iv_image_detail_item)
        Glide.with(context).load(item.fileHttpPath).into(imgView)
    }
}
