/*
 * Exercises the buttons of TestActivity, a demo screen. The activity is built in a field
 * initializer, and JUnit creates a new test class instance for each test, so each test gets its
 * own activity. click taps a view and drains the main looper. The tests cover the two menu dialogs
 * and a Glide image load, a cache layer that combines memory and preferences, and share requests
 * that reach a proxy standing in for the WeChat SDK. They also cover EImage emptiness and
 * ServiceFactory's default account service.
 */
package com.renvatia.book.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.Request
import com.frame.baselibrary.entity.EImage
import com.frame.baselibrary.entity.isEmpty
import com.frame.baselibrary.wight.dialog.BaseDialog
import com.frame.baselibrary.wight.dialog.MenuDialogV1
import com.frame.baselibrary.wight.dialog.MenuDialogV2
import com.ixranor.ServiceFactory
import com.ixranor.empty_service.EmptyAccountService
import com.renvatia.book.BaseResp
import com.renvatia.book.R
import com.renvatia.book.WechatShareManager
import com.renvatia.book.cache.CacheMemoryUtils
import com.renvatia.book.cache.CommonCacheManager
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.lang.reflect.Proxy
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TestActivityTest {
    private val a = Robolectric.buildActivity(TestActivity::class.java).setup().get()

    private fun click(id: Int) {
        a.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Collects the label of each row that the dialog's list currently has laid out as a child.
     */
    private fun rows(dialog: BaseDialog, list: Int) =
        dialog.requireView().findViewById<RecyclerView>(list).let { rv -> (0 until rv.childCount).map { (rv.getChildAt(it).findViewById<TextView>(R.id.tv_menu)).text.toString() } }

    @Test
    fun menusOpenWithTheirItemsAndImageLoadsThroughGlide() {
        click(R.id.menuDialogV1)
        // Both menu dialogs are shown under the same tag, so V1 is dismissed before V2 opens to
        // keep the lookup from finding it.
        val v1 = a.supportFragmentManager.findFragmentByTag("MenuDialog") as MenuDialogV1<*>
        assertEquals("选择地图", v1.requireView().findViewById<TextView>(R.id.tv_title).text)
        assertEquals(listOf("高德地图", "百度地图"), rows(v1, R.id.recyclerView))
        v1.dismiss()
        click(R.id.menuDialogV2)
        val v2 = a.supportFragmentManager.findFragmentByTag("MenuDialog") as MenuDialogV2<*>
        assertEquals("确定要删除这好友吗？", v2.requireView().findViewById<TextView>(R.id.tv_title).text)
        assertEquals(listOf("删除", "不删除"), rows(v2, R.id.recycler_view))
        // Glide keeps its pending request in the view tag under this key, so a Request there shows
        // that a load was started.
        assertTrue(a.findViewById<View>(R.id.img).getTag(R.id.glide_custom_view_target_tag) is Request)
    }

    @Test
    fun cacheSavesReadsBackAndReportsChanges() {
        // Clears the static singletons of the app's own SPUtils and CacheMemoryUtils, so the first
        // read sees no values cached by another test.
        for (f in listOf(com.renvatia.book.cache.SPUtils::class.java.getDeclaredField("spUtils"), CacheMemoryUtils::class.java.getDeclaredField("cacheMemoryUtils")))
            f.apply { isAccessible = true }.set(null, null)
        click(R.id.getCache)
        // Before anything is saved, reading key a logs a null value.
        assertTrue(ShadowLog.getLogsForTag("TestActivity").any { it.msg == "a = null" })
        click(R.id.saveCache)
        val cache = CommonCacheManager.defaultCommonCache()
        val resp = cache.getObject("baseResp", BaseResp::class.java)
        assertEquals("0000" to "你好", resp.respcode to resp.msg)
        // Each get passes a default that differs from the saved value, so a match proves the value
        // was stored. For example, a is read with default 1 and must return 5.
        assertEquals(5, cache.getInt("a", 1))
        assertEquals(1L, cache.getLong("b", 3L))
        assertEquals(3f, cache.getFloat("f", 4f))
        assertEquals(listOf("a", "b", "c"), cache.getListValue<String>("list"))
        assertEquals("14141額31", cache.getString("c1", "asdad"))
        assertEquals(151514L, cache.getLong("b1", -2L))
        assertEquals(listOf("a1", "b1", "c1"), cache.getListValue<String>("list1"))
        // The logs are cleared between steps, so each check sees only the lines from the click
        // just made.
        ShadowLog.clear()
        click(R.id.getCache)
        val logs = ShadowLog.getLogsForTag("TestActivity").map { it.msg }
        assertTrue(logs.containsAll(listOf("a = 5", "c1 = 14141額31", "list = [a, b, c]", "d1 = true")))
        ShadowLog.clear()
        click(R.id.clearKeyCache)
        val changes = ShadowLog.getLogsForTag("TestActivity").map { it.msg }
        // Clearing keys fires both the memory-cache and the preference change listeners. The log
        // list is passed as the failure message.
        assertTrue(changes.toString(), changes.containsAll(listOf("onCacheChanged key = f value = 3.1", "onSPChanged key = f1 value = 1.1")))
        // The value reported in the preference change log can be read back afterwards.
        assertEquals(1.1f, cache.getFloat("f1", 0f))
    }

    @Test
    fun wechatSharesBuildRequestsAndHandThemToTheSdk() {
        val sent = LinkedBlockingQueue<BaseReq>()
        // A dynamic proxy stands in for IWXAPI. sendReq puts its request in the queue, methods
        // returning a primitive boolean answer true, and all others return null.
        val api = Proxy.newProxyInstance(IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)) { _, m, args ->
            if (m.name == "sendReq") sent.add(args[0] as BaseReq)
            if (m.returnType == Boolean::class.javaPrimitiveType) true else null
        }
        // Swaps the api field of the share manager singleton for the proxy, so requests reach the
        // queue instead of the SDK.
        WechatShareManager::class.java.getDeclaredField("api").apply { isAccessible = true }.set(WechatShareManager.getInstance(a), api)
        click(R.id.wxPic)
        // The request may be built off the main thread, so poll waits up to 20 seconds. A timeout
        // returns null, and the cast then fails.
        val pic = sent.poll(20, TimeUnit.SECONDS) as SendMessageToWX.Req
        // The picture share targets the timeline scene and carries thumbnail bytes; the web page
        // share below targets a chat session.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, pic.scene)
        assertTrue(pic.message.mediaObject is WXImageObject && pic.message.thumbData.isNotEmpty())
        click(R.id.wxWeb)
        val web = sent.poll(20, TimeUnit.SECONDS) as SendMessageToWX.Req
        assertEquals(SendMessageToWX.Req.WXSceneSession, web.scene)
        assertEquals("https://www.baidu.com/", (web.message.mediaObject as WXWebpageObject).webpageUrl)
        assertEquals("分享有礼" to "欠你们的一次全还，机会来了，咪食开始！", web.message.title to web.message.description)
    }

    @Test
    fun resourceLoaderImageEmptinessAndAccountServiceFallback() {
        TestActivity.loadResource(RuntimeEnvironment.getApplication())
        // A null EImage and one with no fields are both empty. Either a network url or an image id
        // makes it non-empty.
        assertTrue((null as EImage?).isEmpty() && EImage().isEmpty())
        assertFalse(EImage(netUrl = "http://127.0.0.1/a.png").isEmpty() || EImage(imageId = "1").isEmpty())
        val factory = ServiceFactory.instance
        val kept = factory.mAccountService
        // Setting the account service to null makes the getter return an EmptyAccountService. The
        // original is put back so later tests see it.
        factory.mAccountService = null
        assertTrue(factory.mAccountService is EmptyAccountService)
        factory.mAccountService = kept
    }
}
