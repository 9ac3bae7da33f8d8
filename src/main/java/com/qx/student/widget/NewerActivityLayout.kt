/*
 * Shows a card for the current exam subject with a 4-column grid of practice tiles, a predicted
 * pass-rate line and, when not in showNewer mode, a countdown and buy button. Callers feed it
 * through setPosition, bindSpeedUpData and refreshPassRate. refreshValidDate rebuilds the tiles
 * through refreshTitles and restarts a ValidDateCountDown that rewrites mTvTime each second and
 * hides the card at expiry. Tile and buy clicks open a pay screen or a target page, and every
 * navigation first passes checkNeedUpdate, which posts ExamUpdateEvent instead of navigating. The
 * timer is cancelled on detach and rebuilt on reattach.
 */
package com.qx.student.widget

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.NewerActivityAdapter
import app.config.AppConfig
import app.data2.EventReporter
import com.qx.student.R
import com.qx.student.activity.student.SpeedUpCourseActivity
import com.qx.student.activity.student.product.ExamProductPayActivity
import com.qx.student.activity.student.product.NewExamProductPayActivity
import com.qx.student.bean.OldWithNewBean
import com.qx.student.bean.OldWithNewTitle
import com.qx.student.utils.FlutterHelp
import com.qx.student.utils.FunCodeUtils
import com.qx.student.utils.MMKVUtils
import com.qx.student.utils.OperationManager
import com.qx.student.utils.SpanUtils
import com.qx.student.utils.TimeUtils
import com.qx.student.utils.event.ExamUpdateEvent
import org.greenrobot.eventbus.EventBus
import app.route.FlutterRoutes
import app.util.AppPreferences
import stats.SpUtils

/**
 *  @describe: 新手专享的布局
 */
class NewerActivityLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned in initView during construction, so it is set before any public method runs;
     * ValidDateCountDown writes the remaining time and background here.
     */
    lateinit var mTvTime: TextView
    /**
     * When true, refreshTitles builds every tile unlocked and hides the timer and buy button, and
     * refreshValidDate stops any countdown.
     */
    private var showNewer = false
    /**
     * Its data is newerList itself, handed over by refreshTitles.
     */
    private val adapter = NewerActivityAdapter()

    //考试类型
    private var position = 0
    /**
     * Cleared and refilled in place by refreshTitles; the item click handler indexes it by adapter
     * position, so its order must match the displayed grid.
     */
    private var newerList: MutableList<OldWithNewTitle> = mutableListOf()

    //高效过科目一四入口
    private var speedUpFunCode: String = ""
    /**
     * This and speedUpFunCode stay empty until bindSpeedUpData runs, and buyExam passes both to
     * the pay screen.
     */
    private var speedUpProductId: String = ""

    init {
        initView()
    }

    private fun initView() {
        // Inflating with this as the root adds the layout's children to this ConstraintLayout,
        // which is why the findViewById calls below resolve.
        LayoutInflater.from(context).inflate(R.layout.new_activity_layout, this)
        val rvNewerActivity: RecyclerView = findViewById(R.id.rv_newer_activity)
        // Four columns, so the three or four tiles refreshTitles builds fit in one row.
        rvNewerActivity.layoutManager = GridLayoutManager(rvNewerActivity.context, 4)
        rvNewerActivity.adapter = adapter
        mTvTime = findViewById(R.id.tv_newer_valid_date)
        val goBuy = findViewById<TextView>(R.id.tv_newer_go_to_buy)
        goBuy.setOnClickListener {
            buyExam()
        }
        // Inside this lambda the bare position is the tapped item index, which shadows the field,
        // while this.position is the exam subject stored by setPosition. Locked tiles open the pay
        // screen; unlocked ones go straight to their page.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (newerList[position].isLock) {
                val rootPageType = newerList[position].rootPageType
                val funCode = newerList[position].funCode
                startLockedProductPay(rootPageType, funCode)
            } else {
                // The subject is stored even when checkNeedUpdate blocks the navigation.
                AppConfig.defaultSubject = newerList[position].rootPageType
                if (!checkNeedUpdate(this.position)) {
                    FlutterHelp.gotoFlutter(context, newerList[position].rootPageType)
                }
            }
        }
    }

    /**
     * Holds at most one live timer; every replacement cancels the previous one first, so two
     * timers never write mTvTime at once.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Stays null until bindSpeedUpData runs, and refreshValidDate returns early while it is null.
     */
    private var oldWithNewBean: OldWithNewBean? = null

    /**
     * 跳转到对应的解锁页面
     */
    private fun startLockedProductPay(rootPageType: FlutterRoutes, funCode: String) {
        // Registers with OperationManager, keyed by the exam subject, a callback that opens this
        // tile's page. The returned value goes to the pay screen along with the tile's funCode and
        // the product id FunCodeUtils derives from funCode and subject.
        val addSpeedUpCourseOperation =
            OperationManager.getInstance().addSpeedUpCourseOperation(
                position
            ) { gotoRootPage(rootPageType) }
        ExamProductPayActivity.start(
            context,
            position,
            funCode,
            FunCodeUtils.getFunCodeProductId(funCode, position),
            false,
            addSpeedUpCourseOperation,
            "首页"
        )
    }

    /**
     * Ticks once per 1000 ms and holds a strong reference to the layout, so onDetachedFromWindow
     * cancels it.
     */
    private class ValidDateCountDown(
        millisInFuture: Long,
        private val layout: NewerActivityLayout
    ) :
        CountDownTimer(millisInFuture, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            if (millisUntilFinished <= 0) {
                //隐藏
                layout.visibility = GONE
            }
            val result: String = TimeUtils.getFriendlyMusicDuration(millisUntilFinished)
            layout.mTvTime.text = "有效期 $result"
            // Integer division truncates to whole seconds, and 3 hours is 10800 s. For example,
            // 10,800,999 ms gives 10800 and the warning background, while 10,801,000 ms gives
            // 10801 and the normal one.
            if (millisUntilFinished / 1000 <= 60 * 60 * 3) {
                layout.mTvTime.background = layout.context.getDrawable(
                    R.drawable.bg_shape_newer_valid_out_date
                )
            } else {
                layout.mTvTime.background =
                    layout.context.getDrawable(R.drawable.bg_shape_newer_valid_date)
            }
        }

        /**
         * At expiry the whole card is hidden, not just the time label.
         */
        override fun onFinish() {
            //隐藏
            layout.visibility = GONE
        }
    }


    /**
     * Also wired to the buy button in initView.
     */
    fun buyExam() {
        // The callback opens SpeedUpCourseActivity for the subject that is current when the
        // callback is created.
        val addSpeedUpCourseOperation =
            OperationManager.getInstance().addSpeedUpCourseOperation(position) {
                gotoSpeedUpCourse(
                    position
                )
            }
        // The event name ends with the subject number; for example, subject 1 sends
        // "Custom_exam_buy_button1".
        EventReporter.getInstance().sendEvent("Custom_exam_buy_button$position")
        // Only car type C1,C2,C3 on subject 1 uses NewExamProductPayActivity. Every other
        // combination, including C1,C2,C3 on subject 4, uses ExamProductPayActivity with the same
        // arguments.
        if ("C1,C2,C3" == AppPreferences.getNormalizedCarType() && position == 1) {
            NewExamProductPayActivity.start(
                context,
                position,
                speedUpFunCode,
                speedUpProductId,
                false,
                addSpeedUpCourseOperation,
                "首页"
            )
        } else {
            ExamProductPayActivity.start(
                context,
                position,
                speedUpFunCode,
                speedUpProductId,
                false,
                addSpeedUpCourseOperation,
                "首页"
            )
        }
    }

    //更新有效期时间
    fun refreshValidDate() {
        // Runs first, so the tiles are rebuilt even when a branch below returns early.
        refreshTitles()
        // showNewer mode has no expiry, so any running timer is dropped.
        if (showNewer) {
            countDownTimer?.cancel()
            countDownTimer = null
            return
        }
        //老带新的格式化
        if (oldWithNewBean == null) {
            return
        }
        // A bound bean with attend false hides the card.
        if (!oldWithNewBean!!.attend) {
            //不是老带新，隐藏
            visibility = GONE
            return
        }
        // Without expireTime this stays 0, which hides the card below. The subtraction from
        // currentTimeMillis treats the changeDataToSecond result as epoch milliseconds.
        var millisUntilFinished = 0L
        if (oldWithNewBean!!.expireTime != null) {
            millisUntilFinished =
                TimeUtils.changeDataToSecond(oldWithNewBean!!.expireTime) - System.currentTimeMillis()
        }
        if (millisUntilFinished <= 0) {
            visibility = GONE
        } else {
            visibility = VISIBLE
        }
        // The old timer is cancelled before the new one is created, keeping a single writer of
        // mTvTime.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
        countDownTimer = ValidDateCountDown(millisUntilFinished, this)
        countDownTimer!!.start()
    }

    /**
     * Set only when detach cancelled a running timer, so reattach restarts the countdown just in
     * that case.
     */
    private var timerStoppedOnDetach = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (timerStoppedOnDetach) {
            timerStoppedOnDetach = false
            // refreshValidDate recomputes the remaining time from expireTime, so the time spent
            // detached is not lost.
            refreshValidDate()
        }
    }

    override fun onDetachedFromWindow() {
        // The flag is raised only when a timer existed, so a card in showNewer mode or never bound
        // does not refresh on reattach.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
            timerStoppedOnDetach = true
        }
        super.onDetachedFromWindow()
    }

    /**
     * Subject 1 gets the subject-one label, and any other value gets the subject-four label. The
     * stored value also keys the pass rate, the events and the pay screens.
     */
    fun setPosition(position: Int) {
        this.position = position
        if (position == 1) {
            findViewById<TextView>(R.id.tv_high_efficient).text = "高效过科目一"
        } else {
            findViewById<TextView>(R.id.tv_high_efficient).text = "高效过科目四"
        }
    }

    /**
     * @param rootPageType
     * 跳转相应的页面
     */
    private fun gotoRootPage(rootPageType: FlutterRoutes) {
        // Sets the subject before the update check, matching the unlocked-tile click path.
        AppConfig.defaultSubject = rootPageType;
        if (!checkNeedUpdate(position)) {
            FlutterHelp.gotoFlutter(context, rootPageType)
        }
    }

    /**
     * 跳转到高效过科目一 科目四界面
     */
    private fun gotoSpeedUpCourse(position: Int) {

        // The speed-up page is marked as the default subject even when the update check stops the
        // navigation.
        AppConfig.defaultSubject = FlutterRoutes.SPEED_UP_EXAM_PAGE
        if (!checkNeedUpdate(position)) {
            val intent = Intent(context, SpeedUpCourseActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * @Describe: 刷新通过率
     */
    fun refreshPassRate() {
        val normalizedCarType = AppPreferences.getNormalizedCarType()
        // Same hiding rule as bindSpeedUpData: car types D,E,F and A2,B2, or no user info, hide
        // the card.
        if ("D,E,F" == normalizedCarType || AppPreferences.getUserInfo() == null || "A2,B2" == normalizedCarType) {
            //特定车型或无用户信息时隐藏
            visibility = GONE
            return
        }

        val mmkvutils = MMKVUtils.getInstance()
        // The rate is stored per subject; for example, subject 4 reads "exam_pass_rate_4".
        val examPassRate = mmkvutils.decodeInt("exam_pass_rate_$position")

        val buggleHint: String
        val bgColor: String
        // A rate of 90 or more gets green with the "take the real exam" advice; anything lower,
        // including 89, gets red with the opposite advice.
        if (examPassRate >= 90) {
            bgColor = "#6FC97C"
            buggleHint = "建议参加真实考试"
        } else {
            bgColor = "#F54040"
            buggleHint = "不建议参加真实考试"
        }
        // Zero and negative rates both display as "0", so -5 shows "0%".
        val rival = if (examPassRate <= 0) {
            "0"
        } else {
            examPassRate.toString()
        }
        val tvPassRate: TextView = findViewById(R.id.tv_newer_pass_rate)
        // The colour call comes right after the percentage is appended.
        val spanUtils = SpanUtils()
            .append("预测通过率").append(rival + "%").setForegroundColor(Color.parseColor(bgColor))
            .append("，" + buggleHint)
            .create()
        tvPassRate.text = spanUtils
        refreshTitles()
    }

    /**
     * @Describe: 绑定老带新数据
     */

    fun bindSpeedUpData(
        speedUpFunCode: String,
        showNewer: Boolean,
        speedUpProductId: String,
        oldWithNewBean: OldWithNewBean
    ) {
        // The values are stored before the hiding check, so later calls to refreshValidDate and
        // refreshTitles see them even while the card is hidden.
        this.speedUpFunCode = speedUpFunCode
        this.showNewer = showNewer
        this.speedUpProductId = speedUpProductId
        this.oldWithNewBean = oldWithNewBean
        val normalizedCarType = AppPreferences.getNormalizedCarType()
        if ("D,E,F" == normalizedCarType || AppPreferences.getUserInfo() == null || "A2,B2" == normalizedCarType) {
            //特定车型或无用户信息时隐藏
            visibility = GONE
            return
        }
        // showNewer forces the card visible; otherwise refreshValidDate decides visibility from
        // the bean.
        if (showNewer) {
            visibility = VISIBLE
        }
        refreshValidDate()
    }

    /**
     * Rebuilds newerList from scratch. Car type C1,C2,C3 gets four tiles; other types get three
     * without the combat-simulation tile. In showNewer mode every tile is unlocked. Otherwise a
     * tile is locked when its funCode is not a substring of the bean's appFuns, and a null bean or
     * null appFuns leaves the grid empty.
     */
    private fun refreshTitles() {
        val normalizedCarType = AppPreferences.getNormalizedCarType()
        newerList.clear()
        if (showNewer) {
            mTvTime.visibility = GONE
            findViewById<TextView>(R.id.tv_newer_go_to_buy).visibility = GONE
            val newerOldWithNewTitle = OldWithNewTitle(
                false,
                "精简500题",
                FlutterRoutes.SUBJECT_SIMPLIFICATION_EXAM,
                FunCodeUtils.getIsGoalStatus("04,0404"),
                "04,0404"
            )
            // Adding at consecutive indexes from 0 is the same as appending, so tile order follows
            // the call order.
            newerList.add(0, newerOldWithNewTitle)

            if ("C1,C2,C3" == normalizedCarType) {
                newerList.add(
                    1,
                    OldWithNewTitle(
                        false,
                        "实战模拟",
                        FlutterRoutes.SUBJECT_ACTUAL_COMBAT_EXAM,
                        FunCodeUtils.getIsGoalStatus("04,0402"),
                        "04,0402"
                    )
                )
                newerList.add(
                    2,
                    OldWithNewTitle(
                        false,
                        "真实考场模拟", FlutterRoutes.MOCK_REAL_PRACTICE,
                        FunCodeUtils.getIsGoalStatus("02,0202"),
                        "02,0202"
                    )
                )

                newerList.add(
                    3,
                    OldWithNewTitle(
                        false,
                        "考前密卷冲刺", FlutterRoutes.MOCK_SECRET_PRACTICE,
                        FunCodeUtils.getIsGoalStatus("02,0201"),
                        "02,0201"
                    )
                )
            } else {
                newerList.add(
                    1,
                    OldWithNewTitle(
                        false,
                        "真实考场模拟", FlutterRoutes.MOCK_REAL_PRACTICE,
                        FunCodeUtils.getIsGoalStatus("02,0202"),
                        "02,0202"
                    )
                )
                newerList.add(
                    2,
                    OldWithNewTitle(
                        false,
                        "考前密卷冲刺", FlutterRoutes.MOCK_SECRET_PRACTICE,
                        FunCodeUtils.getIsGoalStatus("02,0201"),
                        "02,0201"
                    )
                )
            }
        } else {
            mTvTime.visibility = VISIBLE
            findViewById<TextView>(R.id.tv_newer_go_to_buy).visibility = VISIBLE
            //老带新时需要判断有效期内拥有哪些权益
            oldWithNewBean?.apply {
                val funCodes: String? = appFuns
                //已精简500题
                if (funCodes != null) {
                    val titleEntity0 = OldWithNewTitle(
                        !funCodes.contains("04,0404"),
                        "精简500题",
                        FlutterRoutes.SUBJECT_SIMPLIFICATION_EXAM,
                        FunCodeUtils.getIsGoalStatus("04,0404"),
                        "04,0404"
                    )
                    newerList.add(0, titleEntity0)
                }
                if (funCodes != null) {
                    if ("C1,C2,C3" == normalizedCarType) {
                        newerList.add(
                            1,
                            OldWithNewTitle(
                                !funCodes.contains("04,0402"),
                                "实战模拟",
                                FlutterRoutes.SUBJECT_ACTUAL_COMBAT_EXAM,
                                FunCodeUtils.getIsGoalStatus("04,0402"),
                                "04,0402"
                            )
                        )
                        newerList.add(
                            2,
                            OldWithNewTitle(
                                !funCodes.contains("02,0202"),
                                "真实考场模拟", FlutterRoutes.MOCK_REAL_PRACTICE,
                                FunCodeUtils.getIsGoalStatus("02,0202"),
                                "02,0202"
                            )
                        )

                        newerList.add(
                            3,
                            OldWithNewTitle(
                                !funCodes.contains("02,0201"),
                                "考前密卷冲刺", FlutterRoutes.MOCK_SECRET_PRACTICE,
                                FunCodeUtils.getIsGoalStatus("02,0201"),
                                "02,0201"
                            )
                        )
                    } else {
                        newerList.add(
                            1,
                            OldWithNewTitle(
                                !funCodes.contains("02,0202"),
                                "真实考场模拟", FlutterRoutes.MOCK_REAL_PRACTICE,
                                FunCodeUtils.getIsGoalStatus("02,0202"),
                                "02,0202"
                            )
                        )

                        newerList.add(
                            2,
                            OldWithNewTitle(
                                !funCodes.contains("02,0201"),
                                "考前密卷冲刺", FlutterRoutes.MOCK_SECRET_PRACTICE,
                                FunCodeUtils.getIsGoalStatus("02,0201"),
                                "02,0201"
                            )
                        )
                    }
                }
            }
        }
        // The same list object is handed to the adapter each time, then the whole grid is redrawn.
        adapter.setNewInstance(newerList)
        adapter.notifyDataSetChanged()
    }


    /**
     * 先检测更新
     */
    private fun checkNeedUpdate(position: Int): Boolean {
        // Returns false, letting the caller navigate, only when the practice zip version is above
        // 0, no forced update is flagged, and either the dialog for the current exam zip version
        // was already shown or no update is pending. For example, version 0 always posts the
        // event.
        val searchCarType = AppPreferences.getPracticeZipVersion(AppPreferences.getCarType());
        val isNeedUpdate =
            SpUtils.get(getContext(), "is_need_update_exam", false) as Boolean
        val isForceUpdate =
            SpUtils.get(getContext(), "exam_force_update", false) as Boolean
        val examZipVersion =
            MMKVUtils.getInstance().decodeLong(
                "mmkv_exam_zip_version_" + AppPreferences.getNormalizedCarType()
            );

        if (searchCarType > 0 && !isForceUpdate &&
            (MMKVUtils.getInstance().decodeBoolean("mmkv_exam_is_show_dialog_$examZipVersion") || !isNeedUpdate)
        ) {  //无需更新
            return false
        }
        // Callers skip their navigation whenever this returns true, leaving the update flow to
        // whoever handles ExamUpdateEvent.
        EventBus.getDefault().post(ExamUpdateEvent(position))
        return true
    }
}
