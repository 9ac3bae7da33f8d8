/*
 * Binds each ClassroomTeachBean.StuStageTimeListBean into a row with its examName and totalTime.
 */
package com.qx.student.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qx.student.R
import com.qx.student.bean.ClassroomTeachBean
import kotlinx.android.synthetic.main.classroom_train_item.view.*

class ClassroomTrainAdapter : BaseQuickAdapter<ClassroomTeachBean.StuStageTimeListBean, BaseViewHolder>(R.layout.classroom_train_item) {


    override fun convert(holder: BaseViewHolder, item: ClassroomTeachBean.StuStageTimeListBean) {
        with(holder.itemView)
        {
            tv_classroom_train_subject_item.text = item.examName
            // totalTime is shown in its plain toString form, with no unit or time formatting
            // applied.
            tv_classroom_train_time_item.text = item.totalTime.toString()
        }
    }
}
