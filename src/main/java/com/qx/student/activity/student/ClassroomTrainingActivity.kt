/*
 * Shows the classroom training screen. The lesson bean passed in the start intent fills a list of
 * stage times, and buttons close the screen, open training records, play a process video, or start
 * code scanning. onCreate attaches the list adapter before initData fills it. Training records
 * open in Flutter on the new platform, and otherwise in a native activity that needs a stored sid.
 * Scanning first checks the camera permission and, when it is missing, shows an explanation dialog
 * before asking for it.
 */
package com.qx.student.activity.student

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ClassroomTrainAdapter
import app.dialog.MessageDialog
import app.util.AppPreferences
import com.qx.student.R
import com.qx.student.activity.BaseActivity
import com.qx.student.bean.ClassroomTeachBean
import com.qx.student.utils.DialogUtils
import com.qx.student.utils.FlutterHelp
import com.qx.student.utils.RefreshToken
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import app.route.FlutterRoutes

/**
 * 课堂培训
 *
 */
class ClassroomTrainingActivity : BaseActivity() {
    /**
     * Created along with the activity so that initView can attach it and initData can fill that
     * same instance.
     */
    private var mAdapter = ClassroomTrainAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_classroom_training)
        // initView attaches the adapter, and initData then fills it and sets up the click
        // handlers.
        initView()
        initData()
    }

    private fun initData() {
        //1 获取课堂数据
        intent.getParcelableExtra<ClassroomTeachBean>(CLASSROOM_TRAIN_DATA)?.let {
            //列表 stuStageTimeList
            val subjectData = it.stuStageTimeList
            // If the stage list is missing, the adapter is left empty instead of having its data
            // replaced.
            if (subjectData != null) {
                mAdapter.setNewInstance(subjectData)
            }
        }
        //关闭
        findViewById<ImageView>(R.id.iv_classroom_training_close).setOnClickListener { finish() }
        //培训记录
        findViewById<TextView>(R.id.tv_classroom_train_record).setOnClickListener {
            if (RefreshToken.isNewPlatform()) {
                FlutterHelp.gotoFlutter(this, FlutterRoutes.TRAIN_HOURS)
            } else {
                val sid = AppPreferences.getSid(this)
                // If no sid is stored, the tap does nothing.
                if (sid != null) {
                    val intent = Intent(this, HourManagerActivity::class.java)
                    intent.putExtra("sid", sid)
                    startActivity(intent)
                }
            }
        }
        //扫码
        findViewById<TextView>(R.id.tv_classroom_training_scan_code).setOnClickListener {
            requestPermission()
        }
        //过程小视频
        findViewById<TextView>(R.id.tv_classroom_train_process_video).setOnClickListener {
            startActivity(Intent(context, ClassRoomVideoPlayActivity::class.java))
        }
    }

    private fun initView() {
        val subjectList = findViewById<RecyclerView>(R.id.rv_train_subject)
        subjectList.layoutManager = LinearLayoutManager(subjectList.context)
        subjectList.adapter = mAdapter
    }

    private fun requestPermission() {
        // If the camera permission is already granted, the scanner opens straight away with no
        // dialog.
        if (ContextCompat.checkSelfPermission(context, Permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            DialogUtils.showAlertDialogWithBtn(
                context,
                "APP需要访问相机权限，用于扫描二维码功能",
                "拒绝访问",
                "允许访问",
                object : MessageDialog.ActionListener {
                    override fun onSureClick(v: View) {
                        // The runtime permission request starts only after the user accepts the
                        // explanation dialog. Choosing cancel does nothing.
                        AndPermission.with(context)
                            .runtime()
                            .permission(Permission.CAMERA)
                            .onGranted { permissions: List<String?>? ->
                                val intent = Intent(context, ClassRoomScanCodeActivity::class.java)
                                // Both branches launch the scanner with the same flag value and
                                // request code, so any change must be made in both places.
                                intent.putExtra(ClassRoomScanCodeActivity.CLASSROOM_FLAG, 2)
                                startActivityForResult(intent, 3)
                            }.onDenied { permissions: List<String?>? ->
                                showToast("请打开相机权限")
                            }.start()
                    }

                    override fun onCancelClick(v: View) {

                    }

                })
        } else {
            val intent = Intent(context, ClassRoomScanCodeActivity::class.java)
            intent.putExtra(ClassRoomScanCodeActivity.CLASSROOM_FLAG, 2)
            startActivityForResult(intent, 3)
        }
    }

    companion object {


        /**
         * This key is written by newInstance and read by initData, so both must see the same
         * value.
         */
        var CLASSROOM_TRAIN_DATA = "CLASSROOM_TRAIN_DATA"

        /**
         * Starts this screen with the bean stored as a parcelable under CLASSROOM_TRAIN_DATA,
         * where initData reads it.
         */
        fun newInstance(context: Context, classroomTrainBean: ClassroomTeachBean) {
            val intent = Intent(context, ClassroomTrainingActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable(CLASSROOM_TRAIN_DATA, classroomTrainBean)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }


}
