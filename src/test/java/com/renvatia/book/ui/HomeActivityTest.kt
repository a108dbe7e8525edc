/*
 * Drives HomeActivity under Robolectric and checks its five bottom tabs. Each tap must select
 * exactly one tab view and leave exactly one attached fragment in the activity's fragment manager.
 * The first test follows fragment identity across taps and across an activity recreate: switching
 * tabs detaches a fragment, and going back reattaches the same instance, which can be found by a
 * class-name tag. The second test checks two things: the home tab hides the navigation bar and
 * speaks through a shadowed TextToSpeech, and the party tab shows the bar again.
 */
package com.renvatia.book.ui

import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.renvatia.book.R
import com.renvatia.book.ui.fragment.FourFragment
import com.renvatia.book.ui.fragment.MiddleFragment
import com.renvatia.book.ui.fragment.OneFragment
import com.renvatia.book.ui.fragment.ThreeFragment
import com.renvatia.book.ui.fragment.TwoFragment
import com.renvatia.book.utils.TTSUtils
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    /**
     * Tab view ids in bar order; tap asserts that only the tapped one is selected.
     */
    private val tabs = intArrayOf(R.id.layout_home, R.id.layout_party, R.id.rl_voice_order, R.id.layout_mall, R.id.layout_my)

    /**
     * Clicks a tab and drains the main looper so queued fragment transactions commit. It returns
     * the single fragment that is not detached, or null if there are none or more than one.
     */
    private fun HomeActivity.tap(id: Int): Fragment? {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        tabs.forEach { assertEquals(it == id, findViewById<View>(it).isSelected) }
        return supportFragmentManager.fragments.singleOrNull { !it.isDetached }
    }

    @Test
    fun tabsSwitchKeepAndReattachTheirFragments() {
        val c = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val a = c.get()
        val fm = a.supportFragmentManager
        val one = fm.findFragmentById(R.id.frame_content)
        assertTrue(one is OneFragment && one.isAdded && !one.isDetached)
        assertTrue(a.findViewById<LinearLayout>(R.id.layout_home).isSelected)
        val middle = a.tap(R.id.rl_voice_order)
        assertTrue(middle is MiddleFragment && one!!.isDetached)
        assertTrue(a.tap(R.id.layout_mall) is ThreeFragment)
        val four = a.tap(R.id.layout_my)
        assertTrue(four is FourFragment && middle!!.isDetached)
        // Tapping the tab that is already selected gives back the same instance, not a new one.
        assertSame(four, a.tap(R.id.layout_my))
        assertSame(middle, a.tap(R.id.rl_voice_order))
        assertTrue(four!!.isDetached && middle!!.isAdded && middle.view != null)
        // Detached fragments stay in the manager, each under its class simple name as the tag.
        assertSame(one, fm.findFragmentByTag("OneFragment"))
        c.recreate()
        // Drains the looper so restore work and queued transactions finish before the new activity
        // is inspected.
        shadowOf(Looper.getMainLooper()).idle()
        val b = c.get()
        // After recreate, the manager of the new activity holds only the first tab's fragment.
        assertTrue(b.supportFragmentManager.fragments.single() is OneFragment)
        val three = b.supportFragmentManager.findFragmentByTag("ThreeFragment")
        assertSame(three, b.tap(R.id.layout_mall))
    }

    @Test
    fun homeSpeaksAndHidesNavigationPartyShowsIt() {
        // Clears TTSUtils' static instance field by reflection, so this test does not reuse an
        // instance left by an earlier test and a new TextToSpeech gets created.
        TTSUtils::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val a = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val decor = a.window.decorView
        a.findViewById<View>(R.id.layout_home).performClick()
        assertTrue(decor.systemUiVisibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION != 0)
        // One five-second deadline is shared by both polling loops, which sleep in 10 ms steps
        // while the engine and then the spoken text appear.
        val end = System.currentTimeMillis() + 5000
        while (ShadowTextToSpeech.getLastTextToSpeechInstance() == null && System.currentTimeMillis() < end) Thread.sleep(10)
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // The shadow engine does not report init by itself, so the test fires the callback with
        // SUCCESS to let the queued text be spoken.
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        while (tts.lastSpokenText == null && System.currentTimeMillis() < end) Thread.sleep(10)
        assertEquals("你好！", tts.lastSpokenText)
        assertTrue(a.tap(R.id.layout_party) is TwoFragment)
        // Showing the party tab must clear the hide-navigation flag set by the home tab.
        assertEquals(0, decor.systemUiVisibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        assertTrue(a.tap(R.id.layout_home) is OneFragment)
    }
}
