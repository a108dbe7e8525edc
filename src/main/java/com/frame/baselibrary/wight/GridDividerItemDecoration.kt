/*
 * Works out per-cell offsets to make room for the dividers, then draws a horizontal divider under
 * each row except the last and a vertical divider to the right of each column except the last. It
 * assumes items fill the spans in order, one item per span.
 */
package com.frame.baselibrary.wight

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Grid dividers: horizontal between rows, vertical between columns, spread so columns stay equal.
 */
class GridDividerItemDecoration(
    private val horizontal: Drawable?,
    private val vertical: Drawable?,
    private val spanCount: Int
) : RecyclerView.ItemDecoration() {
    /**
     * A null drawable takes no space.
     */
    private val dividerHeight = horizontal?.intrinsicHeight ?: 0
    private val dividerWidth = vertical?.intrinsicWidth ?: 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        val bottom = if (isLastRow(position, state.itemCount)) 0 else dividerHeight
        // Example with 3 spans and dividerWidth 6: column 0 gets left 0 and right 4, column 1 gets
        // 2 and 2, column 2 gets 4 and 0. Each cell gives up 4 px, and each gap between cells adds
        // up to 6.
        outRect.set(
            column * dividerWidth / spanCount, 0,
            dividerWidth - (column + 1) * dividerWidth / spanCount, bottom
        )
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (horizontal != null && !isLastRow(position, state.itemCount)) {
                horizontal.setBounds(child.left, child.bottom, child.right, child.bottom + dividerHeight)
                horizontal.draw(c)
            }
            // Skips the last column, matching the zero right offset it was given.
            if (vertical != null && position % spanCount != spanCount - 1) {
                vertical.setBounds(child.right, child.top, child.right + dividerWidth, child.bottom)
                vertical.draw(c)
            }
        }
    }

    /**
     * Example with 3 spans and 7 items: the last index 6 is in row 2, so only position 6 counts as
     * last; positions 3 to 5 are in row 1.
     */
    private fun isLastRow(position: Int, itemCount: Int) = position / spanCount == (itemCount - 1) / spanCount
}
