/*
 * Runs LoginActivity against a local ApiServer on port 18080, which is started for each test
 * instance. After each test the server is stopped and the Rx plugin overrides are reset. login
 * fills in the phone and code, taps login and requires the loading dialog to be showing. waitFor
 * then drains the main looper every 20 ms until a condition holds, or fails after 10 seconds. The
 * tests cover a good login, the password toggle, the 60-second resend countdown on a test clock,
 * and a wrong code or stopped server leaving the screen in place.
 */
package com.renvatia.book.ui.user

import android.content.Context
import android.graphics.Color
import android.os.Looper
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.ImageView
import apiserver.ApiServer
import com.frame.baselibrary.wight.RxTimeCountView
import com.renvatia.book.R
import com.renvatia.book.ui.HomeActivity
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val server = ApiServer.start("127.0.0.1", 18080)
    private val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    private val prefs = activity.getSharedPreferences("login", Context.MODE_PRIVATE)

    @After
    fun tearDown() {
        server.stop()
        // Resetting the plugins removes the scheduler overrides set in the first test, so later
        // tests get real schedulers.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            Thread.sleep(20)
        }
        fail("timed out")
    }

    private fun login(phone: String, code: String) {
        activity.findViewById<EditText>(R.id.etAccount).setText(phone)
        activity.findViewById<EditText>(R.id.etPwd).setText(code)
        activity.findViewById<android.view.View>(R.id.btLogin).performClick()
        activity.supportFragmentManager.executePendingTransactions() // not idle(): the local reply may already land
        assertTrue(activity.loadingDialog.dialog!!.isShowing)
    }

    /**
     * True when there is no dialog yet or it is hidden.
     */
    private fun dialogGone() = activity.loadingDialog.dialog?.isShowing != true

    @Test
    fun loginStoresTokenAndUserOpensHomeCountsDownAndTogglesPassword() {
        login("13800138000", "123456")
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        // A good login stores a 32-character token and a user record under the login preferences.
        assertEquals(32, prefs.getString("token", "")!!.length)
        assertTrue(prefs.getString("login_user", "")!!.contains("小明"))
        assertTrue(dialogGone())

        val pwd = activity.findViewById<EditText>(R.id.etPwd)
        val look = activity.findViewById<ImageView>(R.id.tvLook)
        assertTrue(pwd.transformationMethod is PasswordTransformationMethod)
        // Each tap switches between plain and masked text and swaps the eye icon to match.
        look.performClick()
        assertTrue(pwd.transformationMethod is HideReturnsTransformationMethod)
        assertEquals(R.mipmap.user_register_look_ok, shadowOf(look.drawable).createdFromResId)
        look.performClick()
        assertTrue(pwd.transformationMethod is PasswordTransformationMethod)
        assertEquals(R.mipmap.user_register_look_no, shadowOf(look.drawable).createdFromResId)

        // A TestScheduler replaces the computation scheduler so the countdown moves only when
        // advanced; io and main-thread work run inline.
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        val time = activity.findViewById<RxTimeCountView>(R.id.tvTime)
        time.performClick()
        // At 1 s it shows 60 s left and is disabled. At 60 s it shows 1 s, and at 61 s it resets
        // its text, enables itself again and takes the given color.
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        assertEquals("重新发送(60s)", time.text.toString())
        assertFalse(time.isEnabled)
        clock.advanceTimeBy(59, TimeUnit.SECONDS)
        assertEquals("重新发送(1s)", time.text.toString())
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        assertEquals("获取验证码", time.text.toString())
        assertTrue(time.isEnabled)
        assertEquals(Color.parseColor("#3c75ed"), time.currentTextColor)
    }

    @Test
    fun wrongCodeAndStoppedServerKeepTheLoginScreen() {
        // A wrong code hides the dialog but stores nothing and starts nothing.
        login("13800138000", "000000")
        waitFor(::dialogGone)
        assertNull(prefs.getString("token", null))
        assertNull(prefs.getString("login_user", null))
        assertNull(shadowOf(activity).nextStartedActivity)

        // With the server stopped, the failure shows up as a toast that names the port, and the
        // screen stays open.
        server.stop()
        login("13800138000", "123456")
        waitFor { ShadowToast.getTextOfLatestToast()?.contains("18080") == true }
        assertTrue(dialogGone())
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)
    }
}
