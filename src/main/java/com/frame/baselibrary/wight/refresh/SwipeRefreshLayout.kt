/*
 * A pull-to-refresh list container that builds its own header and RecyclerView and drives a
 * BaseQuickAdapter with paged results. Refresh and load-more gestures call the OnLoadingListener
 * with a page number. The caller reports the page back through onRefreshCompale or onLoadMoreFail.
 * These replace or append adapter data, end the refresh spinner after a delay and attach the empty
 * view. mNowPage is the shared state: it is reset to 1 on refresh, overwritten by each reported
 * page and used to pick the next page. setAdapter must run before the adapter listener methods,
 * since they do nothing while no adapter is set.
 */
package com.frame.baselibrary.wight.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aspsine.swipetoloadlayout.OnRefreshListener
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.frame.baselibrary.R
import com.frame.baselibrary.util.ResUtil

/**
 * 基础列表 - 下拉刷新，上拉加载更多
 */
class SwipeRefreshLayout : SwipeToLoadLayout, BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {
    var recyclerView: RecyclerView? = null
    private var pullToRefreshAdapter: BaseQuickAdapter<*, *>? = null

    private var emptyView: View? = null
    private var mListener: OnLoadingListener? = null

    /**
     * Last page reported by a result, or 1 after a refresh; load-more asks for this value plus
     * one.
     */
    private var mNowPage = 1

    constructor(context: Context) : super(context) {
        this.initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.initView()
    }

    /**
     * Called by every constructor. The swipe_refresh_header and swipe_target ids are the ones
     * SwipeToLoadLayout uses to find its header and its scrolling child.
     */
    private fun initView() {
        val refreshJdHeaderView = RefreshJdHeaderView(context)
        refreshJdHeaderView.id = R.id.swipe_refresh_header
        // The header is full width and 100dp tall, converted to pixels.
        val layoutParams = SwipeToLoadLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResUtil.dp2px(100f))
        refreshJdHeaderView.layoutParams = layoutParams
        this.addView(refreshJdHeaderView)

