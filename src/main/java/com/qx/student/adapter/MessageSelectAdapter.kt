/*
 * Shows a list of strings as single-choice options: the row at selectedPosition gets the selected
 * icon and all others get the unselected icon, while setSelectedPosition moves the choice and
 * rebinds all rows.
 */
package com.qx.student.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qx.student.R
import kotlinx.android.synthetic.main.message_select_item.view.*

class MessageSelectAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.message_select_item)
{

    // Starts at 0, so the first option is selected by default.
    private var selectedPosition: Int = 0

    override fun convert(holder: BaseViewHolder, item: String) {
        with(holder.itemView)
        {
            if (holder.adapterPosition == selectedPosition)
            {
                iv_fault_practice_select.setImageResource(R.drawable.ic_fault_practice_select)
            } else {
                iv_fault_practice_select.setImageResource(R.drawable.ic_fault_practice_un_select)
            }
            tv_fault_practice_select.text = item
        }
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }
}
