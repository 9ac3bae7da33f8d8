/*
 * Shows a guide dialog with two image buttons, and either button finishes the guide. The first
 * time the guide is finished, it opens ModuleDefinitionActivity, and a flag in MMKV storage keeps
 * that from happening again. The class implements the utils Dialog interface, so a caller can
 * check isCanShow, register show and dismiss listeners, and preset the flag that dismissDialog
 * hands to the dismiss listener.
 */
package app.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import app.config.AppDimens as ScreenDimens
import com.qx.student.R
import com.qx.student.activity.student.ModuleDefinitionActivity
import com.qx.student.utils.Dialog
import com.qx.student.utils.MMKVUtils
import com.qx.student.utils.OnDismissListener
import com.qx.student.utils.OnShowListener

/**
 * 新旧引导
 * */
class GuideDialog(ctx: Activity) : Dialog {

    var context: Activity? = null
    var dialog: android.app.Dialog? = null

    /**
     * Stored by dismiss() and forwarded to dismissListener on every dismissDialog; it stays false
     * unless dismiss() set it.
     */
    var dismissed = false

    var dismissListener: OnDismissListener? = null
    var showListener: OnShowListener? = null

    override val isCanShow: Boolean
        get() = true

    override fun show() {
        if (context?.isFinishing == true) {
            return
        }
        // The show listener is notified before the window is shown and is skipped when the
        // Activity is finishing.
        showListener?.onShow()
        dialog?.show()
    }

    /**
     * This only records the flag and does not close the window; closing happens in dismissDialog.
     */
    override fun dismiss(dismissed: Boolean) {
        this.dismissed = dismissed
    }

    override fun setOnDismissListener(listener: OnDismissListener?) {
        dismissListener = listener
    }

    override fun setOnShowListener(listener: OnShowListener?) {
        showListener = listener
    }

    /**
     * This comes after the property initializers because they run in declaration order. Otherwise
     * their null values would replace the context and dialog assigned by setup.
     */
    init {
        setup(ctx)
    }

    private fun onUseClicked(view: View) {
        finishGuide()
    }

    private fun onCancelClicked(view: View) {
        finishGuide()
    }

    fun finishGuide() {
        dismissDialog()
        // The key is read before it is written, so the activity starts only on the first finish.
        // On later finishes the stored true skips it.
        if (!MMKVUtils.getInstance().decodeBoolean("old_with_new_guide_is_show")) {
            ModuleDefinitionActivity.start(context, 1)
        }
        MMKVUtils.getInstance().encode("old_with_new_guide_is_show", true)
    }

    fun dismissDialog() {
        if (context!!.isFinishing) {
            return
        }
        dialog?.dismiss()
        // The listener hears about the dismissal only after the window is dismissed.
        dismissListener?.onDismiss(dismissed)
    }

    fun setup(activity: Activity) {
        // Rerunning setup tears down the old window through dismissDialog, which also notifies the
        // dismiss listener.
        dialog?.let {
            dismissDialog()
            dialog = null
        }
        context = activity
        dialog = android.app.Dialog(context!!, R.style.updateDialog).apply {
            setContentView(R.layout.old_with_new_dialog)
        }
        dialog?.setCanceledOnTouchOutside(false)

        dialog?.window?.run {
            val layoutParams = attributes
            layoutParams?.width = (ScreenDimens.screenWidth * 0.8).toInt()
            attributes = layoutParams
        }

        val use = dialog?.findViewById<ImageView>(R.id.iv_old_with_new_use)
        use?.setOnClickListener { onUseClicked(it) }

        val cancel = dialog?.findViewById<ImageView>(R.id.activity_dialog_cancel)
        cancel?.setOnClickListener { onCancelClicked(it) }
    }
}
