/*
 * Fills one row per training subject with its name, its number of sessions and its formatted
 * duration.
 */
package app.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qx.student.R
import com.qx.student.bean.DriverDailyBean
import com.qx.student.utils.TimeUtils

class DailyTrainAdapter :
    BaseQuickAdapter<DriverDailyBean.TimeDTO.SubjectDTO, BaseViewHolder>(R.layout.driver_daily_train_item) {
    override fun convert(helper: BaseViewHolder, item: DriverDailyBean.TimeDTO.SubjectDTO) {
        helper.itemView.findViewById<TextView>(R.id.tv_daily_train_item_type)?.text =
            item.trainName
        helper.itemView.findViewById<TextView>(R.id.tv_daily_train_num)?.text =
            item.trainTimes.toString()
        // trainDuration is treated as minutes and converted to milliseconds, so 5 becomes 5 × 60 ×
        // 1000 = 300000 ms before it is formatted.
        helper.itemView.findViewById<TextView>(R.id.tv_daily_train_time)?.text =
            TimeUtils.stringForTime(item.trainDuration.toInt() * 60 * 1000L)
    }
}
