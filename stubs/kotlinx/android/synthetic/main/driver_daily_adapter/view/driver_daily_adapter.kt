// Stand-in for the synthetic view properties that the retired Kotlin Android Extensions plugin
// generated from res/layout/driver_daily_adapter.xml: one property for each view id, a findViewById on the view.
package kotlinx.android.synthetic.main.driver_daily_adapter.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qx.student.R

val View.rv_driver_daily_item: RecyclerView get() = findViewById<RecyclerView>(R.id.rv_driver_daily_item)!!
val View.tv_driver_daily_data: TextView get() = findViewById<TextView>(R.id.tv_driver_daily_data)!!
