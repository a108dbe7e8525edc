/*
 * Tests the base library's BaseActivity helpers: isAvailableByPing checked against a real
 * one-packet ping, initStatus making the content's first child fit system windows, getViewModel
 * scoping on activities and fragments, and BaseViewModel's loading flag. StatusActivity exists so
 * that initStatus runs on an activity that already has a content view. A second test passes
 * addresses containing shell syntax and checks that no marker file is ever created.
 */
package com.frame.baselibrary

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.frame.baselibrary.ui.BaseActivity
import com.renvatia.book.ui.fragment.MiddleFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

class StatusActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LinearLayout(this))
        initStatus(this, 0)
    }
}

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    /**
     * Runs the system ping once. Any failure to start it counts as unreachable, so the comparison
     * also holds on hosts without a ping binary.
     */
    private fun pingSays(ip: String) = try {
        ProcessBuilder("ping", "-c", "1", ip).start().waitFor() == 0
    } catch (e: Exception) { false }

    @Test
    fun pingStatusViewModelsAndLoadingFlag() {
        val a = Robolectric.buildActivity(StatusActivity::class.java).setup().get()
        // Compared with the real result, not with true, because the test machine may not answer
        // ping.
        assertEquals(pingSays("127.0.0.1"), a.isAvailableByPing("127.0.0.1"))
        assertTrue(a.findViewById<FrameLayout>(android.R.id.content).getChildAt(0).fitsSystemWindows)

        // Repeated calls on one activity return the same instance, while another activity gets its
        // own. The loading value stays null until the first showLoading.
        val vm = a.getViewModel(BaseViewModel::class.java)
        assertSame(vm, a.getViewModel(BaseViewModel::class.java))
        assertNotSame(vm, Robolectric.buildActivity(BaseActivity::class.java).setup().get().getViewModel(BaseViewModel::class.java))
        assertNull(vm.loading.value)
        vm.showLoading()
        assertEquals(true, vm.loading.value)
        vm.hideLoading()
        assertEquals(false, vm.loading.value)

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val f = MiddleFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, f).commitNow()
        // The fragment's view model differs from the one the host activity's provider returns, so
        // fragment lookups are scoped to the fragment.
        val fvm = f.getViewModel(BaseViewModel::class.java)
        assertSame(fvm, f.getViewModel(BaseViewModel::class.java))
        assertNotSame(fvm, ViewModelProvider(host).get(BaseViewModel::class.java))
    }

    @Test
    fun pingNeverHandsShellText() {
        // Both inputs must report unreachable, and the marker file must not exist afterwards. That
        // holds only when the address reaches ping as a single argument and is never read by a
        // shell.
        val a = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val mark = File(System.getProperty("java.io.tmpdir"), "ping${System.nanoTime()}")
        assertFalse(a.isAvailableByPing("127.0.0.1; touch $mark"))
        assertFalse(a.isAvailableByPing("\$(touch $mark)"))
        assertFalse(mark.exists())
    }
}
