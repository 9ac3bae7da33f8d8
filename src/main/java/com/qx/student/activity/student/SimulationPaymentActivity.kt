/*
 * Shows the payment step for a simulator training order that arrives as a parcelable extra, with
 * the amount, the optional fee and the student's details. The pay button works only after the
 * agreement checkbox is ticked; otherwise the agreement text shakes. Paying sets checkIsPay and
 * opens a mini program; the next onResume clears the flag, waits two seconds, asks for the order
 * status and opens LoginSimulatorActivity once the status is 1. newInstance and initData share the
 * PAYMENT_DATA key, so the sender and the reader must use the same name.
 */
package com.qx.student.activity.student

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import app.api.StudentApi
import app.net.ApiRequests
import com.rendatro.bean.PayStatusBean
import com.rendatro.bean.StuInfoBean
import com.rendatro.bean.StudentBean
import com.rendatro.bean.UserInfoBean
import com.rendatro.ui.component.TitleBar
import com.qx.student.R
import com.qx.student.activity.BaseActivity
import com.qx.student.bean.BaseRespense
import com.qx.student.bean.LoginSimulatorBean
import com.qx.student.utils.FlutterHelp
import com.qx.student.utils.JumpUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.util.AppPreferences
import widget.ColorClickSpan

class SimulationPaymentActivity : BaseActivity() {
    /**
     * Read from the intent in initData. It stays null if the extra is missing, in which case the
     * pay button and the status check both do nothing.
     */
    var loginSimulatorBean: LoginSimulatorBean? = null
    /**
     * Set by gotoMiniProgram just before leaving for payment, and read and cleared in onResume, so
     * the status is queried once per payment attempt.
     */
    var checkIsPay = false
    /**
     * Toggled by the checkbox image and starts false, so the user must tick it at least once
     * before the pay button does anything.
     */
    var isAgreePay = false
    var mShaking = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simulation_payment)
        initData()

    }

    private fun initData() {
        findViewById<TitleBar>(R.id.title_bar).apply {
            bindActivity(this@SimulationPaymentActivity)
        }
        findViewById<ImageView>(R.id.iv_simulation_pay_agreement).setOnClickListener {
            isAgreePay = !isAgreePay
            updateAgreeView()
        }
        intent?.let {
            // The key must match the one newInstance uses to store the bean.
            loginSimulatorBean = it.getParcelableExtra(PAYMENT_DATA)
        }
        val textView = findViewById<TextView>(com.evnonia.student.R.id.tv_simulation_pay_agreement)
        val spannableString = SpannableString("我阅读并同意《用户协议》《隐私政策》")
        val clickSpan1 = ColorClickSpan("#627EF6")
        clickSpan1.setOnSpanClickListener { _ ->
            val bundle = Bundle()
            val intent = Intent(this@SimulationPaymentActivity, WebActivity::class.java)
            bundle.putString("webSite", "https://school.example/h5/file/userAgt")
            bundle.putString("title", "用户协议")
            intent.putExtras(bundle)
            startActivity(intent)
        }
        val clickSpan2 = ColorClickSpan("#627EF6")
        clickSpan2.setOnSpanClickListener { _ ->
            val bundle = Bundle()
            val intent = Intent(this@SimulationPaymentActivity, WebActivity::class.java)
            bundle.putString("webSite", "https://school.example/h5/file/privacyPolicy")
            bundle.putString("title", "隐私政策")
            intent.putExtras(bundle)
            startActivity(intent)
        }
        // Spans are placed by searching the full text. 《用户协议》 starts at index 6 and is 6
        // characters long, so it covers 6 to 12. 《隐私政策》 starts at 12 and covers 12 to 18, the end
        // of the 18-character string.
        spannableString.setSpan(clickSpan1, "我阅读并同意《用户协议》《隐私政策》".indexOf("《用户协议》"), "我阅读并同意《用户协议》《隐私政策》".indexOf("《用户协议》") + "《用户协议》".length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(clickSpan2, "我阅读并同意《用户协议》《隐私政策》".indexOf("《隐私政策》"), "我阅读并同意《用户协议》《隐私政策》".indexOf("《隐私政策》") + "《隐私政策》".length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        textView.text = spannableString
        // Without LinkMovementMethod the TextView does not send taps to the click spans.
        textView.movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.simulation_pay_btn).setOnClickListener {
            //未选择支付同意,震个锤子
            if (!isAgreePay) {
                shakeTextView()
            return@setOnClickListener
            }
            loginSimulatorBean?.let {
                // Opened only when the bean exists; otherwise a tap after agreeing does nothing.
                gotoMiniProgram(it.orderCreateResp)
            }
        }
        loginSimulatorBean?.orderCreateResp?.let {
            findViewById<TextView>(R.id.tv_simulation_train_cost).setText(it.payAmount.toString() + "元")
            // Fees below 0.001 count as no fee and hide both fee rows. For example, 0.0 hides
            // them, while 0.5 shows the row with the text "0.5元".
            if (it.fee < 0.001) {
                findViewById<TextView>(R.id.tv_simulation_train_cost_fee).visibility = View.GONE
                findViewById<TextView>(R.id.tv_simulation_train_cost_fee_desc).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_simulation_train_cost_fee).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_simulation_train_cost_fee_desc).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_simulation_train_cost_fee).setText(it.fee.toString() + "元")
            }
        }
        updateStudentInfo()
    }

    /**
     * Plays a short horizontal and vertical jiggle on the agreement text, which is the only
     * feedback when the user taps pay without agreeing.
     */
    private fun shakeTextView() {
        mShaking = true
        // 创建一个平移动画
        val translateAnimator = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.tv_simulation_pay_agreement), "translationX", 10f, -10f)
        val translateAnimatorY = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.tv_simulation_pay_agreement), "translationY", 1f, -1f)
        // 设置动画持续时间
        translateAnimator.duration = 100
        translateAnimatorY.duration = 100

        // 设置动画插值器，使动画看起来更自然
        translateAnimator.interpolator = AccelerateInterpolator()
        translateAnimatorY.interpolator = AccelerateInterpolator()

        // 设置动画循环次数
        translateAnimator.repeatCount = 2
        translateAnimatorY.repeatCount = 2

        // 执行动画
        translateAnimator.start()
        translateAnimatorY.start()
    }

    /**
     * Keeps the checkbox icon and the pay button background in step with isAgreePay. It is called
     * after each toggle.
     */
    private fun updateAgreeView() {
        if (isAgreePay) {
            findViewById<ImageView>(R.id.iv_simulation_pay_agreement).setImageResource(R.drawable.ic_select_pay_agreement)
            findViewById<TextView>(R.id.simulation_pay_btn).setBackground(resources.getDrawable(R.drawable.bg_shape_login_bt_select))
        } else {
            findViewById<ImageView>(R.id.iv_simulation_pay_agreement).setImageResource(R.drawable.ic_pay_agreement)
            findViewById<TextView>(R.id.simulation_pay_btn).setBackground(resources.getDrawable(R.drawable.bg_shape_login_bt))
        }
    }

    /**
     * Fills the name, training type and organization rows from locally stored data. Which stored
     * bean is used depends on the JumpUtils checks. If neither branch applies, or the data is
     * null, the rows keep their layout defaults.
     */
    private fun updateStudentInfo() {
        if(JumpUtils.isPlatFromNotEmpty()){
            if (JumpUtils.isTo5GPage()){
                val userBean: UserInfoBean? = AppPreferences.getUserInfo()
                val stuInfo: StuInfoBean? = AppPreferences.getStuInfo()
                // The organization row is set only when the user info and its shortName are both
                // non-null.
                if(userBean != null && userBean.shortName != null){
                    findViewById<TextView>(R.id.tv_simulation_apply_organization).setText(userBean.shortName)
                }
                if (stuInfo != null){
                    findViewById<TextView>(R.id.tv_simulation_name).setText(stuInfo.name)
                    findViewById<TextView>(R.id.tv_simulation_train_type).setText(stuInfo.traintype)
                }
            }else if (JumpUtils.isTo4GPage()){
                val studentBean : StudentBean? = AppPreferences.getStudentInfo(context)
                studentBean?.let {
                    findViewById<TextView>(R.id.tv_simulation_name).setText(it.fullName)
                    findViewById<TextView>(R.id.tv_simulation_train_type).setText(it.jpDriverType)
                    findViewById<TextView>(R.id.tv_simulation_apply_organization).setText(it.schoolLabel)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs only on the first resume after gotoMiniProgram. The flag is cleared before anything
        // else so that later resumes do not query again.
        if (checkIsPay){
            checkIsPay = false
            // With no order bean there is nothing to query, so the method returns with the flag
            // already cleared.
            loginSimulatorBean ?: return
            GlobalScope.launch {
                // Waits two seconds after returning before the status request is sent.
                delay(2000L)
                loginSimulatorBean?.let {
                    reqDialogShow()
                    StudentApi.getSkuOrderStatus(it.orderCreateResp.orderId, object : ApiRequests.ResultCallback<BaseRespense>{
                        override fun onError() {
                            reqDialogDismiss()
                        }

                        override fun callback(data: BaseRespense) {
                            reqDialogDismiss()
                            // A response that is not successful ends quietly: the dialog is
                            // dismissed and the user stays on this screen.
                            if (!data.isSuccess) return
                            try{
                                val payStatusBean = data.getObj(PayStatusBean::class.java)
                                // Only a payStatus of 1 moves on to the simulator login. Any other
                                // value leaves the user here to try again. A parse failure is
                                // caught and printed.
                                if ( payStatusBean.payStatus  == 1){
                                    LoginSimulatorActivity.start(context, loginSimulatorBean)
                                }
                            }catch (e : Exception){
                                e.printStackTrace()
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * The flag is set before the mini program opens, so the onResume that follows the return
     * triggers the status check. The amount is passed as its string form.
     */
    private fun gotoMiniProgram(orderCreateResp: LoginSimulatorBean.OrderCreateRespBean) {
        checkIsPay = true
        FlutterHelp.gotoMiniProgram(context,orderCreateResp.channelId,orderCreateResp.orderId,orderCreateResp.payAmount.toString(),orderCreateResp.orderNo,orderCreateResp.requestUrl)
    }
    companion object {
        var PAYMENT_DATA= "payment_data"
        /**
         * Starts the payment screen with the bean stored under PAYMENT_DATA, which is where
         * initData reads it back.
         */
        fun newInstance(context: Context, loginSimulatorBean: LoginSimulatorBean) {
            val intent = Intent(context, SimulationPaymentActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable(PAYMENT_DATA, loginSimulatorBean)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
