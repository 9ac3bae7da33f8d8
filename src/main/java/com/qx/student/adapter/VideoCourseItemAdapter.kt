/*
 * Shows one cover image per VideoCourseBean by loading imgurl with Glide into a rounded-corner
 * ImageView, and falls back to the banner drawable while loading or on failure.
 */
package com.qx.student.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qx.student.R
import com.qx.student.bean.VideoCourseBean

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class VideoCourseItemAdapter :
    BaseQuickAdapter<VideoCourseBean, BaseViewHolder>(R.layout.video_course_item) {
    override fun convert(helper: BaseViewHolder, item: VideoCourseBean) {
        val imgView = helper.getView<ImageView>(R.id.iv_video_course_item)

        // RoundedCorners(40) clips with a 40-pixel radius. DiskCacheStrategy.RESOURCE caches the
        // decoded, transformed image, so a repeat load skips the rounding step.
        Glide.with(context)
            .load(item.imgurl)
            .placeholder(R.drawable.ic_bg_banner)
            .error(R.drawable.ic_bg_banner)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(40)))
            .into(imgView)
    }
}
