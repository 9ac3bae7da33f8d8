/*
 * Portrait counterpart of VideoSpeedAdapter: it colors the row at selectIndex but keeps the
 * layout's own row height instead of deriving one from the screen width.
 */
package com.qx.student.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qx.student.R

class VideoSpeedPortraitAdapter: BaseQuickAdapter<String, BaseViewHolder>(R.layout.video_speed_portrait_item) {
    /**
     * Default 3 highlights the fourth entry.
     */
    private var selectIndex = 3

    override fun convert(holder: BaseViewHolder, item: String) {
        val tvSpeedItem = holder.getView<TextView>(R.id.tv_speed_item)
        if (holder.adapterPosition == selectIndex) {
            tvSpeedItem.setTextColor(Color.parseColor("#FB411A"))
        } else {
            tvSpeedItem.setTextColor(Color.parseColor("#000000"))
        }
        tvSpeedItem.text = item
    }

    fun getSelectIndex(): Int {
        return selectIndex
    }

    fun setSelectIndex(selectIndex: Int) {
        this.selectIndex = selectIndex
        notifyDataSetChanged()
    }

    /**
     * Updates the index without a refresh, so colors change only on the next bind.
     */
    fun setSelectIndexSilently(selectIndex: Int) {
        this.selectIndex = selectIndex
    }
}
