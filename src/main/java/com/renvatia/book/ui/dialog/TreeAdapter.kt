/*
 * A single-selection list of strings. Each row shows its text, reports taps on it through the
 * adapter's child click listener, and is marked selected when its position equals mSelectPosition.
 */
package com.renvatia.book.ui.dialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvatia.book.R

class TreeAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.select_tree_item) {

    /**
     * -1 matches no row, so nothing is selected.
     */
    private var mSelectPosition = -1

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tvTree, item)
        helper.addOnClickListener(R.id.tvTree)
        // The item's colours follow the selected state.
        helper.itemView.isSelected = helper.adapterPosition == mSelectPosition
    }

    fun setSelectPosition(position: Int) {
        mSelectPosition = position
        // Rebinds every row, so the old row clears its selection and the new row shows it.
        notifyDataSetChanged()
    }
}
