/*
 * Builds a notice dialog in an Activity that is 80% of the screen width and does not close on
 * outside taps; its single confirm button closes it. The constructor runs setup at once, so
 * showDialog can follow construction directly. Both showing and dismissing are skipped once the
 * Activity is finishing.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import app.config.AppDimens as ScreenDimens
import com.qx.student.R

/**
 * 账号注销提示
 * */
class AccountCancelDialog(context: Activity, centerText: String, isPromoterRole: Boolean) {

    var context: Activity? = null
    var dialog: Dialog? = null

    /**
     * This sits after the property initializers because Kotlin runs initializers and init blocks
     * in declaration order. Placed earlier, the null initializers would overwrite what setup
     * assigns.
     */
    init {
        setup(context, centerText, isPromoterRole)
    }

    private fun onConfirmClicked(view: View) {
        dismissDialog()
    }

    /**
     * Does nothing while context is still null or the Activity is finishing.
     */
    fun dismissDialog() {
        context?.let {
            if (it.isFinishing) {
                return
            }
            dialog?.dismiss()
        }
    }

    /**
     * Dismisses any window from an earlier setup first, so only one dialog is ever held. Width
     * example: on a 1080-pixel-wide screen, 1080 * 0.8 = 864 pixels.
     */
    fun setup(ctx: Activity, mCenterText: String, isPromoterRole: Boolean) {
        dialog?.let {
            it.dismiss()
            dialog = null
        }
        context = ctx
        dialog = Dialog(context!!, R.style.updateDialog).apply {
            setContentView(R.layout.account_cancel_dialog)
        }
        dialog?.setCanceledOnTouchOutside(false)

        dialog?.window?.run {
            val layoutParams = attributes
            layoutParams?.width = (ScreenDimens.screenWidth * 0.8).toInt()
            attributes = layoutParams

            val centerText = findViewById<TextView>(R.id.tv_two_bt_common_head)
            // Promoter roles get plain text; otherwise the text is wrapped in a SpannableString
            // and given LinkMovementMethod, so any clickable spans it carries react to taps.
            if (isPromoterRole) {
                centerText?.text = mCenterText
            } else {
                val span = SpannableString(mCenterText)

                centerText?.text = span
                centerText?.movementMethod = LinkMovementMethod.getInstance()
            }

            val confirm = findViewById<TextView>(R.id.tv_two_bt_common_confirm)
            confirm?.setOnClickListener { onConfirmClicked(it) }
        }
    }

    fun showDialog() {
        context?.let {
            if (it.isFinishing) {
                return
            }
            dialog?.show()
        }
    }
}
