// Stand-in for the synthetic view properties that the retired Kotlin Android Extensions plugin
// generated from res/layout/classroom_train_item.xml: one property for each view id, a findViewById on the view.
package kotlinx.android.synthetic.main.classroom_train_item.view

import android.view.View
import android.widget.TextView
import com.qx.student.R

val View.tv_classroom_train_subject_item: TextView get() = findViewById<TextView>(R.id.tv_classroom_train_subject_item)!!
val View.tv_classroom_train_time_item: TextView get() = findViewById<TextView>(R.id.tv_classroom_train_time_item)!!
