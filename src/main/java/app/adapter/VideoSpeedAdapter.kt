/*
 * Lists playback speed labels in rows whose height is tied to the screen width, with the row at
 * selectedPosition coloured apart from the rest. Of the two setters, setSelectedPosition redraws
 * all rows, while setSelectedPositionSilently only stores the index.
 */
package app.adapter

import android.graphics.Color
import android.widget.TextView
import app.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qx.student.R

/**
 * 播放速度适配器
 *
 */
class VideoSpeedAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.video_speed_item) {
    private var selectedPosition = 3 // 默认选中position=3

    override fun convert(holder: BaseViewHolder, item: String) {
        val params = holder.itemView.layoutParams
        if (params != null) {
            // Each row is one fifth of the screen width tall; a 1080 px wide screen gives 216 px.
            // Rows without layout params keep their layout height.
            params.height = ScreenUtils.getScreenWidth(context) / 5
            holder.itemView.layoutParams = params
        }
        val tvSpeedItem = holder.getView<TextView>(R.id.tv_speed_item)
        tvSpeedItem.text = item
        if (holder.adapterPosition == selectedPosition) {
            tvSpeedItem.setTextColor(Color.parseColor("#FB411A"))
        } else {
            tvSpeedItem.setTextColor(Color.parseColor("#000000"))
        }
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
