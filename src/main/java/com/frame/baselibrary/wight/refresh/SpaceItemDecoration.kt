/*
 * Adds the fixed gap below each item, the last one included, and draws nothing in it, so the list
 * background shows through.
 */
package com.frame.baselibrary.wight.refresh

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves space (px) below each item.
 */
class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = space
    }
}
