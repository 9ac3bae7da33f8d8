/*
 * Shows single-layout car-type rows with an image, a name and a tick that appears only on the row
 * at selectedPosition; changing selectedPosition redraws all rows.
 */
package app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qx.student.R
import com.qx.student.bean.CarTypeWrjBean

class CarTypeWrjAdapter(data: MutableList<CarTypeWrjBean>) :
    BaseMultiItemQuickAdapter<CarTypeWrjBean, BaseViewHolder>(data) {

    /**
     * Starts at 0, so the first row is marked before any choice is made; the setter calls
     * notifyDataSetChanged.
     */
    var selectedPosition = 0
        set(value)  {
            field = value
            notifyDataSetChanged()
        }

    init {
        // Only item type 0 has a layout registered here.
        addItemType(0,R.layout.car_type_item_wrj)
    }
    override fun convert(holder: BaseViewHolder, item: CarTypeWrjBean) {
        val view = holder.itemView
        view.findViewById<ImageView>(R.id.iv_car_type_item).setImageResource(item.imgRes)
        view.findViewById<TextView>(R.id.tv_car_type_item_name).text = item.carType
        view.isSelected = selectedPosition == holder.adapterPosition
        view.findViewById<ImageView>(R.id.iv_car_type_item_selected).visibility = if (view.isSelected) View.VISIBLE else View.GONE
    }

}
