/*
 * Binds each stage time entry to a row showing its exam name and its total time as text.
 */
package app.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qx.student.R
import com.qx.student.bean.ClassroomTeachBean

class ClassroomTrainAdapter :
    BaseQuickAdapter<ClassroomTeachBean.StuStageTimeListBean, BaseViewHolder>(R.layout.classroom_train_item){

    override fun convert(holder: BaseViewHolder, item: ClassroomTeachBean.StuStageTimeListBean) {
        val view = holder.itemView
        view.findViewById<TextView>(R.id.tv_classroom_train_subject_item).text = item.examName
        // No unit or formatting is added; the number appears exactly as toString renders it.
        view.findViewById<TextView>(R.id.tv_classroom_train_time_item).text = item.totalTime.toString()

    }
}
