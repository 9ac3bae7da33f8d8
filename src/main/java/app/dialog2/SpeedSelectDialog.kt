/*
 * A bottom sheet lists playback speeds and applies the chosen one to a player's media interface.
 * The constructor builds the dialog and fills the adapter with DataUtils speed data, with the
 * passed index highlighted. Tapping a row turns the row index into a speed and sets it on the
 * media interface. It then tells the optional listener the index, closes the dialog and moves the
 * highlight. showDialog() and dismissDialog() do nothing until initDialog has stored a context.
 */
package app.dialog2

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.JZMediaInterface
import com.qx.student.R
import com.qx.student.utils.DataUtils
import app.config.AppDimens
import app.adapter.PortraitSpeedAdapter

class SpeedSelectDialog(ctx: Context, mediaInterface: JZMediaInterface, speedSelectIndex: Int) {
    var dialog: Dialog? = null
    var context: Context? = null
    var speedAdapter: PortraitSpeedAdapter = PortraitSpeedAdapter();
    /**
     * Optional; when it is null, a selection still changes the speed and closes the dialog.
     */
    var listener: (OnSpeedSelectListener)? = null

    init {
        initDialog(ctx, mediaInterface, speedSelectIndex)
    }

    fun setOnSpeedSelectListener(listener: OnSpeedSelectListener) {
        this.listener = listener
    }

    fun dismissDialog() {
        if (context == null) {
            return
        }
        dialog?.dismiss()
    }

    fun initDialog(context: Context, mediaInterface: JZMediaInterface, i: Int) {
        if (dialog != null) {
            dialog!!.dismiss()
            dialog = null
        }
        this.context = context
        dialog = Dialog(context, R.style.updateDialog)
        dialog!!.setContentView(R.layout.video_speed_dialog)
        dialog!!.setCanceledOnTouchOutside(true)
        val window = dialog!!.window
        val layoutParams = window?.attributes
        layoutParams?.width = (AppDimens.screenWidth)
        layoutParams?.gravity = Gravity.BOTTOM
        // The view can be looked up through the window because setContentView has already run.
        val speedList =
            window?.findViewById<RecyclerView>(R.id.rv_video_speed_dialog)



        speedList?.run {
            layoutManager = LinearLayoutManager(context)
            adapter = speedAdapter
        }

        speedAdapter.run {
            setNewInstance(DataUtils.getSpeedData())
            setOnItemClickListener { _, _, position ->
                mediaInterface.setSpeed(DataUtils.getSpeedFromIndex(position));
                listener?.select(position)
                dismissDialog()
                // The highlight moves after the dismiss, so the dialog shows the new choice when
                // it is opened again.
                speedAdapter.setSelectedPosition(position)
            }
            // The starting highlight comes from the constructor's index argument.
            setSelectedPosition(i)
        }
    }

    fun showDialog() {
        if (context == null) {
            return
        }
        dialog?.show()
    }
    interface OnSpeedSelectListener {
        fun select(index:Int)
    }
}
