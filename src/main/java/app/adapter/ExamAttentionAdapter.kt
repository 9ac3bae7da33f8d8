/*
 * Shows each exam-attention entry as a title and an icon; iconUrl goes to setImageResource, so it
 * must hold a drawable resource id.
 */
package app.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qx.student.R
import com.qx.student.bean.ExamAttentionBean

class ExamAttentionAdapter : BaseQuickAdapter<ExamAttentionBean, BaseViewHolder>(R.layout.item_exam_attention) {
    override fun convert(holder: BaseViewHolder, item: ExamAttentionBean) {
        holder.setText(R.id.item_exam_subject_title, item.name)
        holder.setImageResource(R.id.item_exam_subject_icon, item.iconUrl)
    }
}
