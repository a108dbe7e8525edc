/*
 * Hosts a refreshable, paged list in a lazily loaded fragment. initView gives the adapter to the
 * SwipeRefreshLayout, sets 7 dp item spacing, triggers an automatic refresh and then registers
 * this fragment as the load listener. The layout calls onLoadUI with a page number, and the
 * fragment answers every page with the same eight fixed strings.
 */
package com.renvatia.book.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.frame.baselibrary.ui.BaseLazyFragment
import com.frame.baselibrary.util.ResUtil
import com.frame.baselibrary.wight.refresh.OnLoadingListener
import com.frame.baselibrary.wight.refresh.SwipeRefreshLayout
import com.renvatia.book.R

class FourFragment : BaseLazyFragment(), OnLoadingListener {


    private val layoutId = R.layout.fragment_four

    val fourAdapter by lazy {
        FourAdapter()
    }

    override fun getLayoutId() = layoutId

    override fun initView(view: View?) {
        val recyclerView = requireView().findViewById<SwipeRefreshLayout>(R.id.recyclerView)
        // If the layout has no view with this id, all list setup is skipped.
        if (recyclerView != null) {
            recyclerView.setAdapter(fourAdapter, true)
            recyclerView.setItemDecoration(ResUtil.dp2px(7f))
            recyclerView.addOnItemListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

                }
            })
            recyclerView.onAutoRefresh()
            recyclerView.setOnLoadListener(this)
        }
    }

    /**
     * Looks the layout up again instead of keeping a reference, so the view must still exist; the
     * eight-item list is passed together with the page number and 10.
     */
    override fun onLoadUI(nowPage: Int) {
        val list = arrayListOf("1", "2", "3", "4", "5", "6", "7", "8")
        requireView().findViewById<SwipeRefreshLayout>(R.id.recyclerView).onRefreshCompale(nowPage, 10, list)
    }

    override fun initData() {
        Log.e("fragment", "FourFragment")
    }

    companion object {

        /**
         * 创建Fragment
         */
        @JvmStatic
        fun newInstance() = FourFragment().apply {
            arguments = Bundle().apply {
            }
        }
    }
}
