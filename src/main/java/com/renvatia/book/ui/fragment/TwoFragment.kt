/*
 * Shows a list inside a NativeRefreshLayout, backed by a FourAdapter. During view setup the
 * fragment attaches the adapter, item spacing and a click toast, starts an auto refresh, and then
 * registers itself as the load listener. Every load request is answered the same way: with a fixed
 * list of eight strings, whatever page is asked for.
 */
package com.renvatia.book.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.frame.baselibrary.ui.LazyFragment
import com.frame.baselibrary.util.ResUtil
import com.frame.baselibrary.util.ToastUtils
import com.frame.baselibrary.wight.refresh.NativeRefreshLayout
import com.frame.baselibrary.wight.refresh.OnLoadingListener
import com.renvatia.book.R
import kotlin.jvm.JvmStatic

class TwoFragment : LazyFragment(), OnLoadingListener {

    //数据
    private val fourAdapter: FourAdapter by lazy { FourAdapter() }

    override fun getLayoutId(): Int {
        return R.layout.fragment_two
    }

    override fun initView(view: View?) {
        // If the layout is not found, the safe call skips all of this setup.
        requireView().findViewById<NativeRefreshLayout>(R.id.nativeRefreshLayout)?.let {
            it.setAdapter(fourAdapter, true)
            it.setItemDecoration(ResUtil.dp2px(7f))

            it.addOnItemListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    ToastUtils.showShort("点击了")
                }
            })
            it.onAutoRefresh()
            it.setOnLoadListener(this)
        }

    }

    override fun onLoadUI(nowPage: Int) {

        // These are fixed placeholder items, not data from any source, so every page gets the same
        // eight.
        val list = arrayListOf("1", "2", "3", "4", "5", "6", "7", "8")
        // The requested page number is passed back unchanged along with the list.
        requireView().findViewById<NativeRefreshLayout>(R.id.nativeRefreshLayout).onRefreshCompale(nowPage, 10, list)
    }

    override fun initData() {
        Log.e("fragment", "TwoFragment")
    }

    companion object {
        @JvmStatic
        fun newInstance(): TwoFragment {
            val fragment: TwoFragment = TwoFragment()
            val bundle: Bundle = Bundle()
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
