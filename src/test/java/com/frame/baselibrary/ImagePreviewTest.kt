/*
 * Tests ImagePreviewActivity. start launches it for a result with request code 68, and the title
 * shows position over count. The title bar hides after two seconds and toggles on page taps.
 * Deleting through the MenuDialog removes the current image and returns the rest, and deleting the
 * last image finishes. open installs a TestScheduler as the computation scheduler before the
 * activity is created, so timed hiding happens only when the clock is advanced. result asserts
 * RESULT_OK and decodes the result intent with ImagePreviewActivity.onActivityResult.
 */
package com.frame.baselibrary

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.frame.baselibrary.entity.EImage
import com.frame.baselibrary.ui.ImagePreviewActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ImagePreviewTest {
    private val clock = TestScheduler()
    private val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun imgs(vararg n: String) = n.map { EImage(path = "/sdcard/$it.png") }

    /**
     * Clearing the recorded starts means later nextStartedActivity checks see only new launches.
     */
    private fun open(list: List<EImage>, index: Int): ImagePreviewActivity {
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        ImagePreviewActivity.start(host, list, index, true)
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(68, started.requestCode)
        shadowOf(host).clearNextStartedActivities()
        return Robolectric.buildActivity(ImagePreviewActivity::class.java, started.intent).setup().get().also { idle() }
    }
    private fun title(a: Activity) = a.findViewById<TextView>(R.id.tv_title).text.toString()
    private fun bar(a: Activity) = a.findViewById<View>(R.id.view_title).visibility
    /**
     * Taps the delete button, then the delete entry of the dialog fragment tagged "MenuDialog",
     * idling after each tap so the dialog exists and the removal runs.
     */
    private fun delete(a: FragmentActivity) {
        a.findViewById<View>(R.id.btn_delete).performClick(); idle()
        (a.supportFragmentManager.findFragmentByTag("MenuDialog") as DialogFragment).dialog!!
            .findViewById<View>(R.id.tv_delete).performClick(); idle()
    }
    private fun result(a: Activity) = shadowOf(a).run {
        assertEquals(Activity.RESULT_OK, resultCode); ImagePreviewActivity.onActivityResult(resultIntent) }

    @After
    fun resetRx() = RxJavaPlugins.reset()

    @Test
    fun pagesTitleToggleDeleteAndBack() {
        // Index 1 of three images gives the title "2/3".
        val a = open(imgs("a", "b", "c"), 1)
        assertEquals("2/3", title(a))
        // At 1900 ms the bar is still visible, and at 2000 ms it is gone.
        clock.advanceTimeBy(1900, TimeUnit.MILLISECONDS); idle()
        assertEquals(View.VISIBLE, bar(a))
        clock.advanceTimeBy(100, TimeUnit.MILLISECONDS); idle()
        assertEquals(View.GONE, bar(a))
        val page = a.findViewById<ViewPager>(R.id.pager).getChildAt(0)
        page.performClick()
        assertEquals(View.VISIBLE, bar(a))
        page.performClick()
        assertEquals(View.GONE, bar(a))
        // Moving to the third page gives "3/3". Deleting it leaves "2/2", and the result holds a
        // and b.
        a.findViewById<ViewPager>(R.id.pager).currentItem = 2
        assertEquals("3/3", title(a))
        delete(a)
        assertEquals("2/2", title(a))
        assertEquals(imgs("a", "b"), result(a))
        a.findViewById<View>(R.id.btn_back).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun firstPageDeleteLastImageDeleteAndEdges() {
        // Deleting at index 0 of [a, b] leaves b with title "1/1". Deleting that last image
        // returns an empty list and finishes the activity.
        val a = open(imgs("a", "b"), 0)
        delete(a)
        assertEquals("1/1", title(a))
        assertEquals(imgs("b"), result(a))
        delete(a)
        assertEquals(emptyList<EImage>(), result(a))
        assertTrue(a.isFinishing)

        // An empty list starts nothing.
        ImagePreviewActivity.start(host, emptyList(), 0, true)
        assertNull(shadowOf(host).nextStartedActivity)
        // The Context overload hides the delete button, and the bar is still visible after a page
        // tap and five seconds.
        ImagePreviewActivity.start(host as android.content.Context, imgs("a"))
        val plain = Robolectric.buildActivity(ImagePreviewActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertEquals(View.GONE, plain.findViewById<View>(R.id.btn_delete).visibility)
        plain.findViewById<ViewPager>(R.id.pager).getChildAt(0).performClick()
        clock.advanceTimeBy(5, TimeUnit.SECONDS); idle()
        assertEquals("1/1" to View.VISIBLE, title(plain) to bar(plain))
        // A null intent decodes to an empty list, not null.
        assertEquals(emptyList<EImage>(), ImagePreviewActivity.onActivityResult(null))
    }
}
