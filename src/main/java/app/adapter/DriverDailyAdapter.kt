/*
 * Renders one card per training day, each with a date header and a nested vertical list. For every
 * bound row, convert builds a fresh DriverDailyMultiAdapter from that day's time entries. Only the
 * first row also gets the shared ad entry. trainDate is reformatted through TimeUtils for the
 * header.
 */
package app.adapter

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qx.student.R
import com.qx.student.bean.DriverDailyBean
import com.qx.student.bean.InformationAdBean
import com.qx.student.utils.TimeUtils

class DriverDailyAdapter :
    BaseQuickAdapter<DriverDailyBean, BaseViewHolder>(R.layout.driver_daily_adapter) {

    /**
     * Reassigned on every convert, so it refers to the nested adapter of the most recently bound
     * row, not one per day.
     */
    lateinit var driverDailyItemAdapter: DriverDailyMultiAdapter

    /**
     * Holds the single ad entry added in init; buildItemList inserts this same list into the first
     * row.
     */
    var adBeans: MutableList<InformationAdBean> = mutableListOf()

    init {
        adBeans.add(0, InformationAdBean(1))
    }

    override fun convert(holder: BaseViewHolder, item: DriverDailyBean) {
        driverDailyItemAdapter = DriverDailyMultiAdapter(mutableListOf())
        val rvDailyItem = holder.itemView.findViewById<RecyclerView>(R.id.rv_driver_daily_item)
        rvDailyItem.layoutManager = LinearLayoutManager(rvDailyItem.context,RecyclerView.VERTICAL,false)
        rvDailyItem.adapter = driverDailyItemAdapter
        driverDailyItemAdapter.setList(buildItemList(holder,item))
        holder.itemView.findViewById<TextView>(R.id.tv_driver_daily_data).text = TimeUtils.getStringByFormat(item.trainDate, TimeUtils.dateFormatYMD, TimeUtils.dateFormatYMofChinese)
    }
    // 第一项时在索引1处插入广告项
    private fun buildItemList(helper: BaseViewHolder, item: DriverDailyBean): MutableList<MultiItemEntity> {
        val itemList = mutableListOf<MultiItemEntity>()
        val timeList = item.time
        itemList.addAll(timeList)
        // Index 1 needs at least one time entry; with an empty list the ad goes at index 0.
        if(helper.adapterPosition == 0){
            itemList.addAll(minOf(1, itemList.size), adBeans)
        }
        // Example: three time entries on row 0 give entry, ad, entry, entry; every other row gets
        // only its own entries.
        return itemList
    }
}
