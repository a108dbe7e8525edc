/*
 * Hosts a test screen whose buttons show two menu dialogs, write and read values through a
 * CommonCacheManager, and start shares on background threads, plus two top-level helpers. The
 * cache built by the save button lives in a local variable captured by the click lambdas, so reads
 * and the overwrite button only reach it after save has been tapped at least once, and each later
 * save tap replaces it. Tapping the first menu button also runs loadClass, which merges the dex
 * element arrays of a new DexClassLoader and the app's class loader by reflection. netPicToBmp
 * downloads an image and stretches it to 200 by 200 pixels.
 */
package com.renvatia.book.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import com.frame.baselibrary.imgloader.ImgUtil
import com.frame.baselibrary.ui.BaseActivity
import com.frame.baselibrary.util.JsonUtil
import com.frame.baselibrary.util.ResUtil
import com.frame.baselibrary.wight.dialog.MenuDialogV1
import com.frame.baselibrary.wight.dialog.MenuDialogV2
import com.renvatia.book.BaseResp
import com.renvatia.book.R
import com.renvatia.book.WechatShareManager
import com.renvatia.book.cache.CommonCacheManager
import dalvik.system.DexClassLoader
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

class TestActivity : BaseActivity(),CoroutineScope by MainScope() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before initListener because every findViewById call there needs the
        // inflated views.
        setContentView(R.layout.activity_test)
        initListener()
    }

    //微信分享相关
    private val wechatShareManager by lazy {
        // Lazy, so the manager is first obtained inside the first share tap, on that tap's
        // background thread.
        WechatShareManager.getInstance(this)
    }

    private fun initListener() {
        findViewById<TextView>(R.id.menuDialogV1).setOnClickListener {
            val data =  listOf("高德地图", "百度地图")
            MenuDialogV1.instance(data)
                .setTitle("选择地图")
                .setClick { _, _ ->
                }.show(this)

            // Runs after show on every tap of this button, so the class loader merge is repeated
            // each time, not done once.
            loadClass(this)
        }
        findViewById<TextView>(R.id.menuDialogV2).setOnClickListener {
            val data =  listOf("删除", "不删除")
            MenuDialogV2.instance(data)
                .setTitle("确定要删除这好友吗？")
                .setClick { _, _ ->
                }
                .setMenuTvColor { _, _ ->  ResUtil.getResColor(R.color.text_66) }
                .show(this)
        }
        // Shared by the save, read and overwrite lambdas below; it stays null until save is
        // tapped, and until then every ?. call on it does nothing or yields null.
        var cache:CommonCacheManager? = null
        findViewById<TextView>(R.id.saveCache).setOnClickListener {
            // Each tap builds a fresh manager and replaces the earlier one held in the shared
            // variable.
            cache = CommonCacheManager.Builder()
                .setCacheType(true)
                .setCacheSize(256)
                .setListener(object : CommonCacheManager.SaveListener(){
                    override fun onCacheChanged(key: String?, value: Any?) {
                        super.onCacheChanged(key, value)
                        Log.v("TestActivity","onCacheChanged key = $key value = $value")
                    }
                    override fun onSPChanged(key: String?, value: Any?) {
                        super.onSPChanged(key, value)
                        Log.v("TestActivity","onSPChanged key = $key value = $value")
                    }
                })
                .build()
            val list = listOf("a","b","c")
            val resp = BaseResp()
            resp.respcode = "0000"
            resp.msg = "你好"
            // The chain goes on only while each putValue returns non-null; this group passes false
            // as the third argument while the group below uses the default, so the two write paths
            // can be compared on read.
            cache?.putValue("baseResp",resp,false)
                ?.putValue("a",5,false)
                ?.putValue("b",1L,false)
                ?.putValue("c","c",false)
                ?.putValue("d",true,false)
                ?.putValue("f",3f,false)
                ?.putValue("list",list,false)
            cache?.putValue("baseResp1",resp)
            cache?.putValue("a1",1313)
            cache?.putValue("b1",151514L)
            cache?.putValue("c1","14141額31")
            cache?.putValue("d1",true)
            cache?.putValue("f1",1f)
            val list1 = listOf("a1","b1","c1")
            cache?.putValue("list1",list1)

        }

        findViewById<TextView>(R.id.getCache).setOnClickListener {
            // Only this first object is read through defaultCommonCache() instead of the local
            // cache; every read after it uses the local cache and logs null while save has never
            // been tapped.
            val value = CommonCacheManager.defaultCommonCache()?.getObject("baseResp",BaseResp::class.java)
            Log.v("TestActivity","value = ${JsonUtil.toJson(value)}")
            // For a and b the defaults (1 and 3L) differ from the stored values (5 and 1L), so a
            // logged default shows the key was not found.
            Log.v("TestActivity","a = ${cache?.getInt("a",1)}")
            Log.v("TestActivity","b = ${cache?.getLong("b",3L)}")
            Log.v("TestActivity","c = ${cache?.getString("c","c")}")
            Log.v("TestActivity","d = ${cache?.getBoolean("d",true)}")
            Log.v("TestActivity","f = ${cache?.getFloat("f",4f)}")
            Log.v("TestActivity","list = ${cache?.getListValue<String>("list")}")
            val value1 = cache?.getObject("baseResp1",BaseResp::class.java)
            Log.v("TestActivity","value1 = ${JsonUtil.toJson(value1)}")
            // Defaults such as -2 and -665.124f are values never stored, so they stand out in the
            // log.
            Log.v("TestActivity","a1 = ${cache?.getInt("a1",-2)}")
            Log.v("TestActivity","b1 = ${cache?.getLong("b1",-2L)}")
            Log.v("TestActivity","c1 = ${cache?.getString("c1","asdad")}")
            Log.v("TestActivity","d1 = ${cache?.getBoolean("d1",false)}")
            Log.v("TestActivity","f1 = ${cache?.getFloat("f1",-665.124f)}")
            Log.v("TestActivity","list1 = ${cache?.getListValue<String>("list1")}")
        }

        findViewById<TextView>(R.id.clearKeyCache).setOnClickListener {
            // Overwrites f with 3.1 and f1 with 1.1 through the two write paths; a later read of f
            // and f1 shows whether each write took effect.
            cache?.putValue("f",3.1f,false)
            cache?.putValue("f1",1.1f)
        }


        //微信分享使用
        findViewById<TextView>(R.id.wxPic).setOnClickListener {
            // Share content is built and sent on a new thread, keeping this work off the main
            // thread.
            thread {
                val shareContent = wechatShareManager.getShareContentPicture(R.mipmap.ic_launcher_round, "http://app.sample-shop.example/images/coupon_old.png")
                wechatShareManager.shareByWebchat(shareContent, 1)
            }
        }
        // Runs once while listeners are set up, not on a click.
        ImgUtil.loadViewUrl(findViewById<ImageView>(R.id.img), "http://app.sample-shop.example/images/coupon_old.png")

        //微信分享使用
        findViewById<TextView>(R.id.wxWeb).setOnClickListener {
            thread {
                val shareContent = wechatShareManager.getShareContentWebpag("分享有礼", "欠你们的一次全还，机会来了，咪食开始！", "https://www.baidu.com/", "http://app.sample-shop.example/images/coupon_old.png", R.mipmap.ic_launcher_round)
                wechatShareManager.shareByWebchat(shareContent, 0)
            }
        }
    }

    companion object{
        @JvmStatic
        fun start(activity: Activity?){
            val intent = Intent(activity, TestActivity::class.java)
            activity?.startActivity(intent)
        }

        fun loadResource(context: Context): Resources? {

            try {
                //创建read resource 的AssetManager
                val assetManager: AssetManager = AssetManager::class.java.newInstance()

                //addAssetPath方法是私有的方法，这里使用反射
                val addAssetPathMethod = assetManager.javaClass.getDeclaredMethod("addAssetPath", String::class.java)
                addAssetPathMethod.isAccessible = true
                // The path string passed here decides which assets the returned Resources can
                // read.
                addAssetPathMethod.invoke(assetManager,"")

                // 获取到原有的资源
                val superRes: Resources = context.resources
                // Display metrics and configuration come from the context so the new Resources
                // resolve density and configuration qualifiers the same way as the app's own.
                val dm: DisplayMetrics = superRes.displayMetrics
                val config: Configuration = superRes.configuration
                //创建好后，返回
                return Resources(assetManager, dm, config)
            } catch (e:Exception) {
                // Any reflection or construction failure is printed and the method falls through
                // to return null.
                e.printStackTrace()
            }
            return null
        }

    }
}

