/*
 * Binds each Photos record to a row that shows its orderCode and collectTime as given, with no
 * formatting.
 */
package app.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qx.student.R
import com.qx.student.bean.Photos

class PhotoRecordAdapter: BaseQuickAdapter<Photos, BaseViewHolder>(R.layout.ketang_photo_record_item)  {

    override fun convert(holder: BaseViewHolder, item: Photos) {
        val tv_index = holder.getView<TextView>(R.id.tv_index)
        val tv_photo_time = holder.getView<TextView>(R.id.tv_photo_time)
        tv_index.text = item.orderCode
        tv_photo_time.text = item.collectTime
    }
}
