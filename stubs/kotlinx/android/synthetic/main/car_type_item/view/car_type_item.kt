// Stand-in for the synthetic view properties that the retired Kotlin Android Extensions plugin
// generated from res/layout/car_type_item.xml: one property for each view id, a findViewById on the view.
package kotlinx.android.synthetic.main.car_type_item.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.qx.student.R

val View.iv_car_type_item: ImageView get() = findViewById<ImageView>(R.id.iv_car_type_item)!!
val View.tv_car_type_item_name: TextView get() = findViewById<TextView>(R.id.tv_car_type_item_name)!!
val View.tv_car_type_item: TextView get() = findViewById<TextView>(R.id.tv_car_type_item)!!
val View.iv_car_type_item_selected: ImageView get() = findViewById<ImageView>(R.id.iv_car_type_item_selected)!!
