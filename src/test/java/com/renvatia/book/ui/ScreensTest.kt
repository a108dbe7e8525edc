/*
 * Smoke tests for several standalone screens. Each screen is built with Robolectric and checked
 * through its views after idle drains the main looper. The tests cover the custom views on the tab
 * screen, the row count of the scroll list, and the video player's data source, lifecycle and back
 * handling. They also cover the grid of the tree selection dialog and the log output of the
 * annotation tracker.
 */
package com.renvatia.book.ui

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.jzvd.Jzvd
import com.google.android.material.tabs.TabLayout
import com.renvatia.book.R
import com.renvatia.book.ui.annotation.Client
import com.renvatia.book.ui.annotation.ReflectAnnotationTracker
import com.renvatia.book.ui.dialog.SelectTreeDialog
import com.renvatia.book.ui.fragment.TwoFragment
import com.renvatia.book.ui.video.VideoPlayerActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import kotlin.math.roundToInt

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun tabLayoutShowsCustomViewOnTheSelectedTab() {
        val a = Robolectric.buildActivity(TabLayoutActivity::class.java).setup().get()
        val tabs = a.findViewById<TabLayout>(R.id.tabLayout)
        // Takes the first two tabs together so their texts can be compared as a pair.
        val (rec, cat) = tabs.getTabAt(0)!! to tabs.getTabAt(1)!!
        assertEquals("推荐" to "分类", rec.text to cat.text)
        assertEquals("推荐", (rec.customView as TextView).text)
        cat.view.performClick()
        idle()
        assertEquals(1, a.findViewById<ViewPager>(R.id.viewPager).currentItem)
        // After the second tab is selected, only the fragment of the shown page is resumed.
        assertTrue(a.supportFragmentManager.fragments.single { it.isResumed } is TwoFragment)
        assertEquals("分类", (cat.customView as TextView).text)
        // The custom view follows the selected tab, so the first tab no longer has one.
        assertNull(rec.customView)
    }

    @Test
    fun scrollviewListsEightRows() {
        val a = Robolectric.buildActivity(ScrollviewActivity::class.java).setup().get()
        assertEquals(8, a.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    @Test
    fun videoPlayerSetsUpStartsAndPauseReleases() {
        val c = Robolectric.buildActivity(VideoPlayerActivity::class.java).setup()
        val player = c.get().findViewById<Jzvd>(R.id.jz_video)
        // The data source holds two quality entries in insertion order, a looping flag and one
        // request header.
        val src = player.jzDataSource
        assertEquals(listOf("标清", "普清"), src.urlsMap.keys.toList())
        assertTrue(src.looping)
        assertEquals("value", src.headerMap["key"])
        // After setup, the player is the global current player and is preparing. Pausing the
        // activity releases it, which clears the global and resets the state.
        assertSame(player, Jzvd.CURRENT_JZVD)
        assertEquals(Jzvd.STATE_PREPARING, player.state)
        c.pause()
        assertNull(Jzvd.CURRENT_JZVD)
        assertEquals(Jzvd.STATE_NORMAL, player.state)
        // With the player at normal screen, back finishes the activity.
        c.get().onBackPressed()
        assertTrue(c.get().isFinishing)
    }

    @Test
    fun videoBackLeavesFullscreenBeforeClosing() {
        val a = Robolectric.buildActivity(VideoPlayerActivity::class.java).setup().get()
        val player = a.findViewById<Jzvd>(R.id.jz_video)
        player.gotoScreenFullscreen()
        // In fullscreen, the first back only returns the player to normal screen, and the activity
        // stays open.
        a.onBackPressed()
        assertFalse(a.isFinishing)
        assertEquals(Jzvd.SCREEN_NORMAL, player.screen)
        idle()
        // After the looper runs, the player is back in the content view at a height of 220 dp. For
        // example, at density 1.5 that is 330 px.
        assertSame(player, a.findViewById<ViewGroup>(android.R.id.content).findViewById(R.id.jz_video))
        assertEquals((220 * a.resources.displayMetrics.density).roundToInt(), player.height)
    }

    @Test
    fun selectTreeDialogGridTapCallsListenerAndSelects() {
        val host = Robolectric.buildActivity(ScrollviewActivity::class.java).setup().get()
        var calls = 0
        // The listener only counts calls; one tap on a cell should make exactly one call.
        val d = SelectTreeDialog().setSelectTreeListener(object : SelectTreeDialog.OnSelectTreeListener {
            override fun onSelectTree() { calls++ }
        })
        d.show(host)
        idle()
        val rv = d.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(2, (rv.layoutManager as GridLayoutManager).spanCount)
        // Re-reads the children on each call, since a click can rebind the cells.
        val items = { (0 until rv.childCount).map { rv.getChildAt(it) as TextView } }
        assertEquals(listOf("1", "2", "3", "4"), items().map { it.text.toString() })
        items()[2].performClick()
        idle()
        assertEquals(1, calls)
        // Only the tapped third cell ends up selected.
        assertEquals(listOf(false, false, true, false), items().map { it.isSelected })
    }

    @Test
    fun trackerLogsAnnotatedMethodsWithDefaults() {
        // The tracker reads the annotations on Client's methods by reflection and logs each one
        // under a single tag. Only the text after the arrow is compared, and as a set, so log
        // order does not matter.
        ReflectAnnotationTracker.trackerReflectAnnotation(Client::class.java)
        assertEquals(setOf("author:devuser,date:2019-12-26,version:1", "author:reflect,date:2019-12-27,version:2", "author:reflect,date:2019-12-28,version:1"),
            ShadowLog.getLogsForTag("ReflectAnnotation").map { it.msg.substringAfter("--->") }.toSet())
    }
}
