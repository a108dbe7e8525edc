/*
 * Checks PrivacyActivity's consent flow and the WebViewActivity it opens. Consent is a boolean
 * kept through SPUtils under Constant.AGREE_PRIVACY. It is reset to false before each test so
 * results do not depend on test order. The agree button stores it, and later launches then skip
 * the prompt. nextUrl pops the next started activity, requires it to be WebViewActivity and
 * returns its url extra, so each call consumes one recorded start.
 */
package com.renvatia.book.ui

import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import com.frame.baselibrary.util.SPUtils
import com.renvatia.book.Constant
import com.renvatia.book.R
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivacyTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun clearConsent() = SPUtils.getInstance().put(Constant.AGREE_PRIVACY, false)

    /**
     * Returns null when nothing was started, which the disagree test relies on.
     */
    private fun nextUrl(a: android.app.Activity) = shadowOf(a).nextStartedActivity?.let {
        assertEquals(WebViewActivity::class.java.name, it.component!!.className); it.getStringExtra("url")
    }

    @Test
    fun linksOpenTheirPagesAgreeStoresConsentAndNextLaunchSkipsPrompt() {
        val a = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        val tv = a.findViewById<TextView>(R.id.tvPrivacy)
        val text = tv.text as Spanned
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java)
        // Exactly two clickable spans cover the two bracketed link texts, in this order. The span
        // indexes used below depend on that order.
        assertEquals(listOf("《用户协议》", "《隐私协议》"), spans.map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() })
        spans[0].onClick(tv)
        assertEquals("http://app.portal.example/book_dist_mobile/agreement", nextUrl(a))
        spans[1].onClick(tv)
        assertEquals("http://app.portal.example/book_dist_mobile/privacy-policy", nextUrl(a))
        a.findViewById<Button>(R.id.btAgree).performClick()
        // Agreeing opens the page named by the url string resource and finishes the prompt.
        assertEquals(app.getString(R.string.url), nextUrl(a))
        assertTrue(a.isFinishing)
        assertTrue(SPUtils.getInstance().getBoolean(Constant.AGREE_PRIVACY))
        // With consent stored, a fresh launch finishes at once and goes straight to the same page.
        val again = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        assertTrue(again.isFinishing)
        assertEquals(app.getString(R.string.url), nextUrl(again))
    }

    @Test
    fun disagreeClosesWithoutStoringOrOpening() {
        val a = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        a.findViewById<Button>(R.id.btUnAgree).performClick()
        assertTrue(a.isFinishing)
        assertNull(nextUrl(a))
        assertFalse(SPUtils.getInstance().getBoolean(Constant.AGREE_PRIVACY))
        // Without stored consent, a new launch stays open and shows the prompt.
        assertFalse(Robolectric.buildActivity(PrivacyActivity::class.java).setup().get().isFinishing)
    }

    @Test
    fun webPageLoadsTheGivenUrl() {
        val host = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        // The host only supplies a context; the intent it records is passed to a second activity
        // build.
        WebViewActivity.startActivity(host, "http://127.0.0.1:1/page")
        val intent = shadowOf(host).nextStartedActivity
        val a = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val web = a.findViewById<WebView>(R.id.webView)
        // The shadow WebView records the last url it was asked to load instead of fetching it.
        assertEquals("http://127.0.0.1:1/page", shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.javaScriptEnabled)
        // Back on the page finishes the activity.
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }
}
