/*
 * Loads each video course cover into a row with Glide, using a banner drawable both while loading
 * and on failure.
 */
package app.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qx.student.R
import com.qx.student.bean.VideoCourseBean
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class VideoCourseAdapter :
    BaseQuickAdapter<VideoCourseBean, BaseViewHolder>(R.layout.video_course_item) {
    override fun convert(helper: BaseViewHolder, item: VideoCourseBean) {
        val view = helper.getView<ImageView>(R.id.iv_video_course_item)
        // DiskCacheStrategy.RESOURCE caches only the decoded, transformed image, not the original
        // download. RoundedCorners(40) uses a radius of 40 pixels, applied as a bitmap transform.
        Glide.with(context)
            .load(item.imgurl)
            .placeholder(R.drawable.ic_bg_banner)
            .error(R.drawable.ic_bg_banner)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(40)))
            .into(view)
    }

}
