/*
 * Drives the login and share modules through ARouter under Robolectric, checking the login
 * screen's state text, its login and logout buttons, how a route held back for a logged-out user
 * is carried to login and resumed after login, and the share screen's toasts. Each test starts
 * from a null AccountUtils.userInfo and a freshly initialised router, so login state cannot leak
 * between tests. The started helper pumps the main looper until the next recorded activity start
 * appears and checks its class. The button helper picks a child of the root layout by index, so
 * both tests depend on the screens' view order.
 */
package com.example

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.example.login.AccountUtils
import com.example.login.LoginMainActivity
import com.example.login.UserInfo
import com.example.login.interceptor.LoginNavigationCallBack
import com.example.share.ShareMainActivity
import com.renvatia.book.RouterReset
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginShareTest {
    /**
     * The Robolectric Application for this test; RouterReset binds ARouter to it and shadowOf(app)
     * reads the activity starts recorded on it.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Every test begins logged out; the router is reset too because ARouter keeps static state
        // tied to an earlier test's Application.
        AccountUtils.userInfo = null
        RouterReset.reset(app)
    }

    /**
     * Polls for up to 10 seconds, idling the main looper and sleeping 20 ms per round, because a
     * navigation may post its start for later. Returns the first recorded start after asserting
     * its class, and throws if none arrives. Only one start is consumed per call, so an unrelated
     * start recorded first fails the class check.
     */
    private fun started(cls: Class<*>): Intent {
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity?.let { assertEquals(cls.name, it.component!!.className); return it }
            Thread.sleep(20)
        }
        throw AssertionError("no ${cls.simpleName} started")
    }

    /**
     * Reads the login module's state TextView, using that module's own R class.
     */
    private fun state(a: LoginMainActivity) = a.findViewById<TextView>(com.example.login.R.id.tv_login_state).text.toString()

    /**
     * Takes child i of the first child of the content view and casts it to Button; the tests use
     * index 1 as login and index 2 as logout.
     */
    private fun button(a: android.app.Activity, i: Int) =
        (a.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(i) as Button

    @Test
    fun loginScreenShowsStateLogsInResumesBlockedRouteAndLogsOut() {
        // Robolectric only records the start, so the activity is then built from the captured
        // intent.
        ARouter.getInstance().build("/test/login").navigation()
        val plain = Robolectric.buildActivity(LoginMainActivity::class.java, started(LoginMainActivity::class.java)).setup().get()
        assertEquals("这里是登录界面：未登录", state(plain))
        // Login shows Admin and finishes the screen; with no path extra, nothing else is started
        // afterwards.
        button(plain, 1).performClick()
        assertEquals("这里是登录界面：Admin", state(plain))
        assertTrue(plain.isFinishing)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedActivity)

        // Logged out again, this intent carries the route and extras a blocked navigation would
        // hand to login. After login, the share screen starts with share_content still "hi".
        AccountUtils.userInfo = null
        val blocked = Intent(app, LoginMainActivity::class.java).putExtra("path", "/share/share").putExtra("share_content", "hi")
        button(Robolectric.buildActivity(LoginMainActivity::class.java, blocked).setup().get(), 1).performClick()
        assertEquals("hi", started(ShareMainActivity::class.java).getStringExtra("share_content"))

        // Built without extras, the screen still shows Admin because userInfo persists. Logout
        // clears userInfo and refreshes the text in place.
        val again = Robolectric.buildActivity(LoginMainActivity::class.java).setup().get()
        assertEquals("这里是登录界面：Admin", state(again))
        button(again, 2).performClick()
        assertNull(AccountUtils.userInfo)
        assertEquals("这里是登录界面：未登录", state(again))
    }

    @Test
    fun shareScreenToastsByLoginStateAndLoggedOutRouteOpensLogin() {
        // While logged out, the share screen shows its content, toasts a failure, and its second
        // button opens login.
        val out = Robolectric.buildActivity(ShareMainActivity::class.java, Intent().putExtra("share_content", "hi")).setup().get()
        assertEquals("hi", out.findViewById<TextView>(com.example.share.R.id.share_content).text.toString())
        assertEquals("分享失败：用户未登录", ShadowToast.getTextOfLatestToast())
        button(out, 1).performClick()
        started(LoginMainActivity::class.java)

        // With LoginNavigationCallBack, a logged-out navigation to the share route ends on login,
        // carrying the original path and share_content.
        ARouter.getInstance().build("/share/share").withString("share_content", "hi").navigation(null, LoginNavigationCallBack())
        val login = started(LoginMainActivity::class.java)
        assertEquals("/share/share", login.getStringExtra("path"))
        assertEquals("hi", login.getStringExtra("share_content"))

        // Once userInfo is set, a share screen with no extras toasts success.
        AccountUtils.userInfo = UserInfo("10086", "Admin")
        Robolectric.buildActivity(ShareMainActivity::class.java).setup()
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast())
    }
}
