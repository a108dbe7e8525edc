/*
 * Shows a bottom list of items of any type T and reports the tapped item with its position. A
 * caller builds it with instance(data), then chains setTitle, setFlatMap, setMenuTvColor and
 * setClick, each of which stores its argument and returns the same dialog. These must run before
 * bindView, which reads title and data once, while the adapter calls the lambdas as each row is
 * bound. A row tap calls the click callback and then dismisses; cancel dismisses without calling
 * it.
 */
package com.frame.baselibrary.wight.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.frame.baselibrary.R
import com.frame.baselibrary.util.ResUtil
import com.frame.baselibrary.wight.refresh.CommItemDecoration
import kotlin.jvm.JvmStatic

/**
 * 功     能：底部菜单弹框v2
 */
class MenuDialogV2<T> : BaseDialog() {
    /**
     * Starts empty, so a dialog made without instance() shows no rows.
     */
    private var data: List<T> = mutableListOf()                     //数据
    private val adapterMenu = MenuAdapter()                         //菜单adapter
    private var title: String = ResUtil.getResString(R.string.base_please_choose)                       //菜单标题
    private var click: (T,Int) -> Unit = { _, _ -> }          //点击选项回调
    /**
     * The default shows toString(), so a list of Int with 3 shows the row "3".
     */
    private var flatMap: (T) -> String = { it.toString()}      //取出数据中string
    /**
     * Gets the item and its adapter position; the default gives every row the same color.
     */
    private var menuTvColor: (T, Int) -> Int = { _, _ -> ResUtil.getResColor(R.color.text_66) }     //获取每个选项字体颜色

    companion object {
        @JvmStatic
        fun <T> instance(data: List<T>): MenuDialogV2<T> {
            return MenuDialogV2<T>().apply {
                this.data = data
            }
        }
    }

    /*
    * 菜单title
    * */
    fun setTitle(title: String): MenuDialogV2<T> {
        this.title = title
        return this
    }

    /*
   * 取出数据中string
   * */
    fun setFlatMap(flatMap: (T) -> String): MenuDialogV2<T> {
        this.flatMap = flatMap
        return this
    }

    /*
   * 设置item字体颜色
   * */
    fun setMenuTvColor(func: ((T, Int) -> Int)): MenuDialogV2<T> {
        this.menuTvColor = func
        return this
    }

    /*
    * 点击选项回调
    * */
    fun setClick(click: (T, Int) -> Unit): MenuDialogV2<T> {
        this.click = click
        return this
    }

    override fun getDialogLayout(): Int {
        return R.layout.base_menu_v2_dialog
    }

    override fun getDialogType(): DialogType {
        return DialogType.bottom
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        // Tapping the root view closes the dialog only when isCancelableOnTouchOutside() returns
        // true.
        if (isCancelableOnTouchOutside()) {
            view.findViewById<View>(R.id.view_root).setOnClickListener { dismiss() }
        }

        view.findViewById<TextView>(R.id.tv_title).apply {
            text = title
        }

        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }

        view.findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            isFocusable = false
            addItemDecoration(CommItemDecoration.createVertical(ResUtil.getResColor(R.color.comm_divider_e3), ResUtil.dp2px(5f)))
            // Row taps reach the click callback through this touch listener, not through a click
            // listener set on the adapter.
            addOnItemTouchListener(listener)
            adapter = adapterMenu
            // The data is loaded only after the adapter is attached, so rows are bound with the
            // callbacks set by then.
            adapterMenu.setNewData(data)
        }
    }

    private inner class MenuAdapter : BaseQuickAdapter<T, BaseViewHolder>(R.layout.base_menu_v2_dialog_list_item) {
        override fun convert(helper: BaseViewHolder, item: T) {
            // Text and color both come from the caller's lambdas, and the color lambda gets the
            // holder's adapter position.
            helper.setText(R.id.tv_menu, flatMap(item))
                    .setTextColor(R.id.tv_menu, menuTvColor(item,helper.adapterPosition))
        }
    }

    /**
     * Created with the dialog itself, so it already exists when bindView adds it.
     */
    private val listener = object : OnItemClickListener() {
        override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // If getItem gives null for the position, the callback is skipped but the dialog still
            // closes.
            adapter.getItem(position)?.let { click(it as T, position) }
            dismiss()
        }
    }

    override fun getDialogTag(): String {
        return "MenuDialog"
    }
}