/**
 * Description:加载class
 */
private fun loadClass(context: Context) {
    try {
        //获取BaseDexClassLoader类对象
        val pathClassLoader = Class.forName("dalvik.system.BaseDexClassLoader")
        //获取BaseDexClassLoader类中的pathList字段
        val pathListField = pathClassLoader.getDeclaredField("pathList")
        pathListField.isAccessible = true

        //获取DexClassLoader中的DexPathList
        val dexClassLoader = DexClassLoader("", context.cacheDir.absolutePath, null, context.classLoader)
        // pathListField is declared on BaseDexClassLoader, so the same Field reads pathList from
        // this loader and, below, from the app's loader.
        val pathListObj = pathListField[dexClassLoader]

        //反射获取DexPathList类中的dexElements对象
        val dexElementsField = pathListObj.javaClass.getDeclaredField("dexElements")
        dexElementsField.isAccessible = true
        //获取DexClassLoader中的dexElements属性值
        val dexElement = dexElementsField[pathListObj] as Array<Any?>


        //获取PathClassLoader中的DexPathList
        val pathClassLoaderObj = context.classLoader
        val pathListPath = pathListField[pathClassLoaderObj]
        //反射获取DexPathList类中的dexElements对象
        val dexElementsPath = pathListPath.javaClass.getDeclaredField("dexElements")
        dexElementsPath.isAccessible = true
        //获取PathClassLoader中的dexElements属性值
        val dexElementPath = dexElementsPath[pathListPath] as Array<Any?>

        //把合并后的dexElements设置回PathClassLoader的pathList中
        val newDexElements = arrayOfNulls<Any>(dexElement.size + dexElementPath.size)
        System.arraycopy(dexElement, 0, newDexElements, 0, dexElement.size)
        System.arraycopy(dexElementPath,0,newDexElements,dexElement.size,dexElementPath.size)
        // Writing the merged array back changes the app's loader in place for the rest of the
        // process; since this is the last step, any earlier failure is only printed and leaves
        // that loader unchanged.
        dexElementsPath.set(pathListPath, newDexElements)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/*
* 根据Url获取网络图片的Bitmap，并缩放为200x200
*/
fun netPicToBmp(src: String?): Bitmap? {
    try {
        Log.d("FileUtil", src)
        val url: URL = URL(src)
        val connection: HttpURLConnection = url.openConnection() as HttpURLConnection
        connection.setDoInput(true)
        connection.connect()
        val input: InputStream = connection.getInputStream()
        var bitmap: Bitmap = BitmapFactory.decodeStream(input)
        val width = bitmap.width
        val height = bitmap.height
        val matrix = Matrix()
        // Scale factors are computed per axis, so the aspect ratio is not kept: a 400 by 100 image
        // gets 0.5 and 2.0 and comes out 200 by 200.
        val scaleWidth = 200f / width
        val scaleHeight = 200f / height
        matrix.postScale(scaleWidth, scaleHeight)
        // Builds a new scaled bitmap from the full source rectangle; the true flag turns on
        // filtering while scaling.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
        return bitmap
    } catch (e: IOException) {
    }
    // Reached only when an IOException was caught; other exceptions propagate to the caller.
    return null
}
