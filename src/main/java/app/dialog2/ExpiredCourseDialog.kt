/*
 * Shows a course-expiry reminder with a pay action and a close icon. It implements the project
 * Dialog interface, so other code can register show and dismiss listeners and pass in a dismissed
 * flag. Tapping pay reports an event and starts payment when protectId is not blank, then closes
 * the dialog. Tapping the close icon closes the dialog and opens a two-button follow-up whose left
 * button offers the same payment path. Closing goes through dismissSafely, which also notifies the
 * dismiss listener.
 */
package app.dialog2

import android.app.Activity
import android.graphics.Color
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.api.StudentInfoBiz
import app.data2.EventReporter
import app.util.AppUtils
import com.qx.student.R
import com.qx.student.utils.Dialog
import com.qx.student.utils.OnDismissListener
import com.qx.student.utils.OnShowListener
import com.qx.student.utils.SpanUtils
import app.config.AppDimens

class ExpiredCourseDialog(ctx: Activity, protectId: String, msg: String) : Dialog {
    var dialog: android.app.Dialog? = null
    var context: Activity? = null
    /**
     * This flag is set through dismiss() and is only handed to the dismiss listener; it does not
     * close the window.
     */
    var dismissed = false
    var dismissListener: OnDismissListener? = null
    var showListener: OnShowListener? = null

    init {
        setup(ctx, protectId, msg)
    }

    fun setup(ctx: Activity, protectId: String, msg: String) {
        // A repeated setup closes the old window through dismissSafely, so a registered dismiss
        // listener is also notified.
        if (dialog != null) {
            dismissSafely()
            dialog = null
        }
        this.context = ctx
        dialog = android.app.Dialog(ctx, R.style.updateDialog)
        dialog?.setContentView(R.layout.course_expire_remind_dialog)
        dialog?.setCanceledOnTouchOutside(false)
        val window: Window? = dialog?.window
        val params: WindowManager.LayoutParams? = window?.attributes
        // The width is 80% of the screen width, truncated to an int.
        params?.width = (AppDimens.screenWidth * 0.8).toInt()
        window?.attributes = params
        val mTvExpireRemindDesc: TextView? = dialog?.findViewById(R.id.tv_expire_remind_desc)
        val descSpannableStr = SpanUtils()
            .append("立即续费享助学大使")
            .setFontSize(16, true)
            .append("9")
            .setFontSize(32, true)
            .setForegroundColor(Color.parseColor("#FF2727"))
            .append("折优惠")
            .create()
        mTvExpireRemindDesc?.text = descSpannableStr
        mTvExpireRemindDesc?.text = msg
        val mIcExpireRemindCancel: ImageView? = dialog?.findViewById(R.id.ic_expire_cancel)
        // The reminder is closed before the follow-up dialog is created and shown, so the two are
        // not on screen together.
        mIcExpireRemindCancel?.setOnClickListener {
            dismissSafely()
            val dialog2 = CommonTwoButtonDialog(
                context,
                "好课程别错过",
                "您可从【考试-速成课】找到我哦",
                "#FF4A55",
                "",
                "#FF4A55",
                "我知道了",
                "去看看"
            )
            dialog2.setListener(object : CommonTwoButtonDialog.CommonTwoButtonDialogListener {
                override fun onDialogRightClick() {
                    dialog2.dismissDialog()
                }

                override fun onDialogLeftClick() {
                    // This uses the same pay path as the pay button. A blank protectId skips both
                    // the event and the payment, but the follow-up still closes.
                    if (AppUtils.isNotBlank(protectId)) {
                        EventReporter.getInstance().sendEvent("Custom_Course_Delivery_Order_Buy")
                        StudentInfoBiz.payExamVideo(protectId, ctx)
                    }
                    dialog2.dismissDialog()
                }
            })
            dialog2.showDialog()
        }
        val mTvCourseExpireToPay: TextView? = dialog?.findViewById(R.id.tv_course_expire_to_pay)
        mTvCourseExpireToPay?.setOnClickListener {
            if (AppUtils.isNotBlank(protectId)) {
                EventReporter.getInstance().sendEvent("Custom_Course_Delivery_Order_Buy")
                StudentInfoBiz.payExamVideo(protectId, ctx)
            }
            dismissSafely()
        }
    }

    /**
     * This only records the flag; the window stays open until dismissSafely runs.
     */
    override fun dismiss(dismiss: Boolean) {
        dismissed = dismiss
    }

    override fun setOnDismissListener(d: OnDismissListener?) {
        dismissListener = d
    }

    override fun setOnShowListener(e: OnShowListener?) {
        showListener = e
    }

    /**
     * A finishing Activity stops both the listener call and the show. When no context is stored,
     * the check is skipped and showing proceeds.
     */
    override fun show() {
        context?.let {
            if (it.isFinishing) {
                return
            }
        }
        showListener?.onShow()
        dialog?.show()
    }

    /**
     * Returns null rather than false while dialog is null.
     */
    fun isShowing(): Boolean? {
        return dialog?.isShowing
    }

    /**
     * Always returns true, so this dialog puts no condition on being shown.
     */
    override fun isCanShow(): Boolean {
        return true
    }

    /**
     * Does nothing while the Activity is finishing. Otherwise it closes the window and then passes
     * the current dismissed flag to the listener; for example, the flag is false unless
     * dismiss(true) was called first.
     */
    fun dismissSafely() {
        if (context!!.isFinishing) {
            return
        }
        dialog?.dismiss()
        dismissListener?.onDismiss(dismissed)
    }
}
