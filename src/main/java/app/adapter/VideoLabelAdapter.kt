/*
 * Binds each string directly as the text of one label row.
 */
package app.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qx.student.R

class VideoLabelAdapter : BaseQuickAdapter<String,BaseViewHolder> (R.layout.video_course_label){
    override fun convert(helper: BaseViewHolder, item: String) {
        val view = helper.getView<TextView>(R.id.tv_video_course_label)
        view.text = item
    }
}
