/*
 * Checks the base library dialogs shown on a Robolectric host. MenuDialogV1 and MenuDialogV2 list
 * mapped items, report the tapped item and position, then close; their close, cancel and root taps
 * dismiss without calling back. CustomerDialog's fixed rows and LoadingDialog's repeated show and
 * dismiss are covered too. show returns the dialog window's decor view after idling, so the views
 * can be found. tapRow sends a down and an up at a row's centre to the RecyclerView, so the tap
 * takes the same path a finger would.
 */
package com.frame.baselibrary

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.frame.baselibrary.wight.dialog.BaseDialog
import com.frame.baselibrary.wight.dialog.CustomerDialog
import com.frame.baselibrary.wight.dialog.LoadingDialog
import com.frame.baselibrary.wight.dialog.MenuDialogV1
import com.frame.baselibrary.wight.dialog.MenuDialogV2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    private val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * The double-bang on dialog and window throws if showing did not create them.
     */
    private fun show(d: BaseDialog): View { d.show(host); idle(); return d.dialog!!.window!!.decorView }
    /**
     * Reads tv_menu from each attached child, so only rows that were laid out count.
     */
    private fun rows(root: View, id: Int) = root.findViewById<RecyclerView>(id).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tv_menu).text.toString() } }
    private fun tapRow(root: View, id: Int, i: Int) {
        val rv = root.findViewById<RecyclerView>(id)
        val c = rv.getChildAt(i)
        val t = SystemClock.uptimeMillis()
        val x = c.left + c.width / 2f
        val y = c.top + c.height / 2f
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    @Test
    fun menusShowItemsAndTapCallsBackThenCloses() {
        val got = mutableListOf<Pair<Int, Int>>()
        // setFlatMap turns each item into its label, and setClick receives the item and its
        // position; tapping the second row yields 2 to 1.
        val v1 = MenuDialogV1.instance(listOf(1, 2, 3)).setTitle("地图").setFlatMap { "m$it" }.setClick { t, p -> got += t to p }
        val r1 = show(v1)
        assertEquals("地图", r1.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(listOf("m1", "m2", "m3"), rows(r1, R.id.recyclerView))
        tapRow(r1, R.id.recyclerView, 1)
        assertEquals(listOf(2 to 1), got)
        // After the callback the dialog is closed, or its Dialog is already released.
        assertTrue(v1.dialog == null || !v1.dialog!!.isShowing)

        val v2 = MenuDialogV2.instance(listOf(7, 8)).setFlatMap { "d$it" }.setClick { t, p -> got += t to p }
        val r2 = show(v2)
        assertEquals(listOf("d7", "d8"), rows(r2, R.id.recycler_view))
        tapRow(r2, R.id.recycler_view, 0)
        assertEquals(7 to 0, got.last())
        assertTrue(v2.dialog == null || !v2.dialog!!.isShowing)

        val r3 = show(CustomerDialog())
        // CustomerDialog needs no items, because it shows three fixed rows.
        assertEquals(listOf("电话拜访", "当面拜访", "社交软件拜访"), rows(r3, R.id.recycler_view))

        val loading = LoadingDialog()
        val r4 = show(loading)
        assertTrue(loading.dialog!!.isShowing)
        assertTrue(r4.findViewById<LottieAnimationView>(R.id.progressBar) != null)
        loading.dismiss(); idle()
        assertTrue(loading.dialog == null || !loading.dialog!!.isShowing)
        // Showing twice before idling still leaves a usable dialog, whose window width is
        // MATCH_PARENT.
        loading.show(host); loading.show(host); idle()
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, loading.dialog!!.window!!.attributes.width)
        loading.dismiss(); idle()
        // A dismiss right after show, before the looper runs, leaves the fragment not added.
        loading.show(host); loading.dismiss(); idle()
        assertFalse(loading.isAdded)
    }

    @Test
    fun closeAndCancelDismissWithoutCallback() {
        var calls = 0
        val v1 = MenuDialogV1.instance(listOf("a")).setClick { _, _ -> calls++ }
        // A second show of a dialog already shown adds no second fragment.
        v1.show(host); idle(); v1.show(host); idle()
        assertEquals(1, host.supportFragmentManager.fragments.size)
        v1.dialog!!.findViewById<View>(R.id.btn_close).performClick(); idle()
        // The colour returned by setMenuTvColor is applied to each row's text.
        val v2 = MenuDialogV2.instance(listOf("b")).setMenuTvColor { _, _ -> 0xFF00FF00.toInt() }.setClick { _, _ -> calls++ }
        val r2 = show(v2)
        assertEquals(0xFF00FF00.toInt(), r2.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0)
            .findViewById<TextView>(R.id.tv_menu).currentTextColor)
        r2.findViewById<View>(R.id.tv_cancel).performClick(); idle()
        val r3 = show(MenuDialogV2.instance(listOf("c")).setClick { _, _ -> calls++ })
        // Close, cancel and a tap on the root each dismiss without any click callback. No
        // fragments remain afterwards.
        r3.findViewById<View>(R.id.view_root).performClick(); idle()
        assertEquals(0, calls)
        assertFalse(v1.dialog?.isShowing == true || v2.dialog?.isShowing == true)
        assertTrue(host.supportFragmentManager.fragments.isEmpty())
    }
}