        recyclerView = RecyclerView(context)
        recyclerView?.id = R.id.swipe_target
        addView(recyclerView)
    }

    /**
     * 设置间隔样式
     * @param space
     */
    fun setItemDecoration(space: Int) {
        val itemDecoration = SpaceItemDecoration(space)
        recyclerView?.addItemDecoration(itemDecoration)
    }

    fun setLayoutManager(layout: RecyclerView.LayoutManager) {
        recyclerView?.layoutManager = layout;
    }

    /**
     * 条目点击事件，先于普通的点击事件
     */
    fun addOnItemListener(onItemClickListener: OnItemClickListener) {
        recyclerView?.addOnItemTouchListener(onItemClickListener)
    }

    /**
     * A null adapter leaves everything unchanged. This installs a vertical LinearLayoutManager
     * over any earlier one, so setLayoutManager only takes effect if it is called afterwards. With
     * loadMore false, no load-more listener is registered.
     */
    fun setAdapter(adapter: BaseQuickAdapter<*, *>?, loadMore: Boolean = true) {
        if (adapter == null) {
            return
        }
        pullToRefreshAdapter = adapter
        setOnRefreshListener(this)
        // 初始化列表
        recyclerView?.layoutManager = LinearLayoutManager(context)
        //绑定适配器
        pullToRefreshAdapter?.openLoadAnimation()
        pullToRefreshAdapter?.bindToRecyclerView(recyclerView)
        if (loadMore) {
            pullToRefreshAdapter?.setOnLoadMoreListener(this, recyclerView)
            pullToRefreshAdapter?.disableLoadMoreIfNotFullPage()
            pullToRefreshAdapter?.setLoadMoreView(CustomLoadMoreView())
        }
    }

    /**
     * 设置空布局
     */
    fun setEmptyView(@LayoutRes layout: Int) = View.inflate(context, layout, null).apply {
        emptyView = this
    }

    /**
     * 直接设置空布局
     * @param view
     */
    fun setEmptyView(view: View) {
        emptyView = view
    }

    fun setOnLoadListener(listener: OnLoadingListener) {
        mListener = listener
    }

    fun addOnItemListener(onItemClickListener: BaseQuickAdapter.OnItemClickListener) {
        this.pullToRefreshAdapter?.onItemClickListener = onItemClickListener
    }

    fun addOnItemChildClickListener(onItemChildClickListener: BaseQuickAdapter.OnItemChildClickListener) {
        this.pullToRefreshAdapter?.onItemChildClickListener = onItemChildClickListener
    }

    /**
     * 自动刷新
     */
    fun onAutoRefresh() {
        // Does nothing while a refresh is showing. After 250ms, autoRefresh sets isRefreshing
        // through the overridden setRefreshing, which first scrolls to the top.
        if (isRefreshing()) return
        postDelayed(autoRefresh, 250)
    }

    /**
     * 分页数据加载完成，第一页重置数据，其余页追加数据
     * @param data
     */
    fun <T> onRefreshCompale(data: IPageList<T>?) {
        // Null data takes the failure path. A page above 1 is appended and load-more is completed.
        // Page 1 or lower replaces the data and re-enables load-more. Example: nowPage 3 of
        // totalPage 3 appends, then ends load-more.
        if (data == null) {
            onLoadMoreFail()
            return
        }
        this.mNowPage = data.getNowPage()
        // The adapter is star-projected, so addData and setNewData accept only Nothing; this
        // unchecked cast gets the list, copied into an ArrayList, through.
        val list = ArrayList(data.getRootArray() ?: ArrayList<T>(0)) as ArrayList<Nothing>
        //数据拉取正常
        if (data.getNowPage() > 1) {
            //回到上拉
            pullToRefreshAdapter?.addData(list)
            //上拉新数据完成
            pullToRefreshAdapter?.loadMoreComplete()
        } else {
            pullToRefreshAdapter?.setNewData(list)
            //数据重置
            pullToRefreshAdapter?.isEnableLoadMore = true
            closeRefresh()
            showEmptyView()
        }
        if (data.getNowPage() >= data.getTotalPage()) {
            onLoadAllComplete()
        }
    }

    /**
     * 分页数据加载完成，第一页重置数据，其余页追加数据
     * @param data
     */
    fun <T> onRefreshCompale(nowPage: Int, totalPage: Int, data: MutableList<out T>?) {
        // Nothing happens without an adapter, and a null list counts as empty. Here the split is
        // nowPage != 1, so page 0 appends. Example: page 1 of 1 replaces the data, then
        // onLoadAllComplete ends load-more, and closeRefresh is posted twice.
        if (pullToRefreshAdapter == null) {
            return
        }
        mNowPage = nowPage
        val list = ArrayList(data ?: ArrayList<T>(0)) as ArrayList<Nothing>
        //数据拉取正常
        if (nowPage != 1) {
            //回到上拉
            pullToRefreshAdapter?.addData(list)
            //上拉新数据完成
            pullToRefreshAdapter?.loadMoreComplete()
        } else {
            pullToRefreshAdapter?.setNewData(list)
            //数据重置
            pullToRefreshAdapter?.isEnableLoadMore = true
            closeRefresh()
            showEmptyView()
        }
        if (nowPage >= totalPage) {
            onLoadAllComplete()
        }
    }


    override fun onLoadMoreRequested() {
        // After page 2 loads, the listener is asked for page 3. The counter moves only when a
        // result writes its own page, so a failed page is asked for again.
        if (mListener != null) {
            mListener!!.onLoadUI(mNowPage + 1)
        }
    }

    override fun onRefresh() {
        // Stops load-more while a refresh runs; it stays off until a page-1 result sets it back to
        // true.
        pullToRefreshAdapter?.isEnableLoadMore = false
        mNowPage = 1
        if (mListener!= null) {
            mListener!!.onLoadUI(mNowPage)
        }
    }

    /**
     * Returns the list to the top before the header shows. Any scrolling exception is printed and
     * swallowed, so the refresh state still changes.
     */
    override fun setRefreshing(refreshing: Boolean) {
        if (refreshing) {
            try {
                this.scrollToPosition(0)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        super.setRefreshing(refreshing)
    }

    /**
     * 加载失败
     */
    fun onLoadMoreFail() {
        pullToRefreshAdapter?.loadMoreFail()
        closeRefresh()
        showEmptyView()
    }

    /**
     * 加载结束
     */
    private fun onLoadAllComplete() {
        // Shows the adapter's no-more-data footer instead of asking for further pages.
        pullToRefreshAdapter?.loadMoreEnd()
        closeRefresh()
        showEmptyView()
    }

    override fun onDetachedFromWindow() {
        // Drops pending runnables so they cannot change the refresh state after the view leaves
        // the window.
        removeCallbacks(closeRefresh)
        removeCallbacks(autoRefresh)
        super.onDetachedFromWindow()
    }

    /**
     * 停止刷新
     */
    private fun closeRefresh() {
        postDelayed(closeRefresh, 250)
    }

    /**
     * 是否显示空布局
     */
    private fun showEmptyView() {
        // The empty view is attached only once. A view set after one is already attached is not
        // applied.
        if (pullToRefreshAdapter?.emptyView == null && emptyView != null) {
            //显示空布局
            pullToRefreshAdapter?.emptyView = emptyView
        }
    }

    /**
     * 刷新位置
     * @param position
     */
    fun scrollToPosition(position: Int) {
        recyclerView?.scrollToPosition(position)
    }

    private val closeRefresh = object : Runnable {
        override fun run() {
            // Clears queued copies of itself, so several closeRefresh calls within 250ms produce
            // one state change.
            removeCallbacks(this)
            isRefreshing = false
        }
    }

    private val autoRefresh = object : Runnable {
        override fun run() {
            removeCallbacks(this)
            isRefreshing = true
        }
    }

    /**
     * 加载完毕，关闭加载更多
     * @param gone 是否隐藏 footview
     */
    fun loadMoreEnd(gone: Boolean = false) {
        // With gone true, the library hides the load-more footer instead of showing its end state.
        pullToRefreshAdapter?.loadMoreEnd(gone)
    }

    fun addFooterView(view: View) {
        pullToRefreshAdapter?.addFooterView(view)
    }

    fun removeFooterView(view: View) {
        pullToRefreshAdapter?.removeFooterView(view)
    }
}
