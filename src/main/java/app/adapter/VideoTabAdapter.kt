/*
 * Shows tab titles as pills; the selected position gets white text on a red background, and the
 * others get red text on a white background.
 */
package app.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qx.student.R

class VideoTabAdapter : BaseQuickAdapter<String,BaseViewHolder> (R.layout.video_course_tab_item){
    private var selectedPosition = 0
    override fun convert(helper: BaseViewHolder, item: String) {
        val view = helper.getView<TextView>(R.id.tv_video_course_tab_item)
        view.text = item
        if (helper.adapterPosition==selectedPosition){
            view.setTextColor(Color.parseColor("#FFFFFF"))
            view.setBackgroundResource(R.drawable.bg_shape_round16_ff5c5c)
        } else{
            view.setTextColor(Color.parseColor("#FF5C5C"))
            view.setBackgroundResource(R.drawable.bg_shape_round16_white)
        }
    }

    /**
     * Rebinds every row rather than only the old and new tabs, so both lose or gain the highlight.
     * The index is compared against adapterPosition.
     */
    fun setSelectedPosition(selectedPosition: Int){
        this.selectedPosition = selectedPosition
        notifyDataSetChanged()
    }
}
