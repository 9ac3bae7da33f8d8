/*
 * Builds a fixed-width notice dialog whose single button closes it. The constructor calls setup at
 * once, so the dialog is ready to show; setup can be called again to rebuild it. Both show and
 * dismissDialog do nothing while the stored Activity is finishing.
 */
package app.dialog2

import android.app.Activity
import android.app.Dialog
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.widget.TextView
import com.qx.student.R
import app.config.AppDimens

class AccountCancelDialog(context: Activity, centerText: String, isPromoterRole: Boolean) {
    var dialog: Dialog? = null
    var context: Activity? = null

    init {
        setup(context, centerText, isPromoterRole)
    }

    fun setup(context: Activity, mCenterText: String, isPromoterRole: Boolean) {
        // Dismissing the earlier dialog first keeps a repeated setup call from leaving the old
        // window on screen.
        if (dialog != null) {
            dialog?.dismiss()
            dialog = null
        }
        this.context = context
        dialog = Dialog(context, R.style.updateDialog)
        dialog?.setContentView(R.layout.account_cancel_dialog)
        dialog?.setCanceledOnTouchOutside(false)
        val window = dialog?.window
        val params = window?.attributes
        // The width is 80% of the screen width, truncated to an int; for example, a screen width
        // of 1080 gives 864.
        params?.width = (AppDimens.screenWidth * 0.8).toInt()
        window?.attributes = params
        val tvTwoBtCommonHead = window?.findViewById<TextView>(R.id.tv_two_bt_common_head)
        // For the promoter role the text is set plain. Otherwise it is wrapped in a
        // SpannableString and the view gets LinkMovementMethod so that it handles link taps.
        if (isPromoterRole) {
            tvTwoBtCommonHead?.text = mCenterText
        } else {
            val spannableContent = SpannableString(mCenterText)
            tvTwoBtCommonHead?.text = spannableContent
            tvTwoBtCommonHead?.movementMethod = LinkMovementMethod.getInstance()
        }
        val tvTwoBtCommonConfirm = window?.findViewById<TextView>(R.id.tv_two_bt_common_confirm)
        tvTwoBtCommonConfirm?.setOnClickListener { dismissDialog() }
    }

    /**
     * When the Activity is finishing, the non-local return skips showing a window tied to a
     * closing Activity.
     */
    fun show() {
        context?.let {
            if (it.isFinishing) {
                return
            }
            dialog?.show()
        }
    }

    fun dismissDialog() {
        context?.let {
            if (it.isFinishing) {
                return
            }
            dialog?.dismiss()
        }
    }
}
