/*
 * Loads each file's HTTP path into an auto-scaling image view with Glide, one image per row, using
 * the adapter's context.
 */
package app.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qx.student.R
import com.qx.student.bean.MaterialsBean
import com.qx.student.widget.AutoScaleWidthImageView

class ImageDetailAdapter :
    BaseQuickAdapter<MaterialsBean.FileVos, BaseViewHolder>(R.layout.video_course_image_detail) {
    override fun convert(helper: BaseViewHolder, item: MaterialsBean.FileVos) {
        val view = helper.getView<AutoScaleWidthImageView>(R.id.iv_image_detail_item)
        Glide.with(context)
            .load(item.fileHttpPath).into(view)
    }
}
