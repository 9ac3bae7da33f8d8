/*
 * Lays out car-type beans as a grid of name cells (item type 0) mixed with description rows (item
 * type 1). A name cell with a blank name is hidden, and the cell at selectedPosition is marked
 * selected. Among the description rows, only the one at the position computed from
 * selectedPosition is shown, and it holds its own bean's carTypeDesc. A selectedPosition of -1
 * hides every description row, and setting selectedPosition rebinds all rows.
 */
package app.adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qx.student.R
import com.qx.student.bean.CarTypeZgzBean
import app.util.AppUtils

class CarTypeZgzAdapter(data: MutableList<CarTypeZgzBean>) :
    BaseMultiItemQuickAdapter<CarTypeZgzBean, BaseViewHolder>(data) {

    var selectedPosition = 0
        set(value)  {
            field = value
            notifyDataSetChanged()
        }

    init {
        addItemType(0,R.layout.car_type_item_zgz)
        addItemType(1,R.layout.car_type_item_zgz_desc)
    }
    override fun convert(holder: BaseViewHolder, item: CarTypeZgzBean) {
        val view = holder.itemView
        if(holder.itemViewType == 0){
            view.findViewById<TextView>(R.id.tv_car_type_item_name).text = item.carType
            if (AppUtils.isBlank(item.carType)){
                view.findViewById<ConstraintLayout>(R.id.cl_car_type_item_zgz).visibility = View.GONE
            }else{
                view.findViewById<ConstraintLayout>(R.id.cl_car_type_item_zgz).visibility = View.VISIBLE
            }
            view.isSelected = selectedPosition == holder.adapterPosition
        }else{
            if(selectedPosition == -1){
                view.findViewById<ConstraintLayout>(R.id.cl_car_type_item_zgz_desc).visibility = View.GONE
            }else{
                // 描述项位于选中项所在行（每行4个）之后
                val position = (selectedPosition/4)*4 + 3
                // Example: selectedPosition 5 gives 5/4 = 1, then 1*4+3 = 7, so only the row at
                // position 7 shows; any selection from 0 to 3 gives 3.
                if(holder.adapterPosition == position){
                    view.findViewById<ConstraintLayout>(R.id.cl_car_type_item_zgz_desc).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_car_type_item_name_desc).text = item.carTypeDesc
                }else{
                    view.findViewById<ConstraintLayout>(R.id.cl_car_type_item_zgz_desc).visibility = View.GONE
                }
            }
        }
    }

}
