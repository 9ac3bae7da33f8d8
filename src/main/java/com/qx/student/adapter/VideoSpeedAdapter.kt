/*
 * Lists playback speed labels, gives each row a height derived from the screen width, and colors
 * the row at selectIndex. selectIndex can be changed with a refresh or silently, which lets a
 * caller record a choice without redrawing.
 */
package com.qx.student.adapter

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qx.student.R

import app.util.ScreenUtils

class VideoSpeedAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.video_speed_item) {
    /**
     * Default 3 highlights the fourth entry in the list.
     */
    private var selectIndex = 3

    override fun convert(holder: BaseViewHolder, item: String) {
        //根据屏幕宽度动态计算高度
        val layoutParams = holder.itemView.layoutParams
        // Rows with no layout params are left at their layout height.
        if (layoutParams != null) {
            // Example: a 1080-pixel-wide screen gives each row a height of 216 pixels.
            layoutParams.height = ScreenUtils.getScreenWidth(context) / 5
            holder.itemView.layoutParams = layoutParams
        }

        val tvSpeedItem = holder.getView<TextView>(R.id.tv_speed_item)
        tvSpeedItem.text = item
        if (holder.adapterPosition == selectIndex) {
            tvSpeedItem.setTextColor(Color.parseColor("#FB411A"))
        } else {
            tvSpeedItem.setTextColor(Color.parseColor("#000000"))
        }
    }

    fun getSelectIndex(): Int {
        return selectIndex
    }

    fun setSelectIndex(selectIndex: Int) {
        this.selectIndex = selectIndex
        notifyDataSetChanged()
    }

    /**
     * Does not call notifyDataSetChanged, so rows keep their old colors until the next rebind.
     */
    fun setSelectIndexSilently(selectIndex: Int) {
        this.selectIndex = selectIndex
    }
}
