/*
 * A divider for vertical lists. The offsets leave height pixels below each item except the last,
 * and onDraw fills that gap with the given colour between the list's left and right padding.
 * Instances come from createVertical.
 */
package com.frame.baselibrary.wight.refresh

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A divider of one colour and height between the rows of a vertical list.
 */
class CommItemDecoration private constructor(color: Int, private val height: Int) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Example with 5 items: positions 0 to 3 get the gap and position 4 gets 0.
        outRect.set(0, 0, 0, if (position < state.itemCount - 1) height else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Uses the same last-item rule as the offsets, so nothing is drawn under the final
            // row.
            if (parent.getChildAdapterPosition(child) < state.itemCount - 1) {
                // The divider spans the parent's inner width, not the child's width.
                c.drawRect(
                    parent.paddingLeft.toFloat(), child.bottom.toFloat(),
                    (parent.width - parent.paddingRight).toFloat(), (child.bottom + height).toFloat(), paint
                )
            }
        }
    }

    companion object {
        @JvmStatic
        fun createVertical(color: Int, height: Int) = CommItemDecoration(color, height)
    }
}
