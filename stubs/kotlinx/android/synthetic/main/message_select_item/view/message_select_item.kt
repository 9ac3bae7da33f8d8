// Stand-in for the synthetic view properties that the retired Kotlin Android Extensions plugin
// generated from res/layout/message_select_item.xml: one property for each view id, a findViewById on the view.
package kotlinx.android.synthetic.main.message_select_item.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.qx.student.R

val View.iv_fault_practice_select: ImageView get() = findViewById<ImageView>(R.id.iv_fault_practice_select)!!
val View.tv_fault_practice_select: TextView get() = findViewById<TextView>(R.id.tv_fault_practice_select)!!
