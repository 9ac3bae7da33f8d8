/*
 * Lets a user report a fault in one practice question and sends the report to the server. Stage,
 * question, car type and version come from intent extras, and the seven reasons in messageList are
 * shown in a two-column grid. Choosing the last reason (position 6) reveals a free-text box, which
 * must then be filled before sending. Two input filters and a TextWatcher cap that box at 200
 * characters and share preCharSequence. isClick blocks repeat submissions until the request fails,
 * and a successful submit closes the screen after two seconds.
 */
package com.qx.student.activity.student

import app.adapter.MessageSelectAdapter
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.net.ApiRequests
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rendatro.bean.StudentBean
import com.gyf.immersionbar.ImmersionBar
import com.qx.student.R
import com.qx.student.activity.BaseActivity
import com.qx.student.bean.BaseRespense
import com.qx.student.utils.JumpUtils
import com.qx.student.utils.ToastUtils
import com.qx.student.utils.DeviceIdUtil
import java.util.Timer
import java.util.TimerTask
import java.util.regex.Pattern
import app.net.ApiRequests.ResultCallback as RequestCallback
import app.util.AppPreferences
import top.limuyang2.shadowlayoutlib.ShadowLinearLayout

class FaultPracticeFeedBackActivity : BaseActivity() {
    private var isClick = false

    /**
     * Index into messageList; it starts at 0, so sending without tapping a reason reports the
     * first entry.
     */
    private var selectPosition = 0

    private var messageSelectAdapter = MessageSelectAdapter()

    /**
     * Position 6 is hard-coded in both click handlers as the free-text option, so this order must
     * not change.
     */
    private var messageList: ArrayList<String> = arrayListOf(
        "题目解析有误",
        "速记口诀有误",
        "答案有误",
        "图片有误",
        "题干有误",
        "考点有误",
        "其它"
    )


    /**
     * Filled in initData and left empty when an extra is missing; only stageId "1" or "4" adds a
     * subject label to the report.
     */
    private var stageId = ""
    private var questionId = ""
    private var carType = ""
    private var version = ""

    /**
     * Recomputed on every doSubmit before it is sent.
     */
    private var schoolName = ""

    /**
     * Intent extra keys read with getStringExtra in initData; callers must put String values,
     * otherwise the field stays empty.
     */
    companion object {
        //阶段id
        const val FEED_BACK_STAGE_ID = "feed_back_stage_id"

        //试题编号
        const val FEED_BACK_QUESTION_ID = "feed_back_question_id"

        //车型
        const val FEED_BACK_CAR_TYPE = "feed_back_car_type"

        //版本号
        const val FEED_BACK_VERSION = "feed_back_version"
    }

