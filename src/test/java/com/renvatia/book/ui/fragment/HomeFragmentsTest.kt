/*
 * Tests the fragment behind each home tab, plus the second page of the tab screen. They use
 * synthetic touches and a main looper advanced by set amounts of time through idle(ms). field
 * reads private state of custom views by reflection. home builds HomeActivity and can tap a tab.
 * nextStart polls for the next activity started anywhere in the app. The checks cover progress
 * bars, pull-to-refresh offsets, image preview, routes that need a login, list paging, a
 * countdown, a popup and a chained animation.
 */
package com.renvatia.book.ui.fragment

import android.os.Looper
import android.os.SystemClock
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.example.login.AccountUtils
import com.example.login.LoginMainActivity
import com.frame.baselibrary.ui.ImagePreviewActivity
import com.frame.baselibrary.wight.CountDownTimeTextView
import com.google.android.material.tabs.TabLayout
import com.renvatia.book.R
import com.renvatia.book.RouterReset
import com.renvatia.book.ui.HomeActivity
import com.renvatia.book.ui.TabLayoutActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboCursor
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HomeFragmentsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Moves the main looper clock forward by the given time and runs the tasks that come due.
     */
    private fun idle(ms: Long) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)
    private fun field(o: Any, name: String): Any? =
        o.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(o)
    /**
     * A tab of 0 keeps the default first tab; any other id clicks that tab view.
     */
    private fun home(tab: Int) = Robolectric.buildActivity(HomeActivity::class.java).setup().get().apply {
        if (tab != 0) findViewById<View>(tab).performClick()
        idle(10)
    }
    /**
     * Sends a down, moves at a quarter and at the full distance, and an up, all at x 5 starting
     * from y 5 with one timestamp. A positive dy pulls down and a negative one pulls up.
     */
    private fun drag(v: View, dy: Float) {
        val t = SystemClock.uptimeMillis()
        for ((a, y) in listOf(MotionEvent.ACTION_DOWN to 5f, MotionEvent.ACTION_MOVE to 5 + dy / 4, MotionEvent.ACTION_MOVE to 5 + dy, MotionEvent.ACTION_UP to 5 + dy))
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, a, 5f, y, 0))
    }
    /**
     * Polls up to 500 times, 10 ms apart (about 5 seconds), draining the looper each time because
     * routing can start the activity later. The !! fails the test if nothing starts.
     */
    private fun nextStart() = (1..500).firstNotNullOfOrNull {
        shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10); shadowOf(app).nextStartedActivity
    }!!

    @Test
    fun oneFragmentBarsRefreshPreviewAndRoutes() {
        // Seeds the contacts provider with one row so the toJson log check below can look for its
        // name.
        shadowOf(app.contentResolver).setCursor(Phone.CONTENT_URI, RoboCursor().apply { setColumnNames(listOf("n", "p")); setResults(arrayOf(arrayOf("Ann", "123"))) })
        val a = home(0)
        // Two seconds lets the bars' animations settle on their final values.
        idle(2000)
        val bar = a.findViewById<View>(R.id.progress)
        assertEquals("60", field(bar, "textString"))
        // At 60 of 100, the linear bar fills 0.6 of its width; for example, a 300 px bar gives
        // 180.
        assertEquals(bar.width * 0.6f, field(bar, "currentProgress") as Float, 0.01f)
        assertEquals("60/ 100", field(a.findViewById(R.id.progress1), "textString"))
        val circle = a.findViewById<View>(R.id.circleProgressBar)
        // 216 equals 360 × 0.6, which matches 60 percent as degrees of the circle.
        assertEquals(216, field(circle, "currentProgress"))
        assertEquals(60f, field(circle, "mProgress"))
        assertEquals(50f, field(a.findViewById(R.id.productProgressBar), "currentProgress"))
        val refresh = a.findViewById<android.view.ViewGroup>(R.id.refreshLayout)
        // The view is pulled down and then up. After 1.5 s the content sits 60 px off in the pull
        // direction, and one more second brings it back to 0.
        for (dy in listOf(300f, -300f)) {
            drag(refresh, dy)
            idle(1500)
            assertEquals(if (dy > 0) 60f else -60f, refresh.getChildAt(0).translationY, 0.5f)
            idle(1000)
            assertEquals(0f, refresh.getChildAt(0).translationY, 0f)
        }
        a.findViewById<View>(R.id.tvFragmentOne).performClick()
        val preview = shadowOf(a).nextStartedActivityForResult
        shadowOf(app).clearNextStartedActivities()
        assertEquals(ImagePreviewActivity::class.java.name, preview.intent.component!!.className)
        // Only the low 16 bits are compared, because a start from a fragment can carry the
        // fragment's index in the upper bits.
        assertEquals(2, preview.requestCode and 0xffff)
        assertTrue(preview.intent.getStringExtra("extra_eimage_list")!!.contains("B1315676638146462717201910211435552470031.jpg"))
        assertTrue(ShadowLog.getLogsForTag("toJson").none { "Ann" in it.msg })
        RouterReset.reset(app)
        // With no user set, both login and share route to the login screen. The share route also
        // passes its path and content as extras.
        AccountUtils.userInfo = null
        a.findViewById<View>(R.id.login).performClick()
        assertEquals(LoginMainActivity::class.java.name, nextStart().component!!.className)
        a.findViewById<View>(R.id.share).performClick()
        val login = nextStart()
        assertEquals(LoginMainActivity::class.java.name, login.component!!.className)
        assertEquals("/share/share", login.getStringExtra("path"))
        assertEquals("分享数据到微博", login.getStringExtra("share_content"))
        // Once a user is set, share opens the share screen directly with the same content.
        AccountUtils.userInfo = com.example.login.UserInfo("1", "Admin")
        a.findViewById<View>(R.id.share).performClick()
        val share = nextStart()
        assertEquals(com.example.share.ShareMainActivity::class.java.name, share.component!!.className)
        assertEquals("分享数据到微博", share.getStringExtra("share_content"))
        // Clears the user again so other tests start logged out.
        AccountUtils.userInfo = null
    }

    /**
     * The first page holds 8 items. Scrolling to the last item loads a second page of 8, for 16 in
     * all. Each wait of 600 ms lets a load finish.
     */
    private fun assertPaging(list: RecyclerView) {
        idle(600)
        assertEquals(8, (list.adapter as FourAdapter).data.size)
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        idle(600)
        assertEquals(16, (list.adapter as FourAdapter).data.size)
    }

    @Test
    fun twoFragmentListPagesAndToastsTap() {
        val a = Robolectric.buildActivity(TabLayoutActivity::class.java).setup().get()
        a.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        idle(10)
        val list = a.supportFragmentManager.fragments.first { it is TwoFragment }.requireView()
                .findViewById<com.frame.baselibrary.wight.refresh.NativeRefreshLayout>(R.id.nativeRefreshLayout).recyclerView!!
        assertPaging(list)
        list.scrollToPosition(0)
        idle(10)
        val t = SystemClock.uptimeMillis()
        // A down and an up 50 ms apart at the same point make a tap on a row near the top, which
        // shows a toast.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20f, 20f, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20f, 20f, 0))
        assertEquals("点击了", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun middleFragmentCountsDown() {
        val text = home(R.id.rl_voice_order).findViewById<CountDownTimeTextView>(R.id.countTime)
        // The countdown starts at 10 s. After 3 s, 7 s remain, and after 8 more seconds it rests
        // at zero.
        assertEquals("00:00:10", text.text.toString())
        idle(3000)
        assertEquals("00:00:07", text.text.toString())
        idle(8000)
        assertEquals("00:00:00", text.text.toString())
    }

    @Test
    fun threeFragmentRefreshPopupAndAnimation() {
        val a = home(R.id.layout_mall)
        val swipe = a.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout)
        // Refresh starts when the page opens and ends within 3 seconds.
        assertTrue(swipe.isRefreshing)
        idle(3000)
        assertFalse(swipe.isRefreshing)
        a.findViewById<View>(R.id.tv_jd).performClick()
        val pop = shadowOf(app).latestPopupWindow
        assertTrue(pop.isShowing)
        assertEquals("编辑", pop.contentView.findViewById<TextView>(R.id.tv_pop_edit).text)
        assertEquals("删除", pop.contentView.findViewById<TextView>(R.id.tv_pop_del).text)
        // Tapping the edit item closes the popup.
        pop.contentView.findViewById<View>(R.id.tv_pop_edit).performClick()
        assertFalse(pop.isShowing)
        val flash = a.findViewById<View>(R.id.rlFlash)
        // Pauses the choreographer so animation frames advance only with the looper clock.
        ShadowChoreographer.setPaused(true)
        flash.performClick()
        idle(1000)
        // After 1 s the view has moved 100 px right without rotating. By 3 s it has turned 60
        // degrees, and by 4.5 s every property is back to 0.
        assertEquals(100f, flash.translationX, 2f)
        assertEquals(0f, flash.rotation, 0f)
        idle(2000)
        assertEquals(60f, flash.rotation, 2f)
        idle(1500)
        assertEquals(listOf(0f, 0f, 0f), listOf(flash.translationX, flash.translationY, flash.rotation))
        // Starts another refresh and leaves the tab before it ends; the test only needs nothing to
        // throw during the wait.
        swipe.isRefreshing = true; idle(10)
        a.findViewById<View>(R.id.layout_my).performClick()
        idle(3000) // the page's view is gone when the refresh ends
    }

    @Test
    fun fourFragmentListPages() {
        val a = home(R.id.layout_my)
        assertPaging(a.findViewById<com.frame.baselibrary.wight.refresh.SwipeRefreshLayout>(R.id.recyclerView).recyclerView!!)
    }
}
