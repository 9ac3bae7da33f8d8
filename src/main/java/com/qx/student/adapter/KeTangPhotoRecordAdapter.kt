/*
 * Lists photo records, one row per Photos item, showing its orderCode in the index view and its
 * collectTime in the time view.
 */
package com.qx.student.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qx.student.R
import com.qx.student.bean.Photos

class KeTangPhotoRecordAdapter : BaseQuickAdapter<Photos, BaseViewHolder>(R.layout.ketang_photo_record_item)
{
    override fun convert(holder: BaseViewHolder, item: Photos) {
        val tvIndex = holder.getView<TextView>(R.id.tv_index)
        val tvPhotoTime = holder.getView<TextView>(R.id.tv_photo_time)
        tvIndex.text = item.orderCode
        tvPhotoTime.text = item.collectTime
    }
}
