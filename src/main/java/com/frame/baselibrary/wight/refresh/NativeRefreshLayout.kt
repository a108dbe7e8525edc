/*
 * Wraps a SwipeRefreshLayout holding a RecyclerView and drives a BaseQuickAdapter through paged
 * loading. A pull-to-refresh or onAutoRefresh resets the page counter to 1 and asks
 * OnLoadingListener for page 1. Reaching the list end asks for the next page. The caller then
 * reports the result through an onRefreshCompale overload, which replaces or appends the data,
 * closes the spinner and ends load-more on the last page. setAdapter must run before the list and
 * click methods, because they act on the stored adapter.
 */
package com.frame.baselibrary.wight.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aspsine.swipetoloadlayout.OnRefreshListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

/**
 * 封装自带的刷新控件
 */
class NativeRefreshLayout : FrameLayout, androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {

    /**
     * Set only by setAdapter with a non-null adapter; until then every adapter call here does
     * nothing.
     */
    private var pullToRefreshAdapter: BaseQuickAdapter<*, *>? = null
    val swipeRefreshLayout by lazy {
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout(context)
    }
    /**
     * Last page number reported by a completion, reset to 1 on refresh; load-more requests
     * mNowPage + 1.
     */
    private var mNowPage = 1

    private var mListener: OnLoadingListener? = null

    var recyclerView: RecyclerView? = null

