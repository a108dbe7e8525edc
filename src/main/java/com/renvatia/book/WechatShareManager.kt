/*
 * A WeChat sharing helper shared by the whole process. getInstance builds it once from the
 * application context and registers the app id with the WeChat API. The getShareContent methods
 * prepare picture or webpage content with a bitmap downloaded from a url, or decoded from a
 * resource if that fails. shareByWebchat turns that content into a send request aimed at a chat or
 * at moments.
 */
package com.renvatia.book

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.renvatia.book.ui.netPicToBmp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信分享：图片或网页，分享到会话(0)或朋友圈(1)
 */
class WechatShareManager private constructor(context: Context) {

    /**
     * Keeps the application context, so the singleton holds no activity.
     */
    private val context: Context = context.applicationContext

    /**
     * The true argument asks the SDK to check the app signature.
     */
    private val api: IWXAPI = WXAPIFactory.createWXAPI(this.context, WEIXIN_APP_ID, true)

    init {
        api.registerApp(WEIXIN_APP_ID)
    }

    /**
     * title, content and url are null for a picture share.
     */
    class ShareContent(val shareWay: Int, val bitmap: Bitmap, val title: String?, val content: String?, val url: String?)

    /**
     * Downloads the picture; the resource is used when the download fails. Call off the UI thread.
     */
    fun getShareContentPicture(resId: Int, pictureUrl: String): ShareContent {
        return ShareContent(WEIXIN_SHARE_WAY_PIC, getBitmap(pictureUrl, resId), null, null, null)
    }

    fun getShareContentWebpag(title: String, content: String, url: String, pictureUrl: String, resId: Int): ShareContent {
        return ShareContent(WEIXIN_SHARE_WAY_WEBPAGE, getBitmap(pictureUrl, resId), title, content, url)
    }

    /**
     * shareType 0 sends to a chat, 1 to moments.
     */
    fun shareByWebchat(shareContent: ShareContent, shareType: Int) {
        // A picture share carries the bitmap itself; any other way becomes a webpage link with a
        // title and description.
        val msg = if (shareContent.shareWay == WEIXIN_SHARE_WAY_PIC) {
            WXMediaMessage(WXImageObject(shareContent.bitmap))
        } else {
            WXMediaMessage(WXWebpageObject(shareContent.url)).apply {
                title = shareContent.title
                description = shareContent.content
            }
        }
        // Both kinds also use the same bitmap as the thumbnail.
        msg.setThumbImage(shareContent.bitmap)
        val req = SendMessageToWX.Req()
        // The transaction is the kind tag ("img" or "webpage") followed by the current
        // milliseconds, so each request gets its own id.
        req.transaction = (if (shareContent.shareWay == WEIXIN_SHARE_WAY_PIC) "img" else "webpage") + System.currentTimeMillis()
        req.message = msg
        // Any shareType other than 0 goes to moments.
        req.scene = if (shareType == 0) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
        api.sendReq(req)
    }

    private fun getBitmap(pictureUrl: String, resId: Int): Bitmap {
        // When netPicToBmp returns null, the resource is decoded instead.
        return netPicToBmp(pictureUrl) ?: BitmapFactory.decodeResource(context.resources, resId)
    }

    companion object {
        private const val WEIXIN_APP_ID = "YOUR_WECHAT_APP_ID"
        private const val WEIXIN_SHARE_WAY_PIC = 1
        private const val WEIXIN_SHARE_WAY_WEBPAGE = 2

        @Volatile
        private var instance: WechatShareManager? = null

        @JvmStatic
        fun getInstance(context: Context): WechatShareManager {
            // Double-checked locking: the volatile field lets the unlocked read see a finished
            // instance, and the second check inside the lock stops two threads from each creating
            // one.
            return instance ?: synchronized(this) {
                instance ?: WechatShareManager(context).also { instance = it }
            }
        }
    }
}
