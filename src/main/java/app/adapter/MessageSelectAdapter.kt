/*
 * Shows a list of plain strings, each with a selected or unselected icon depending on whether its
 * position equals selectedPosition; the setter redraws all rows.
 */
package app.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qx.student.R

class MessageSelectAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.message_select_item) {

    var selectedPosition = 0
        set(value)  {
            field = value
            notifyDataSetChanged()
        }


    override fun convert(holder: BaseViewHolder, item: String) {
        val view = holder.itemView
        // Each branch sets an image, so recycled rows never keep a stale icon.
        if (holder.adapterPosition == selectedPosition){
            view.findViewById<ImageView>(R.id.iv_fault_practice_select).setImageResource(R.drawable.ic_fault_practice_select)
        }else{
            view.findViewById<ImageView>(R.id.iv_fault_practice_select).setImageResource(R.drawable.ic_fault_practice_un_select)
        }
        view.findViewById<TextView>(R.id.tv_fault_practice_select).text = item

    }
}