    /**
     * initView attaches the adapter before initData gives it the list and the listeners.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fault_practice_feed_back)
        ImmersionBar.with(this).statusBarDarkFont(true).transparentBar().init()
        initView()
        initData()
    }


    private fun initView() {
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvPracticeFeedBack)?.apply {
            var layoutManager =
                androidx.recyclerview.widget.GridLayoutManager(this.context, 2)
            this.layoutManager = layoutManager
            this.adapter = messageSelectAdapter
        }
    }

    private fun initData() {
        intent?.let {
            stageId = it.getStringExtra(FEED_BACK_STAGE_ID) ?: ""
            questionId = it.getStringExtra(FEED_BACK_QUESTION_ID) ?: ""
            carType = it.getStringExtra(FEED_BACK_CAR_TYPE) ?: ""
            version = it.getStringExtra(FEED_BACK_VERSION) ?: ""
        }
        messageSelectAdapter.setNewInstance(messageList)


        /*************************点击事件***************************/
        //返回键
        findViewById<ImageView>(R.id.iv_practice_feed_back).setOnClickListener {
            finish()
            // Enter animation 0 with R.anim.exit as the exit transition, the same pair used after
            // a successful submit.
            this.overridePendingTransition(0, R.anim.exit)
        }
        //选择消息
        messageSelectAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            messageSelectAdapter.selectedPosition = position
            selectPosition = position
            // Hiding the box does not clear it, so text typed earlier is still added to the report
            // for any other reason.
            if (position == 6) {
                findViewById<TextView>(R.id.tv_practice_feed_back).visibility = View.VISIBLE
                findViewById<androidx.constraintlayout.widget.ConstraintLayout>(
                    R.id.cl_feed_back_message
                ).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_practice_feed_back).visibility = View.GONE
                findViewById<androidx.constraintlayout.widget.ConstraintLayout>(
                    R.id.cl_feed_back_message
                ).visibility = View.GONE
            }

        }

        //发送
        findViewById<ShadowLinearLayout>(R.id.ll_shadow_feed_back_send).setOnClickListener {
            //其它
            if (selectPosition == 6) {
                // Only the free-text reason requires text, and only an empty box is rejected.
                if (findViewById<EditText>(R.id.fault_feedback_context).text.isEmpty()) {
                    ToastUtils.showCenter("请填写意见反馈内容")
                    return@setOnClickListener
                }
            }
            if (isClick) {
                showToast(getString(R.string.is_being_submitted_please_wait))
                return@setOnClickListener
            }
            if (!isClick) {
                // Example: stageId "1", carType "C1", questionId "123", version "2" and reason 0
                // with an empty box give "科一_C1_123_version: 2_题目解析有误: 当前用户手机号：" followed by the
                // phone field. Any other stageId makes the string start with "_".
                doSubmit(
                    "" + (if (stageId == "1") "科一" else if (stageId == "4") "科四" else "") + "_" + carType + "_" + questionId + "_version: " + version + "_" +
                            messageList[selectPosition] + ":" + findViewById<EditText>(R.id.fault_feedback_context).text
                            + " 当前用户手机号：" + findViewById<EditText>(R.id.fault_practice_phone_number).text
                )
                // Set after the request is issued and cleared when the request fails or the server
                // answers with a failure, so repeated taps while waiting show a toast instead.
                isClick = true
            }
        }


        /*********************************应用反馈*******************************************/

        findViewById<EditText>(R.id.fault_feedback_context).filters = arrayOf(
            InputFilter { source, start, end, dest, dstart, dend ->

                if (TextUtils.equals(source, preCharSequence)) {
                    // Input equal to the last text accepted by the watcher passes without the
                    // checks below.
                    return@InputFilter null
                }

                // Returning "" drops the input and null keeps it. A lone space or newline is
                // dropped, as is any insert at offset 200 or when the box already holds 200
                // characters. A longer pasted string that contains spaces still passes here.
                return@InputFilter if (" " == source.toString()
                ) {
                    ""
                } else if (source.toString().contentEquals("\n")) {
                    ""
                } else if (dstart == 200) {
                    ""
                } else if (findViewById<EditText>(R.id.fault_feedback_context).text.toString().length == 200) {
                    ""
                } else {
                    null
                }
            }, InputFilter { source, start, end, dest, dstart, dend ->
                return@InputFilter if (Pattern.compile("[`~!@#$%^&*()+\\-=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？wp]")
                        .matcher(source.toString())
                        .find()
                ) {//规则
                    ""
                } else {
                    null
                }
            })
        //监听意见反馈字符
        findViewById<EditText>(R.id.fault_feedback_context).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
                // A paste into a short box can pass the filters and go past 200 characters. The
                // text is then cut to its first 200, and the setText call runs this method again
                // with the cut text.
                if (p0.length > 200) {
                    findViewById<EditText>(R.id.fault_feedback_context).setText(
                        findViewById<EditText>(
                            R.id.fault_feedback_context
                        ).text.subSequence(0, 200).toString()
                    )
                    ToastUtils.show("最大输入字符200字")
                    findViewById<TextView>(R.id.fault_feedback_num).text = "200/200"
                    try {
                        // Moves the cursor to the end of the cut text. Any exception is only
                        // printed, so typing continues.
                        findViewById<EditText>(R.id.fault_feedback_context).setSelection(200)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else {
                    // Updates the counter, for example "37/200", and stores the accepted text for
                    // the first filter.
                    findViewById<TextView>(R.id.fault_feedback_num).text = "${p0.length}/200"
                    preCharSequence = p0.toString()
                }
            }

            override fun afterTextChanged(p0: Editable?) {

            }
        })
    }

    /**
     * schoolName comes from the 5G user info or the 4G student info, depending on the JumpUtils
     * checks. If a platform is set but neither page check matches, the value from the previous
     * call stays.
     */
    private fun doSubmit(content: String) {
        if (JumpUtils.isPlatFromNotEmpty()) {
            if (JumpUtils.isTo5GPage()) {
                val userInfoBean = AppPreferences.getUserInfo()
                if (userInfoBean?.shortName != null) {
                    schoolName = userInfoBean.shortName
                } else {
                    schoolName = ""
                }
            } else if (JumpUtils.isTo4GPage()) {
                val stuInfo: StudentBean? = AppPreferences.getStudentInfo(this)
                if (stuInfo != null) {
                    schoolName = stuInfo.schoolLabel
                } else {
                    schoolName = ""
                }
            }
        } else {
            schoolName = ""
        }

        // Read from user info whatever the platform, and "" when there is no user info.
        val school_id = AppPreferences.getUserInfo()?.companyId ?: ""

        // Besides the report, this sends a client string such as "android 13|<model>", the device
        // UUID, the app version, the school fields, the constant "1", the version and the question
        // id.
        ApiRequests.submitQuestionFeedback(
            content,
            String.format("android %s|%s", Build.VERSION.RELEASE, Build.MODEL),
            DeviceIdUtil.getUUID(),
            getString(R.string.student_version),
            schoolName,
            "1",
            version,
            questionId,
            school_id,
            object : RequestCallback<BaseRespense> {
                // Clearing isClick lets the user tap send again.
                override fun onError() {
                    isClick = false
                    reqDialogDismiss()
                    showToast(getString(R.string.net_error))

                }

                override fun callback(data: BaseRespense) {
                    reqDialogDismiss()
                    // isClick stays true on success, so taps during the two-second wait only show
                    // the toast. The timer cancels itself in run so its thread ends after this one
                    // task.
                    if (data.isSuccess) {
                        ToastUtils.showCenter("提交成功，感谢您的反馈")
                        val timer = Timer()
                        timer.schedule(object : TimerTask() {
                            override fun run() {
                                timer.cancel()
                                this@FaultPracticeFeedBackActivity.finish()
                                overridePendingTransition(0, R.anim.exit)
                            }
                        }, 2000)
                    } else {
                        isClick = false
                        // Code -3 goes to loginOut with the server message; other failures only
                        // show that message.
                        if (data.code == -3) {
                            loginOut(data.message)
                        } else
                            showToast(data.message)
                    }
                }
            }
        )
        // The progress dialog opens once the request has been issued, and both callbacks dismiss
        // it.
        reqDialogShow()
        reqDialog?.setProgressText(getString(R.string.is_being_submitted))


    }

    /**
     * Last full text the watcher accepted (200 characters or fewer), or null before the first
     * change.
     */
    private var preCharSequence: String? = null

}
