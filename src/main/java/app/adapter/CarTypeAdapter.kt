/*
 * Binds car-type beans into a multi-type list where only one row is selected. Each bean's item
 * type picks one of the two layouts registered in init. convert fills the image, name and drive
 * type, then marks the row whose adapter position equals selectedPosition. Setting
 * selectedPosition rebinds every row, and -1 leaves no row marked.
 */
package app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qx.student.R
import com.qx.student.bean.CarTypeBean

class CarTypeAdapter(data: MutableList<CarTypeBean>) :
    BaseMultiItemQuickAdapter<CarTypeBean, BaseViewHolder>(data) {

    /**
     * Index of the marked row, starting at the first row; the setter redraws all rows so both the
     * old and the new selection update.
     */
    var selectedPosition = 0
        set(value)  {
            field = value
            notifyDataSetChanged()
        }

    init {
        addItemType(0,R.layout.car_type_item_horizontal)
        addItemType(1,R.layout.car_type_item)
    }
    override fun convert(holder: BaseViewHolder, item: CarTypeBean) {
        val view = holder.itemView
        view.findViewById<ImageView>(R.id.iv_car_type_item).setImageResource(item.imgRes)
        view.findViewById<TextView>(R.id.tv_car_type_item_name).text = item.carType
        view.findViewById<TextView>(R.id.tv_car_type_item).text = item.driveType
        view.isSelected = selectedPosition == holder.adapterPosition
        view.findViewById<ImageView>(R.id.iv_car_type_item_selected).visibility = if (view.isSelected) View.VISIBLE else View.GONE
        // Recycled views may still hold the tick image from an earlier selected row, so unselected
        // rows drop it.
        if(!view.isSelected){
            view.findViewById<ImageView>(R.id.iv_car_type_item_selected).setImageDrawable(null)
        }
        if (selectedPosition == -1) {
            view.findViewById<ImageView>(R.id.iv_car_type_item_selected).setImageDrawable(null)
            view.findViewById<ImageView>(R.id.iv_car_type_item_selected).visibility = View.GONE
        }
    }

}
