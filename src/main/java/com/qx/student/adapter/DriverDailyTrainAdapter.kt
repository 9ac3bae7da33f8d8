/*
 * Fills one row per SubjectDTO of a training entry with its trainName, its trainTimes count and
 * its trainDuration; each TextView is looked up by id and skipped if the layout lacks it.
 */
package com.qx.student.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qx.student.R
import com.qx.student.bean.DriverDailyBean
import com.qx.student.utils.TimeUtils

class DriverDailyTrainAdapter :
    BaseQuickAdapter<DriverDailyBean.TimeDTO.SubjectDTO, BaseViewHolder>(R.layout.driver_daily_train_item) {

    override fun convert(holder: BaseViewHolder, item: DriverDailyBean.TimeDTO.SubjectDTO) {
        holder.itemView.findViewById<TextView>(R.id.tv_daily_train_item_type)?.run {
            text = item.trainName
        }
        holder.itemView.findViewById<TextView>(R.id.tv_daily_train_num)?.run {
            text = item.trainTimes.toString()
        }
        holder.itemView.findViewById<TextView>(R.id.tv_daily_train_time)?.run {
            // Multiplies by 60 and then by 1000, so a trainDuration of 5 is passed to
            // TimeUtils.stringForTime as 300000L.
            text = TimeUtils.stringForTime(item.trainDuration.toInt() * 60 * 1000L)
        }
    }
}
