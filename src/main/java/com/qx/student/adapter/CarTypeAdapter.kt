/*
 * Shows a list of CarTypeBean rows (image, carType, driveType) and marks one row as selected
 * through the item view's selected state; setSelectedPosition moves the mark and rebinds every
 * row.
 */
package com.qx.student.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qx.student.R
import com.qx.student.bean.CarTypeBean
import kotlinx.android.synthetic.main.car_type_item.view.*

class CarTypeAdapter : BaseQuickAdapter<CarTypeBean, BaseViewHolder>(R.layout.car_type_item) {

    // Starts at 0, so the first row is selected before any call to setSelectedPosition.
    private var selectedPosition: Int = 0

    override fun convert(holder: BaseViewHolder, item: CarTypeBean) {
        with(holder.itemView)
        {
            iv_car_type_item.setImageResource(item.imgRes)
            tv_car_type_item_name.text = item.carType
            tv_car_type_item.text = item.driveType
            isSelected = selectedPosition == holder.adapterPosition
        }
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    fun setSelectedPosition(position: Int)
    {
        selectedPosition = position
        notifyDataSetChanged()
    }
}
