// Stand-in for the synthetic view properties that the retired Kotlin Android Extensions plugin
// generated from res/layout/choose_exam_room_item.xml: one property for each view id, a findViewById on the view.
package kotlinx.android.synthetic.main.choose_exam_room_item.view

import android.view.View
import android.widget.TextView
import com.qx.student.R

val View.tv_choose_exam_room_item: TextView get() = findViewById<TextView>(R.id.tv_choose_exam_room_item)!!
