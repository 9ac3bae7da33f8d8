/*
 * Builds one row per activity goal with its title, a lock icon shown only when isLock is true, and
 * a status label. The row background depends on list position. Views are found by id on every
 * bind, and each field is set in both branches so recycled rows stay consistent.
 */
package app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qx.student.R
import com.qx.student.bean.OldWithNewTitle

class NewerActivityAdapter :BaseQuickAdapter<OldWithNewTitle,BaseViewHolder>(R.layout.newer_activity_item) {
    override fun convert(helper: BaseViewHolder, item: OldWithNewTitle) {
        val itemView = helper.itemView
        itemView.findViewById<TextView>(R.id.tv_newer_item_title).text = item.title
        if (item.isLock) {
            itemView.findViewById<ImageView>(R.id.iv_newer_lock).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.iv_newer_lock).visibility = View.GONE
        }
        // 0 maps to "未开始" (not started), 1 to "未达标" (not met) and 2 to "已达标" (met). Any other
        // value leaves the text unchanged, so a recycled row keeps the previous status.
        when(item.goalStatus){
            0 -> {
                itemView.findViewById<TextView>(R.id.tv_newer_item_status).text = "未开始"
            }

            1 -> {
                itemView.findViewById<TextView>(R.id.tv_newer_item_status).text = "未达标"
            }

            2 -> {
                itemView.findViewById<TextView>(R.id.tv_newer_item_status).text = "已达标"
            }
        }
        // Positions 0, 1 and 2 each get their own background, and every position from 3 onward
        // shares the before-exam background. For example, position 5 gets
        // bg_shape_newer_before_exam.
        if (helper.adapterPosition==0) {
            itemView.findViewById<ConstraintLayout>(R.id.cl_newer_activity_item)
                .background = itemView.resources.getDrawable(
                R.drawable.bg_shape_newer_five_hundred,
                itemView.context.theme
            )
        } else if(helper.adapterPosition==1){
            itemView.findViewById<ConstraintLayout>(R.id.cl_newer_activity_item)
                .background = itemView.resources.getDrawable(
                R.drawable.bg_shape_newer_actual_combat,
                itemView.context.theme
            )
        } else if(helper.adapterPosition==2){
            itemView.findViewById<ConstraintLayout>(R.id.cl_newer_activity_item)
                .background = itemView.resources.getDrawable(
                R.drawable.bg_shape_newer_real_exam,
                itemView.context.theme
            )
        } else {
            itemView.findViewById<ConstraintLayout>(R.id.cl_newer_activity_item)
                .background = itemView.resources.getDrawable(
                R.drawable.bg_shape_newer_before_exam,
                itemView.context.theme
            )
        }
    }
}
