/*
 * Fills four text fields with the student, coach, car number and sign-in time from the
 * ClassroomTeachBean passed by newInstance, and offers a close button and a link to the process
 * video screen.
 */
package com.qx.student.activity.student

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.qx.student.R
import com.qx.student.activity.BaseActivity
import com.qx.student.bean.ClassroomTeachBean

/**
 * 课堂教学：已签到的课堂，显示签到信息
 */
class ClassroomTeachActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_classroom_teach)
        // With no bean in the intent, the fields keep their layout text instead of failing.
        intent.getParcelableExtra<ClassroomTeachBean>(CLASSROOM_TEACH_DATA)?.let {
            findViewById<TextView>(R.id.tv_classroom_teach_student).text = it.studentName
            findViewById<TextView>(R.id.tv_classroom_teach_coach).text = it.coachName
            findViewById<TextView>(R.id.tv_classroom_teach_car).text = it.carNum
            findViewById<TextView>(R.id.tv_classroom_teach_sign_in_time).text = it.signInTime
        }
        //关闭
        findViewById<ImageView>(R.id.iv_classroom_teach_close).setOnClickListener { finish() }
        //过程小视频
        findViewById<TextView>(R.id.tv_classroom_teach_process_video).setOnClickListener {
            // Opens the video screen without extras, so nothing about this classroom is passed on.
            startActivity(Intent(context, ClassRoomVideoPlayActivity::class.java))
        }
    }

    companion object {
        var CLASSROOM_TEACH_DATA = "CLASSROOM_TEACH_DATA"

        /**
         * Starts the screen rather than returning one; the bean goes in under
         * CLASSROOM_TEACH_DATA, the same key onCreate reads it back with.
         */
        fun newInstance(context: Context, classroomTeachBean: ClassroomTeachBean) {
            val intent = Intent(context, ClassroomTeachActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable(CLASSROOM_TEACH_DATA, classroomTeachBean)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
