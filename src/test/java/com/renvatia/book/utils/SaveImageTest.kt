/*
 * Runs SaveImage under Robolectric against a local HTTP server that serves one 40×30 PNG at
 * /pic.png, and reads each outcome back from the latest toast. save() blocks on the task's result,
 * then drains the main looper so work queued on the main thread, such as the toast, runs before
 * the text is read. A success toast ends with the saved path after a full-width colon, which the
 * first test turns back into a File.
 */
package com.renvatia.book.utils

import android.graphics.Bitmap
import android.os.Looper
import android.util.Base64
import com.renvatia.book.ui.netPicToBmp
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class SaveImageTest {
    private val png = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    /**
     * Port 0 lets the system pick a free port; base reads the chosen one back, so runs never clash
     * on a fixed port.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/pic.png") { it.sendResponseHeaders(200, png.size.toLong()); it.responseBody.use { o -> o.write(png) } }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"

    @After
    fun stop() = server.stop(0)

    private fun save(src: String): String {
        SaveImage(RuntimeEnvironment.getApplication(), src).execute().get()
        shadowOf(Looper.getMainLooper()).idle()
        // With no toast shown this gives the string "null", which then fails the caller's prefix
        // check.
        return ShadowToast.getTextOfLatestToast().toString()
    }

    @Test
    fun savesBase64AndHttpImagesIntoCamera() {
        for (src in listOf("data:image/png;base64," + Base64.encodeToString(png, Base64.DEFAULT), "$base/pic.png")) {
            val toast = save(src)
            assertTrue(toast, toast.startsWith("图片已保存至："))
            val file = File(toast.substringAfter("："))
            assertEquals("Camera", file.parentFile!!.name)
            assertTrue(file.length() > 0)
            Thread.sleep(2)
        }
    }

    @Test
    fun badSourcesToastFailure() {
        // Three failures: a base64 body too short to decode, a path with no server context (the
        // server answers 404), and port 1, where nothing listens.
        for (src in listOf("data:image/png;base64,A", "$base/missing.png", "http://127.0.0.1:1/pic.png"))
            save(src).let { assertTrue(src + it, it.startsWith("保存失败！")) }
    }

    @Test
    fun netPicToBmpScalesTo200OrGivesNull() {
        val bmp = netPicToBmp("$base/pic.png")!!
        // The 40×30 source comes back 200×200, so the width and height are both set to 200
        // whatever the source's aspect.
        assertEquals(200 to 200, bmp.width to bmp.height)
        assertNull(netPicToBmp("http://127.0.0.1:1/pic.png"))
        assertNull(netPicToBmp("$base/missing.png"))
    }
}
