/*
 * Lists exam rooms by title. The row at selectedPosition gets one text colour and background, and
 * every other row gets the other pair. Setting selectedPosition redraws all rows.
 */
package app.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qx.student.R
import com.qx.student.bean.ExamRealZoneVideoVOListBean

class ExamRoomAdapter :
    BaseQuickAdapter<ExamRealZoneVideoVOListBean, BaseViewHolder>(R.layout.choose_exam_room_item) {

    /**
     * Starts at 0, so the first room is highlighted until a choice is made.
     */
    var selectedPosition = 0
        set(value)  {
            field = value
            notifyDataSetChanged()
        }


    override fun convert(holder: BaseViewHolder, item: ExamRealZoneVideoVOListBean) {
        val view = holder.itemView
        view.findViewById<TextView>(R.id.tv_choose_exam_room_item).text = item.title
        // Both branches set the colour and the background, since a recycled view may still carry
        // the other style.
        if (holder.adapterPosition == selectedPosition){
            view.findViewById<TextView>(R.id.tv_choose_exam_room_item).setTextColor(Color.parseColor("#FFFFFF"))
            view.findViewById<TextView>(R.id.tv_choose_exam_room_item).setBackgroundResource(R.drawable.bg_shape_ff5c5c_8)
        }else{
            view.findViewById<TextView>(R.id.tv_choose_exam_room_item).setTextColor(Color.parseColor("#4D4D4D"))
            view.findViewById<TextView>(R.id.tv_choose_exam_room_item).setBackgroundResource(R.drawable.bg_shape_white_radius8)
        }
    }
}
