/*
 * Bottom-sheet menu dialog that lists items of any type. It is created with instance(data) and set
 * up by chained setters for the title, the row label and the click callback before it is shown.
 * bindView sets the title, makes the close button and, when allowed, outside taps dismiss, and
 * loads the data into a RecyclerView through MenuAdapter, which labels each row with flatMap.
 * Tapping a row passes the item and its position to click, then dismisses. The title is read only
 * in bindView, so setTitle after binding doesn't change what is shown.
 */
package com.frame.baselibrary.wight.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.frame.baselibrary.R
import com.frame.baselibrary.util.ResUtil
import com.frame.baselibrary.wight.refresh.CommItemDecoration

class MenuDialogV1<T> : BaseDialog() {

    companion object {
        @JvmStatic
        fun <T> instance(data: List<T>): MenuDialogV1<T> {
            val dialog = MenuDialogV1<T>()
            dialog.data = data
            return dialog
        }
    }

    private var data: List<T> = ArrayList()
    private val adapterMenu = MenuAdapter()
    private var title = ResUtil.getResString(R.string.base_please_choose)

    /**
     * Default click does nothing, and the default label is toString.
     */
    private var click: ((T, Int) -> Unit) = { t, i -> }
    private var flatMap: ((T) -> String) = { t -> t.toString() }

    /**
     * Dialog显示类型
     */
    override fun getDialogType() = DialogType.bottom

    fun setTitle(title: String): MenuDialogV1<T> {
        this.title = title
        return this
    }

    fun setFlatMap(flatMap: (T) -> String): MenuDialogV1<T> {
        this.flatMap = flatMap
        return this
    }

    fun setClick(click: (T, Int) -> Unit): MenuDialogV1<T> {
        this.click = click
        return this
    }

    override fun getDialogLayout() = R.layout.base_menu_v1_dialog

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        // Taps on the root close the dialog only when cancelling by outside touch is enabled.
        if (isCancelableOnTouchOutside()) {
            view.findViewById<View>(R.id.view_root).setOnClickListener {
                dismiss()
            }
        }
        view.findViewById<TextView>(R.id.tv_title).text = title
        view.findViewById<ImageView>(R.id.btn_close).setOnClickListener {
            dismiss()
        }
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            isFocusable = false
            addItemDecoration(
                CommItemDecoration.createVertical(
                    ResUtil.getResColor(R.color.color_e3e3e3),
                    ResUtil.dp2px(0.5f)
                )
            )
            // listener is declared below bindView but is a property initialised at construction,
            // so it exists by the time this runs.
            addOnItemTouchListener(listener)
            adapter = adapterMenu
            adapterMenu.setNewData(data)
        }
    }

    override fun getDialogTag() = "MenuDialog"

    private val listener = object : OnItemClickListener() {
        override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // When getItem gives null, click is skipped but the dialog still dismisses.
            adapter.getItem(position)?.let {
                // Unchecked cast back to T, the adapter's item type.
                click.invoke(it as T, position)
            }
            dismiss()
        }
    }

    inner class MenuAdapter : BaseQuickAdapter<T, BaseViewHolder>(
        R.layout.base_menu_v1_dialog_list_item
    ) {
        override fun convert(helper: BaseViewHolder, item: T) {
            // Each row's text comes from the current flatMap, so setFlatMap also affects rows
            // bound after it is called.
            helper.setText(R.id.tv_menu, flatMap(item))
        }
    }

}
