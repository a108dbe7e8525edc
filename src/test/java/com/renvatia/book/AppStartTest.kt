/*
 * Checks application start-up under Robolectric. The Application is MainApplication, a "zczy"
 * directory exists under the cache dir, and ServiceFactory holds an AccountService. The route
 * "/test/login" resolves to LoginMainActivity. The launcher intent opens PrivacyActivity, whose
 * text contains "《用户协议》".
 */
package com.renvatia.book

import android.os.Looper
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.example.login.LoginMainActivity
import com.example.login.AccountService
import com.ixranor.ServiceFactory
import com.renvatia.book.ui.PrivacyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun applicationBootsModulesAndLauncherShowsConsent() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MainApplication)
        assertTrue(File(app.cacheDir, "zczy").isDirectory)
        assertTrue(ServiceFactory.instance.mAccountService is AccountService)
        // The router is reset before resolving, because ARouter's static state may still belong to
        // an earlier test's Application.
        RouterReset.reset(app)
        val postcard = ARouter.getInstance().build("/test/login")
        // completion fills in the postcard's destination from the route table without starting any
        // activity.
        LogisticsCenter.completion(postcard)
        assertEquals(LoginMainActivity::class.java, postcard.destination)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(PrivacyActivity::class.java.name, launch.component!!.className)
        val activity = Robolectric.buildActivity(PrivacyActivity::class.java, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.findViewById<android.widget.TextView>(R.id.tvPrivacy).text.contains("《用户协议》"))
    }
}
