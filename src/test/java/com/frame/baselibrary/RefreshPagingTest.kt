/*
 * Tests paging in NativeRefreshLayout and SwipeRefreshLayout with a BaseQuickAdapter of strings.
 * Each layout calls onLoadUI with a page number, and the listener answers at once through
 * onRefreshCompale or onLoadMoreFail. Page 1 replaces the adapter data, later pages append, and
 * reaching the total shows the load-more-end footer. A failed page shows a retry footer, and an
 * empty first page shows the empty view. The refresh indicator is up while a load runs. asked
 * records every requested page so the order of requests can be checked.
 */
package com.frame.baselibrary

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.frame.baselibrary.wight.refresh.IPageList
import com.frame.baselibrary.wight.refresh.NativeRefreshLayout
import com.frame.baselibrary.wight.refresh.OnLoadingListener
import com.frame.baselibrary.wight.refresh.SwipeRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.LinkedList

@RunWith(RobolectricTestRunner::class)
class RefreshPagingTest {
    private val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val root = FrameLayout(host).also { host.setContentView(it) }
    /**
     * One adapter per test instance, reused when the second layout replaces the first; it binds
     * each string into simple_list_item_1's text1.
     */
    private val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1) {
        override fun convert(helper: BaseViewHolder, item: String) { helper.setText(android.R.id.text1, item) }
    }
    private val asked = mutableListOf<Int>()
    /**
     * By default idles 300 ms, giving posted layout and load-more work time to run.
     */
    private fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * rows(p) is eight labels, "p-1" to "p-8". page wraps a page number, a total page count, a
     * size of total times 8, and a list that may be null.
     */
    private fun rows(p: Int) = ArrayList((1..8).map { "$p-$it" })
    private fun page(p: Int, total: Int, list: List<String>?) = object : IPageList<String> {
        override fun getTotalPage() = total
        override fun getNowPage() = p
        override fun getTotalSize() = total * 8
        override fun getRootArray() = list
    }
    /**
     * Scrolling to the last item is what makes the layout ask for the next page.
     */
    private fun scrollToEnd(rv: RecyclerView) { rv.scrollToPosition(adapter.itemCount - 1); idle() }
    /**
     * The footer is the last attached child of the RecyclerView.
     */
    private fun footer(rv: RecyclerView, id: Int) = rv.getChildAt(rv.childCount - 1).findViewById<View>(id).visibility

    @Test
    fun bothLayoutsPageFirstReplacesLaterAppendLastEnds() {
        val n = NativeRefreshLayout(host).also { root.addView(it) }
        n.setAdapter(adapter, true)
        n.setOnLoadListener(object : OnLoadingListener {
            override fun onLoadUI(nowPage: Int) { asked += nowPage; n.onRefreshCompale(page(nowPage, 3, rows(nowPage))) }
        })
        // Auto refresh asks for page 1, and three scrolls ask for 2 and 3. With a total of 3, the
        // data is 24 rows and the end footer shows.
        n.onAutoRefresh(); idle()
        assertFalse(n.swipeRefreshLayout.isRefreshing)
        scrollToEnd(n.recyclerView!!); scrollToEnd(n.recyclerView!!); scrollToEnd(n.recyclerView!!)
        assertEquals(listOf(1, 2, 3), asked)
        assertEquals(rows(1) + rows(2) + rows(3), adapter.data)
        assertEquals(View.VISIBLE, footer(n.recyclerView!!, R.id.base_load_more_end))

        // After onRefresh, page 1 replaces the data and page 2 is requested once more, leaving 16
        // rows.
        n.onRefresh(); idle()
        assertEquals(listOf(1, 2, 3, 1, 2), asked)
        assertEquals(rows(1) + rows(2), adapter.data)

        root.removeAllViews(); asked.clear()
        val s = SwipeRefreshLayout(host).also { root.addView(it) }
        s.setAdapter(adapter, true)
        var failOnce = true
        s.setOnLoadListener(object : OnLoadingListener {
            override fun onLoadUI(nowPage: Int) {
                asked += nowPage
                // Page 2 fails once. Otherwise this overload takes the page number and total,
                // while rows(nowPage + 4) makes the stored data come from the listener's list
                // rather than the page number.
                if (nowPage == 2 && failOnce) { failOnce = false; s.onLoadMoreFail() } else s.onRefreshCompale(nowPage, 2, LinkedList(rows(nowPage + 4)))
            }
        })
        s.onAutoRefresh(); idle()
        assertFalse(s.isRefreshing())
        // The first scroll's page 2 fails, and onLoadMoreRequested retries it. With a total of 2,
        // the last scroll asks for nothing, so only 1, 2, 2 are requested and the data is rows(5)
        // plus rows(6).
        scrollToEnd(s.recyclerView!!); s.onLoadMoreRequested(); scrollToEnd(s.recyclerView!!) // the failed footer's retry
        assertEquals(listOf(1, 2, 2), asked)
        assertEquals(rows(5) + rows(6), adapter.data)
        assertEquals(View.VISIBLE, footer(s.recyclerView!!, R.id.base_load_more_end))
    }

    @Test
    fun failedPageShowsFailureEmptyPageAndHeader() {
        val n = NativeRefreshLayout(host).also { root.addView(it) }
        n.setAdapter(adapter, true)
        n.setOnLoadListener(object : OnLoadingListener {
            override fun onLoadUI(nowPage: Int) {
                asked += nowPage
                // A null result for page 2 shows the fail footer. Its retry asks for page 2 again,
                // which fails again, so the data stays page 1.
                if (nowPage == 2) n.onRefreshCompale<String>(null) else n.onRefreshCompale(nowPage, 2, rows(nowPage).toTypedArray().asList())
            }
        })
        n.onAutoRefresh(); idle()
        assertEquals(View.VISIBLE, footer(n.recyclerView!!, R.id.base_load_more_fail))
        n.onLoadMoreRequested(); idle() // the failed footer's retry
        assertEquals(listOf(1, 2, 2), asked)
        assertEquals(rows(1), adapter.data)

        root.removeAllViews(); asked.clear()
        val s = SwipeRefreshLayout(host).also { root.addView(it) }
        // ivSpeed sits inside the layout's first child and serves as the refresh indicator checked
        // during and after loading.
        val speed = s.getChildAt(0).findViewById<View>(R.id.ivSpeed)
        s.setAdapter(adapter, true)
        val empty = TextView(host).also { s.setEmptyView(it) }
        s.setOnLoadListener(object : OnLoadingListener {
            override fun onLoadUI(nowPage: Int) {
                assertTrue(s.isRefreshing() && speed.visibility == View.VISIBLE)
                // Total 0 with a null list leaves the data empty and makes the empty view the
                // RecyclerView's first child.
                asked += nowPage; s.onRefreshCompale(page(nowPage, 0, null))
            }
        })
        s.onAutoRefresh(); idle()
        assertFalse(s.isRefreshing() || speed.visibility == View.VISIBLE)
        assertEquals(listOf(1), asked)
        assertTrue(adapter.data.isEmpty())
        assertEquals(empty, s.recyclerView!!.getChildAt(0))
    }
}
