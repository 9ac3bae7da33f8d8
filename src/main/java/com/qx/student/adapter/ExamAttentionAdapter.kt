/*
 * Binds each ExamAttentionBean to a row with a title and an icon.
 */
package com.qx.student.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qx.student.R
import com.qx.student.bean.ExamAttentionBean

class ExamAttentionAdapter : BaseQuickAdapter<ExamAttentionBean, BaseViewHolder>(R.layout.item_exam_attention) {
    override fun convert(holder: BaseViewHolder, item: ExamAttentionBean) {
        holder.apply {
            setText(R.id.item_exam_subject_title,item.name)
            // iconUrl is passed to setImageResource, so it must hold a drawable resource id rather
            // than a URL.
            setImageResource(R.id.item_exam_subject_icon,item.iconUrl)
        }
    }

}
