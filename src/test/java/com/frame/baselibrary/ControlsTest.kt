/*
 * Exercises the base library's custom widgets on a Robolectric host activity: the animated values
 * of the three progress bars, MoveWindowView dragging and tapping, NoEmojiTEditeText filtering,
 * RxTimeCountView's countdown, and RefreshHeaderView's scaling and animation. Widgets are added to
 * a FrameLayout root, and the main looper is idled so they are laid out before use. Drawing goes
 * through Rec, a Canvas that records only text, line end x and arc sweep, so drawn yields the last
 * label and the last end value of one draw pass. RxJava scheduler overrides are cleared after each
 * test.
 */
package com.frame.baselibrary

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.AnimationDrawable
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.frame.baselibrary.wight.CircleProgressBar
import com.frame.baselibrary.wight.HorizontalProgressBar
import com.frame.baselibrary.wight.HorizontalProgressBar1
import com.frame.baselibrary.wight.MoveWindowView
import com.frame.baselibrary.wight.NoEmojiTEditeText
import com.frame.baselibrary.wight.RxTimeCountView
import com.frame.baselibrary.wight.refresh.RefreshHeaderView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ControlsTest {
    private val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val root = FrameLayout(host).also { host.setContentView(it) }
    /**
     * Advances the paused main looper by ms, so animators and posted work due in that time run.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * Adds the view 300 pixels wide with wrap-content height by default, then idles so layout
     * happens.
     */
    private fun <V : View> add(v: V, w: Int = 300, h: Int = ViewGroup.LayoutParams.WRAP_CONTENT) = v.also { root.addView(it, w, h); idle() }

    /**
     * drawLine keeps its third argument (the end x) and drawArc keeps the sweep, so progress can
     * be read as a number instead of pixels.
     */
    private class Rec : Canvas() {
        val texts = mutableListOf<String>(); val ends = mutableListOf<Float>()
        override fun drawText(text: String, x: Float, y: Float, paint: Paint) { texts += text }
        override fun drawLine(a: Float, b: Float, c: Float, d: Float, paint: Paint) { ends += c }
        override fun drawArc(oval: RectF, start: Float, sweep: Float, center: Boolean, paint: Paint) { ends += sweep }
    }
    /**
     * Throws if the view drew no text or no line or arc, because last() needs at least one entry.
     */
    private fun drawn(v: View) = Rec().also { v.draw(it) }.let { it.texts.last() to it.ends.last() }
    private fun touch(v: View, action: Int, x: Float, y: Float) = v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    @After
    fun resetRx() = RxJavaPlugins.reset()

    @Test
    fun progressBarsAnimateToTheirValue() {
        val h = add(HorizontalProgressBar(host)); val h1 = add(HorizontalProgressBar1(host)); val c = add(CircleProgressBar(host), 300, 300)
        // Before idling, both bars draw 0, while the circle already shows 60% with sweep 0. After
        // 1600 ms, 60% of the 300-pixel width gives a line end of 180, and 60% of 360 degrees
        // gives a sweep of 216.
        h.setProgressWithAnimation(60f).startProgressAnimation()
        h1.setProgressWithAnimation(60f).startProgressAnimation()
        c.setAnimation(60f)
        assertEquals(listOf("0%" to 0f, "0" to 0f, "60%" to 0f), listOf(drawn(h), drawn(h1), drawn(c)))
        idle(1600)
        assertEquals("60%" to 180f, drawn(h))
        assertEquals("60/ 100" to 180f, drawn(h1))
        assertEquals("60%" to 216f, drawn(c))
        // The private progressAnimator is read by reflection, to see that a second start replays
        // the finished animation.
        h1.startProgressAnimation() // runs the finished animation again
        assertTrue((h1.javaClass.getDeclaredField("progressAnimator").apply { isAccessible = true }.get(h1) as ValueAnimator).isStarted)
    }

    @Test
    fun moveWindowDragsInsideItsBoundsAndKeepsTaps() {
        // The view fills the root; its first child is the draggable image.
        val m = add(MoveWindowView(host, Robolectric.buildAttributeSet().build()), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val img = m.getChildAt(0) as ImageView
        var clicks = 0
        img.setOnClickListener { clicks++ }
        val x0 = img.x; val y0 = img.y
        // Moving from (100,100) to (130,80) shifts the image by +30, -20. A far negative move
        // clamps to 15, 45. A far positive move clamps to the width less 15 and the image width,
        // and the height less 45 and the image height. A drag that ends does not click, but a down
        // and up in place does.
        touch(img, MotionEvent.ACTION_DOWN, 100f, 100f)
        touch(img, MotionEvent.ACTION_MOVE, 130f, 80f)
        assertEquals(x0 + 30 to y0 - 20, img.x to img.y)
        touch(img, MotionEvent.ACTION_MOVE, -900f, -900f)
        assertEquals(15f to 45f, img.x to img.y)
        touch(img, MotionEvent.ACTION_MOVE, 5000f, 5000f)
        assertEquals(m.width - 15f - img.width to m.height - 45f - img.height, img.x to img.y)
        touch(img, MotionEvent.ACTION_UP, 5000f, 5000f); idle()
        assertEquals(0, clicks)
        val x = img.x + 5; val y = img.y + 5
        touch(img, MotionEvent.ACTION_DOWN, x, y); touch(img, MotionEvent.ACTION_UP, x, y); idle()
        assertEquals(1, clicks)
    }

    @Test
    fun noEmojiEditTextDropsEmojiChunks() {
        // Text containing an emoji is rejected whole. setText with one emoji leaves empty text,
        // and appending "☺c" adds nothing while "d" is kept.
        val e = NoEmojiTEditeText(host)
        e.setText("ab😀")
        assertEquals("", e.text.toString())
        e.setText("你好ab")
        e.text.append("☺c"); e.text.append("d")
        assertEquals("你好abd", e.text.toString())
    }

    @Test
    fun timeCountViewCountsDownRestoresAndRestarts() {
        // The TestScheduler replaces the computation scheduler so advanceTimeBy drives the ticks;
        // trampoline runs io work at once.
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val ticks = mutableListOf<Long>()
        // The idle label and the "%ds" countdown format come from setTextContent. The listener
        // records each onRun value and records 0 on completion.
        val t = add(RxTimeCountView(host)).setTextContent("获取验证码", "%ds").setListenter(object : RxTimeCountView.OnTimeListenter {
            override fun onComplete() { ticks += 0 }
            override fun onRun(time: Long) { ticks += time }
        }) as RxTimeCountView
        // startInterval(0) records nothing. startInterval(3) shows "3s" and stays disabled one
        // second later. startInterval(5) replaces it, so no 2 from the first countdown appears. It
        // then ticks 5, 4, 3, 2, 1, and at the sixth second completes, restoring the label and
        // enabling the view.
        t.startInterval(0)
        t.startInterval(3)
        clock.advanceTimeBy(1, TimeUnit.SECONDS); idle()
        assertEquals("3s" to false, t.text.toString() to t.isEnabled)
        t.startInterval(5)
        clock.advanceTimeBy(2, TimeUnit.SECONDS); idle()
        assertEquals("4s", t.text.toString())
        clock.advanceTimeBy(4, TimeUnit.SECONDS); idle()
        assertEquals("获取验证码" to true, t.text.toString() to t.isEnabled)
        assertEquals(listOf(3L, 5, 4, 3, 2, 1, 0), ticks)
        // Removing the view while it counts stops further ticks, so the list keeps its 7 entries.
        t.startInterval(2)
        root.removeView(t)
        clock.advanceTimeBy(5, TimeUnit.SECONDS); idle()
        assertEquals(7, ticks.size)
    }

    @Test
    fun refreshHeaderScalesWithPullAndAnimatesWhileRefreshing() {
        // The asserted scales are 0.3 after onPrepare, 0.65 after a 22-pixel pull, and 1 after a
        // 500-pixel pull, which is the cap. onRefresh starts the AnimationDrawable and onComplete
        // stops it.
        val r = RefreshHeaderView(host)
        r.onPrepare()
        assertEquals(0.3f, r.scaleX, 0.001f)
        r.onMove(22, false, false)
        assertEquals(0.65f, r.scaleY, 0.001f)
        r.onMove(500, false, false)
        assertEquals(1f, r.scaleX, 0.001f)
        r.onRefresh()
        assertTrue((r.drawable as AnimationDrawable).isRunning)
        r.onComplete()
        assertFalse((r.drawable as AnimationDrawable).isRunning)
    }
}
