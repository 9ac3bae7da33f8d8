/*
 * Renders one card per DriverDailyBean training day, with the date header reformatted through
 * TimeUtils. Each card hosts a nested RecyclerView whose DriverDailyItemAdapter receives the day's
 * time entries. Only the card at adapter position 0 also gets the shared ad entry inserted, so the
 * ad appears once, inside the first day.
 */
package com.qx.student.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qx.student.R
import com.qx.student.bean.DriverDailyBean
import com.qx.student.bean.InformationAdBean
import com.qx.student.utils.TimeUtils
import kotlinx.android.synthetic.main.driver_daily_adapter.view.*

class DriverDailyAdapter : BaseQuickAdapter<DriverDailyBean, BaseViewHolder>(R.layout.driver_daily_adapter) {

    // Replaced on every convert call, so it refers to the inner adapter of the most recently bound
    // card, not to any particular day.
    lateinit var driverDailyItemAdapter: DriverDailyItemAdapter

    // The same ad entry is reused for the first card, and its item type must match
    // DriverDailyItemAdapter.TYPE_AD for the ad layout to be used.
    private var informationAdList: MutableList<InformationAdBean> =
        ArrayList<InformationAdBean>().apply {
            add(0, InformationAdBean(1))
        }

    override fun convert(holder: BaseViewHolder, item: DriverDailyBean) {
        // A fresh inner adapter and layout manager are created on each bind, so a recycled card
        // does not show the previous day's entries.
        driverDailyItemAdapter = DriverDailyItemAdapter(ArrayList())
        val rvDailyItem = holder.itemView.findViewById<RecyclerView>(R.id.rv_driver_daily_item)
        with(rvDailyItem) {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = driverDailyItemAdapter
        }
        var list: List<MultiItemEntity> = buildItemList(holder, item)
        driverDailyItemAdapter.setList(list)

        with(holder.itemView)
        {
            tv_driver_daily_data.text = TimeUtils.getStringByFormat(
                item.trainDate,
                TimeUtils.dateFormatYMD,
                TimeUtils.dateFormatYMofChinese
            )
        }
    }

    private fun buildItemList(
        holder: BaseViewHolder,
        item: DriverDailyBean
    ): List<MultiItemEntity> {
        val list = ArrayList<MultiItemEntity>()
        list.addAll(item.time)
        // Index 1 puts the ad after the first training entry; if item.time is empty, the ad
        // goes at index 0.
        if (holder.adapterPosition == 0) list.addAll(minOf(1, list.size), informationAdList)
        return list
    }
}
