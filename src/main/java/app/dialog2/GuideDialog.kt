/*
 * Shows a one-off guide in a platform dialog that takes 80% of the screen width, wrapped in the
 * app's own Dialog interface. The constructor builds the dialog at once, and show() calls the show
 * listener before it displays it. Both image buttons lead to finishGuide(). That method closes the
 * dialog, passes the stored dismissed flag to the dismiss listener and sets an MMKV boolean key,
 * so the module definition screen opens at most once. dismiss(Boolean) only records the flag; the
 * flag is reported on the next dismissDialog().
 */
package app.dialog2

import android.app.Activity
import android.widget.ImageView
import com.qx.student.R
import com.qx.student.activity.student.ModuleDefinitionActivity
import com.qx.student.utils.Dialog
import com.qx.student.utils.MMKVUtils
import com.qx.student.utils.OnDismissListener
import com.qx.student.utils.OnShowListener
import app.config.AppDimens

class GuideDialog(ctx: Activity) : Dialog {
    var context: Activity? = null
    var dialog: android.app.Dialog? = null
    /**
     * Stays false until dismiss(Boolean) sets it, and is handed to the dismiss listener on every
     * dismissDialog().
     */
    var dismissed: Boolean = false
    var dismissListener: OnDismissListener? = null
    var showListener: OnShowListener? = null

    init {
        initDialog(ctx)
    }


    /**
     * Always reports true, so a caller that checks it never skips this guide.
     */
    override fun isCanShow(): Boolean {
        return true
    }


    /**
     * The key is read before it is written, so only the first finish while the key is unset opens
     * the module definition screen.
     */
    fun finishGuide() {
        dismissDialog()
        // The module definition screen is opened only until the guide has been marked as shown
        if (!MMKVUtils.getInstance().decodeBoolean("old_with_new_guide_is_show")) {
            ModuleDefinitionActivity.start(context, 1)
        }
        MMKVUtils.getInstance().encode("old_with_new_guide_is_show", true)
    }

    fun dismissDialog() {
        // context is set by initDialog during construction; while the activity is finishing,
        // neither the dismiss nor the listener call happens.
        if (context!!.isFinishing) return
        dialog?.dismiss()
        if (dismissListener != null) dismissListener!!.onDismiss(dismissed)
    }

    /**
     * Does not close anything; it only stores the value that the next dismissDialog() reports.
     */
    override fun dismiss(param: Boolean) {
        dismissed = param
    }

    fun initDialog(activity: Activity) {
        // A second call replaces the old dialog, closing it first, which also fires the dismiss
        // listener.
        if (dialog != null) {
            dismissDialog()
            dialog = null
        }
        this.context = activity
        dialog = android.app.Dialog(activity, R.style.updateDialog)
        dialog!!.setContentView(R.layout.old_with_new_dialog)
        dialog!!.setCanceledOnTouchOutside(false)
        val window = dialog!!.window
        val layoutParams = window?.attributes
        // For example, a screen 1080 px wide gives a dialog 864 px wide.
        layoutParams?.width = (AppDimens.screenWidth * 0.8).toInt()
        window?.attributes = layoutParams

        dialog?.findViewById<ImageView>(R.id.iv_old_with_new_use)?.setOnClickListener { finishGuide() }
        dialog?.findViewById<ImageView>(R.id.activity_dialog_cancel)
            ?.setOnClickListener { finishGuide() }
    }

    override fun setOnDismissListener(onDismissListener: OnDismissListener?) {
        this.dismissListener = onDismissListener
    }

    override fun setOnShowListener(onShowListener: OnShowListener?) {
        this.showListener = onShowListener
    }

    override fun show() {
        if (context != null && context!!.isFinishing) return
        // The listener runs before the dialog is visible, and only if the activity is not
        // finishing.
        if (showListener != null) showListener!!.onShow()
        dialog?.show()
    }
}
