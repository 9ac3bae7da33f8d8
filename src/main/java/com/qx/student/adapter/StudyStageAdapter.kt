/*
 * Shows StudyStageBean rows with an image and a subject name and marks the chosen row through the
 * item view's selected state; setSelectedPosition moves the mark and rebinds every row.
 */
package com.qx.student.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qx.student.R
import com.qx.student.bean.StudyStageBean
import kotlinx.android.synthetic.main.study_stage_item.view.*

class StudyStageAdapter : BaseQuickAdapter<StudyStageBean, BaseViewHolder>(R.layout.study_stage_item) {

    // Starts at -1, which matches no bound row, so nothing is selected until setSelectedPosition
    // is called.
    private var selectedPosition: Int = -1

    override fun convert(holder: BaseViewHolder, item: StudyStageBean) {
        with(holder.itemView)
        {
            iv_study_stage_item.setImageResource(item.imgRes)
            tv_study_stage_item_name.text = item.subjectName
            isSelected = selectedPosition == holder.adapterPosition
        }
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    fun setSelectedPosition(position: Int)
    {
        selectedPosition = position
        notifyDataSetChanged()
    }
}
