/*
 * Lists exam room titles as single-choice options: convert gives the row at selectedPosition the
 * selected text color and the bg_shape_ff5c5c_8 background, gives all other rows the plain style,
 * and setSelectedPosition changes the choice.
 */
package com.qx.student.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qx.student.R
import com.qx.student.bean.ExamRealZoneVideoVOListBean
import kotlinx.android.synthetic.main.choose_exam_room_item.view.*

class ChooseExamRoomAdapter : BaseQuickAdapter<ExamRealZoneVideoVOListBean, BaseViewHolder>(R.layout.choose_exam_room_item)
{

    private var selectedPosition: Int = 0

    override fun convert(holder: BaseViewHolder, item: ExamRealZoneVideoVOListBean) {
        with(holder.itemView)
        {
            tv_choose_exam_room_item.text = item.title
            // Both branches set the text color and the background, so a recycled view never keeps
            // the previous row's highlighted style.
            if (holder.adapterPosition == selectedPosition)
            {
                tv_choose_exam_room_item.setTextColor(Color.parseColor("#FFFFFF"))
                tv_choose_exam_room_item.setBackgroundResource(R.drawable.bg_shape_ff5c5c_8)
            } else {
                tv_choose_exam_room_item.setTextColor(Color.parseColor("#4D4D4D"))
                tv_choose_exam_room_item.setBackgroundResource(R.drawable.bg_shape_white_radius8)
            }
        }
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // A full refresh repaints both the old and the new selected row.
        notifyDataSetChanged()
    }
}
