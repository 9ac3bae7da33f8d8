/*
 * Lists speed labels and colours the row at selectedPosition apart from the rest.
 * setSelectedPosition changes the choice and redraws all rows. setSelectedPositionSilently only
 * stores the index, so colours change at the next rebind.
 */
package app.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qx.student.R

/**
 * 竖屏速度适配器
 *
 */
class PortraitSpeedAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.video_speed_portrait_item) {
    /**
     * Position 3 is marked before any call; with fewer than four labels, no row matches.
     */
    private var selectedPosition = 3 // 默认选中position=3

    override fun convert(holder: BaseViewHolder, item: String) {
        val tvSpeedItem = holder.getView<TextView>(R.id.tv_speed_item)
        if (holder.adapterPosition == selectedPosition) {
            tvSpeedItem.setTextColor(Color.parseColor("#FB411A"))
        } else {
            tvSpeedItem.setTextColor(Color.parseColor("#000000"))
        }
        tvSpeedItem.text = item
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
        notifyDataSetChanged();
    }

    /**
     * 不刷新地更新选中项
     */
    fun setSelectedPositionSilently(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }
}
