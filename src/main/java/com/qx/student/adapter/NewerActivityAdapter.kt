/*
 * Binds OldWithNewTitle rows with a title, a lock icon shown only when isLock is true, a status
 * text mapped from goalStatus and a background picked by the row's position. Rows 0, 1 and 2 each
 * get their own background drawable, and every later row shares bg_shape_newer_before_exam, so the
 * look depends on list order rather than on the item.
 */
package com.qx.student.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qx.student.R
import com.qx.student.bean.OldWithNewTitle
import kotlinx.android.synthetic.main.newer_activity_item.view.*

class NewerActivityAdapter : BaseQuickAdapter<OldWithNewTitle, BaseViewHolder>(R.layout.newer_activity_item) {

    override fun convert(holder: BaseViewHolder, item: OldWithNewTitle) {
        with(holder.itemView)
        {
            tv_newer_item_title.text = item.title

            if (item.isLock) iv_newer_lock.visibility = View.VISIBLE else iv_newer_lock.visibility =
                View.GONE

            // Only goalStatus values 0, 1 and 2 set a text; any other value leaves whatever the
            // view already shows, which for a recycled view is the previous row's status.
            when (item.goalStatus) {

                0 -> tv_newer_item_status.text = "未开始"
                1 -> tv_newer_item_status.text = "未达标"
                2 -> tv_newer_item_status.text = "已达标"
            }

            if (holder.adapterPosition == 0) {
                cl_newer_activity_item.background = resources.getDrawable(
                    R.drawable.bg_shape_newer_five_hundred,
                    context.theme
                )
            } else if (holder.adapterPosition == 1) {
                cl_newer_activity_item.background = resources.getDrawable(
                    R.drawable.bg_shape_newer_actual_combat,
                    context.theme
                )
            } else if (holder.adapterPosition == 2) {
                cl_newer_activity_item.background = resources.getDrawable(
                    R.drawable.bg_shape_newer_real_exam,
                    context.theme
                )
            } else {
                cl_newer_activity_item.background = resources.getDrawable(
                    R.drawable.bg_shape_newer_before_exam,
                    context.theme
                )
            }

        }
    }

}
