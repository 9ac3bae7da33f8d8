/*
 * Shows a full-width list of playback speeds for a JZ media player, anchored at the bottom, and
 * applies the chosen speed. setup fills the adapter from DataUtils.getSpeedData and marks the
 * current index. Tapping a row converts its position with DataUtils.getSpeedFromIndex and sets
 * that speed on the player. The optional SpeedSelectListener then receives the position, the
 * dialog closes, and the selection mark moves. Because the list and the index conversion both come
 * from DataUtils, row positions and speed indexes refer to the same entries.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.SpeedAdapter
import app.config.AppDimens as ScreenDimens
import cn.jzvd.JZMediaInterface
import com.chad.library.adapter.base.BaseQuickAdapter
import com.qx.student.R
import com.qx.student.utils.DataUtils

class SpeedDialog {
    var context: Context? = null
    var dialog: Dialog? = null

    /**
     * A single adapter per SpeedDialog, reused across setup calls and bound to each new window's
     * RecyclerView, so the selected index survives dismissal.
     */
    var adapter = SpeedAdapter()
    var listener: SpeedSelectListener? = null

    constructor(ctx: Context, mediaInterface: JZMediaInterface, speedSelectIndex: Int) {
        setup(ctx, mediaInterface, speedSelectIndex)
    }

    /**
     * Order: the speed is applied first, the listener gets the same position, and the dialog
     * closes. The mark is updated last, so reopening shows the new choice.
     */
    private fun onSpeedItemClicked(
        mediaInterface: JZMediaInterface,
        dialog: SpeedDialog,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        mediaInterface.setSpeed(DataUtils.getSpeedFromIndex(position))
        dialog.listener?.select(position)
        dialog.dismissDialog()
        dialog.adapter.setSelectedIndex(position)
    }

    fun dismissDialog() {
        if (context != null) {
            dialog?.dismiss()
        }
    }

    fun setup(context: Context, mediaInterface: JZMediaInterface, mSpeedSelectIndex: Int) {
        dialog?.let {
            it.dismiss()
            dialog = null
        }
        this.context = context
        dialog = Dialog(context, R.style.updateDialog).apply {
            setContentView(R.layout.video_speed_dialog)
        }
        // A tap outside the list closes the dialog without changing the speed or notifying the
        // listener.
        dialog?.setCanceledOnTouchOutside(true)

        dialog?.window?.run {
            val al = attributes
            al?.width = ScreenDimens.screenWidth
            al?.gravity = Gravity.BOTTOM
            val recycler = findViewById<RecyclerView>(R.id.rv_video_speed_dialog)
            recycler?.layoutManager = LinearLayoutManager(context)
            recycler?.adapter = this@SpeedDialog.adapter
        }
        adapter.setNewInstance(DataUtils.getSpeedData())
        adapter.setOnItemClickListener { a, v, p ->
            onSpeedItemClicked(
                mediaInterface,
                this@SpeedDialog,
                a,
                v,
                p
            )
        }
        // The mark is set after the data is loaded, so the index points into the current speed
        // list.
        adapter.setSelectedIndex(mSpeedSelectIndex)
    }

    fun setSpeedSelectListener(listener: SpeedSelectListener) {
        this.listener = listener
    }

    fun showDialog() {
        if (context != null) {
            dialog?.show()
        }
    }

    /**
     * Receives the row position, not the speed value; DataUtils.getSpeedFromIndex turns it into
     * the speed.
     */
    interface SpeedSelectListener {
        fun select(speedIndex: Int)
    }
}
