// Stand-in for the synthetic view properties that the retired Kotlin Android Extensions plugin
// generated from res/layout/newer_activity_item.xml: one property for each view id, a findViewById on the view.
package kotlinx.android.synthetic.main.newer_activity_item.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.qx.student.R

val View.tv_newer_item_title: TextView get() = findViewById<TextView>(R.id.tv_newer_item_title)!!
val View.iv_newer_lock: ImageView get() = findViewById<ImageView>(R.id.iv_newer_lock)!!
val View.tv_newer_item_status: TextView get() = findViewById<TextView>(R.id.tv_newer_item_status)!!
val View.cl_newer_activity_item: ConstraintLayout get() = findViewById<ConstraintLayout>(R.id.cl_newer_activity_item)!!