    /**
     * Kept here until showEmptyView hands it to an adapter that has no empty view of its own.
     */
    private var emptyView: View? = null



    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, def: Int) : super(context, attrs, def) {
        initView()
    }

    /**
     * Nests the RecyclerView inside the swipe layout, both filling this frame; the lazy
     * swipeRefreshLayout is created by its first access here.
     */
    private fun initView() {
        swipeRefreshLayout.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(swipeRefreshLayout)
        recyclerView = RecyclerView(context)
        recyclerView?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        swipeRefreshLayout.addView(recyclerView)
    }

    fun setItemDecoration(space: Int) {
        val spaceItemDecoration = SpaceItemDecoration(space)
        recyclerView?.addItemDecoration(spaceItemDecoration)
    }

    fun setLayoutManager(layout: RecyclerView.LayoutManager) {
        recyclerView?.layoutManager = layout
    }

    fun addOnItemListener(onItemClickListener: OnItemClickListener) {
        recyclerView?.addOnItemTouchListener(onItemClickListener)
    }

    fun setAdapter(adapter: BaseQuickAdapter<*, *>?, loadMore: Boolean) {
        if (adapter == null) {
            return
        }
        pullToRefreshAdapter = adapter

        swipeRefreshLayout.setOnRefreshListener(this)

        // Replaces any manager set earlier, so setLayoutManager only takes effect when called
        // after setAdapter.
        recyclerView?.layoutManager = LinearLayoutManager(context)

        pullToRefreshAdapter?.openLoadAnimation()

        pullToRefreshAdapter?.bindToRecyclerView(recyclerView)

        // Without loadMore the adapter gets no load-more listener, so onLoadMoreRequested is not
        // reached through it.
        if (loadMore) {
            pullToRefreshAdapter?.setOnLoadMoreListener(this, recyclerView)
            pullToRefreshAdapter?.disableLoadMoreIfNotFullPage()
            pullToRefreshAdapter?.setLoadMoreView(CustomLoadMoreView())
        }
    }

    fun setEmptyView(layout: Int): View {
        emptyView = View.inflate(context, layout, null)
        // The inflated view is returned so the caller can fill it; it is not attached until a
        // completion calls showEmptyView.
        return emptyView!!
    }


    fun setEmptyView(view: View) {
        this.emptyView = view
    }

    fun setOnLoadListener(listener: OnLoadingListener) {
        mListener = listener
    }

    /**
     * Does nothing if called before setAdapter, since the adapter is still null.
     */
    fun addOnItemListener(onItemClickListener: BaseQuickAdapter.OnItemClickListener) {
        pullToRefreshAdapter?.onItemClickListener = onItemClickListener
    }

    fun addOnItemChildClickListener(onItemChildClickListener: BaseQuickAdapter.OnItemChildClickListener) {
        pullToRefreshAdapter?.onItemChildClickListener = onItemChildClickListener
    }

    private val autoRefresh = object : Runnable {
        override fun run() {
            swipeRefreshLayout.removeCallbacks(this)
            // Setting isRefreshing from code does not notify the refresh listener, so onRefresh is
            // called directly.
            swipeRefreshLayout.isRefreshing = true
            onRefresh()
        }
    }

    /**
     * 自动刷新
     */
    fun onAutoRefresh() {
        // Skips while a refresh is already showing, so page 1 is not requested twice.
        if (swipeRefreshLayout.isRefreshing) {
            return
        }
        postDelayed(autoRefresh, 250)
    }


    /**
     * 刷新完毕
     */
    fun <T> onRefreshCompale(data: IPageList<T>?) {
        // A null page is handled as a failure: load-more fails, the spinner closes and the empty
        // view is applied.
        if (data == null) {
            onLoadMoreFail()
            return
        }
        mNowPage = data.getNowPage()
        // A null array becomes an empty list, so an empty page 1 clears the adapter.
        val dataArray = if (data.getRootArray() == null) {
            ArrayList<T>(0)
        } else {
            ArrayList(data.getRootArray())
        }
        // Unchecked cast so the star-projected adapter accepts the list, copied above into an
        // ArrayList whatever list the page gave.
        dataArray as ArrayList<Nothing>

        // Pages above 1 append; page 1 or lower replaces. For example, page 3 of 3 appends and
        // then ends load-more.
        if (data.getNowPage() > 1) {
            pullToRefreshAdapter?.addData(dataArray)
            pullToRefreshAdapter?.loadMoreComplete()
        } else {
            pullToRefreshAdapter?.setNewData(dataArray)
            pullToRefreshAdapter?.setEnableLoadMore(true)
            closeRefresh()
            showEmptyView()
        }

        // For example, nowPage 2 with totalPage 2, or nowPage 1 with totalPage 0, both mark the
        // list as complete.
        if (data.getNowPage() >= data.getTotalPage()) {
            onLoadAllComplete()
        }
    }

    fun <T> onRefreshCompale(nowPage:Int,totalPage:Int,data: List<T>?) {
        // Unlike the other overload, this one returns without touching mNowPage when no adapter is
        // set.
        if (pullToRefreshAdapter == null) return
        mNowPage = nowPage
        val dataArray = ArrayList(data ?: ArrayList<T>(0))
        dataArray as ArrayList<Nothing>

        // Here only exactly 1 replaces, so a nowPage of 0 appends, whereas the other overload
        // would replace.
        if (nowPage!=1) {
            pullToRefreshAdapter?.addData(dataArray)
            pullToRefreshAdapter?.loadMoreComplete()
        } else {
            pullToRefreshAdapter?.setNewData(dataArray)
            pullToRefreshAdapter?.setEnableLoadMore(true)
            closeRefresh()
            showEmptyView()
        }

        if (nowPage>=totalPage) {
            onLoadAllComplete()
        }
    }

    /**
     * 上拉加载更多
     */
    override fun onLoadMoreRequested() {
        // Asks for the page after the counter. For example, after page 2 it requests page 3. The
        // counter moves only when a completion writes the page that was returned, so a failed
        // page is asked for again.
         mListener?.let {
             mListener?.onLoadUI(mNowPage + 1)
         }
    }

    /**
     * 下拉刷新
     */
    override fun onRefresh() {
        // Load-more stays off while page 1 loads; a page-1 completion turns it back on.
        pullToRefreshAdapter?.setEnableLoadMore(false)
        mNowPage = 1
        mListener?.onLoadUI(1)
        // Scrolls to the top only while the spinner shows, that is after a pull or onAutoRefresh.
        if (swipeRefreshLayout.isRefreshing) {
            try {
                scrollToPosition(0)
            }catch (e:Exception){
                e.printStackTrace()
            }

        }
    }

    /**
     * 上拉加载更多失败
     */
    fun onLoadMoreFail() {
        // Also reached when a refresh delivers a null page, so it closes the spinner too.
        pullToRefreshAdapter?.loadMoreFail()
        closeRefresh()
        showEmptyView()
    }

    /**
     * 关闭刷新和显示所有加载
     */
    private fun onLoadAllComplete() {
        pullToRefreshAdapter?.loadMoreEnd()
        closeRefresh()
        showEmptyView()
    }


    /**
     * 移除未执行的延时任务
     */
    override fun onDetachedFromWindow() {
        // Drops pending delayed runnables so they do not touch the spinner after detach.
        removeCallbacks(closeRefresh)
        removeCallbacks(autoRefresh)
        super.onDetachedFromWindow()
    }

    private val closeRefresh = object : Runnable {
        override fun run() {
            swipeRefreshLayout.removeCallbacks(this)
            swipeRefreshLayout.isRefreshing = false
        }
    }


    private fun closeRefresh() {
        // Closing is delayed by 250 ms.
        postDelayed(closeRefresh, 250)
    }

    /**
     * 显示自定义的空布局
     */
    private fun showEmptyView() {
        //适配器未设置空布局时,使用自定义空布局
        if (pullToRefreshAdapter?.emptyView == null) {
            // Runs after every completion but assigns only while the adapter still has no empty
            // view.
            emptyView?.let {
                pullToRefreshAdapter?.emptyView = emptyView
            }
        }
    }




    /**
     * 设置脚布局
     */
    fun addFooterView(view: View) {
        pullToRefreshAdapter?.addFooterView(view)
    }

    /**
     * 删除脚布局
     * @param view
     */
    fun removeFooterView(view: View) {
        pullToRefreshAdapter?.removeFooterView(view)
    }




    /**
     * 滚动到指定位置
     * @param position
     */
    fun scrollToPosition(position: Int){
        recyclerView?.scrollToPosition(position)
    }

    /**
     * 配置没有数据
     * @param gone
     */
    fun loadMoreEnd(gone: Boolean){
        // The gone flag is passed to the adapter unchanged.
        pullToRefreshAdapter?.loadMoreEnd(gone)
    }


}
