// Stand-in for the synthetic view properties that the retired Kotlin Android Extensions plugin
// generated from res/layout/study_stage_item.xml: one property for each view id, a findViewById on the view.
package kotlinx.android.synthetic.main.study_stage_item.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.qx.student.R

val View.iv_study_stage_item: ImageView get() = findViewById<ImageView>(R.id.iv_study_stage_item)!!
val View.tv_study_stage_item_name: TextView get() = findViewById<TextView>(R.id.tv_study_stage_item_name)!!
