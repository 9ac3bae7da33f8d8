/*
 * Binds study stages to rows with an image and a subject name. view.isSelected is set only on the
 * row at selectedPosition, and the setter redraws all rows.
 */
package app.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qx.student.R
import com.qx.student.bean.StudyStageBean

class StudyStageAdapter :
    BaseQuickAdapter<StudyStageBean, BaseViewHolder>(R.layout.study_stage_item) {

    /**
     * Starts at -1, which matches no row, so nothing is selected until a value is set.
     */
    var selectedPosition = -1
        set(value)  {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    override fun convert(holder: BaseViewHolder, item: StudyStageBean) {
        val view = holder.itemView
        view.findViewById<ImageView>(R.id.iv_study_stage_item).setImageResource(item.imgRes)
        view.findViewById<TextView>(R.id.tv_study_stage_item_name).text = item.subjectName
        view.isSelected = selectedPosition == holder.adapterPosition
    }

}
