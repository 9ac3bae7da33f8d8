/*
 * Adds bottom space only after the last item of a RecyclerView, so the final row sits
 * paddingBottom pixels above the list end; other items, and every item when no adapter is set,
 * keep the default offsets.
 */
package com.qx.student.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class MyItemDecoration(private val paddingBottom: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // 检查是否是最后一个item
        val isLastItem =
            parent.adapter?.let { parent.getChildAdapterPosition(view) == it.itemCount - 1 } == true
        // 如果是最后一个item，则设置底部内边距
        if (isLastItem) {
            outRect.bottom = paddingBottom
        }

    }
}
