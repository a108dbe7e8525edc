/*
 * Shows a centered dialog with a two-column grid of four fixed items. Tapping a child view inside
 * an item first notifies the registered listener and then passes that position to the adapter as
 * the selection. The listener is reached through a nullable reference, so taps before
 * setSelectTreeListener is called only update the selection.
 */
package com.renvatia.book.ui.dialog

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.frame.baselibrary.wight.GridDividerItemDecoration
import com.frame.baselibrary.wight.dialog.BaseDialog
import com.renvatia.book.R

class SelectTreeDialog : BaseDialog() {

    private val treeAdapter: TreeAdapter by lazy {
        TreeAdapter()
    }

    /**
     * Resolved on first access, so the dialog must already be attached to a context by then or the
     * non-null assertion throws; the same drawable is used for both horizontal and vertical
     * spacing.
     */
    private val divide: Drawable? by lazy {
        ContextCompat.getDrawable(context!!, R.drawable.div_trans_10dp)
    }

    private var mListener: OnSelectTreeListener? = null
    override fun getDialogLayout() = R.layout.select_tree_dialog

    override fun getDialogTag() = "SelectTreeDialog"

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
        val list = arrayListOf("1", "2", "3", "4")
        recyclerView.addItemDecoration(GridDividerItemDecoration(divide, divide, 2))
        recyclerView.adapter = treeAdapter
        treeAdapter.setNewData(list)

        // Only clicks on child views that the adapter registers for child clicks arrive here; the
        // listener is told nothing about which position was tapped.
        treeAdapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                mListener?.onSelectTree()
                treeAdapter.setSelectPosition(position)
            }
        }
    }

    /**
     * Returns the dialog itself so the call can be chained after construction; a later call
     * replaces the earlier listener.
     */
    fun setSelectTreeListener(listener: OnSelectTreeListener): SelectTreeDialog {
        mListener = listener
        return this
    }

    override fun getDialogType(): DialogType {
        return DialogType.mid
    }

    private val selectData = ArrayList<String>()

    interface OnSelectTreeListener {
        fun onSelectTree()
    }
}
