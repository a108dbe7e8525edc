package com.renvatia.book.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.Log
import dalvik.system.DexClassLoader
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Description:加载class
 */
private fun loadClass(context: Context) {
    // Any reflection failure, such as a renamed hidden field, is printed and leaves the app loader
    // unchanged.
    try {
        //获取BaseDexClassLoader类对象
        val pathClassLoader = Class.forName("dalvik.system.BaseDexClassLoader")
        //获取BaseDexClassLoader类中的pathList字段
        val pathListField = pathClassLoader.getDeclaredField("pathList")
        // pathList is private in BaseDexClassLoader, so access checks must be lifted before
        // reading it.
        pathListField.isAccessible = true

        //获取DexClassLoader中的DexPathList
        val dexClassLoader = DexClassLoader("", context.cacheDir.absolutePath, null, context.classLoader)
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
        // Elements of the new loader go first; lookup walks dexElements in order and the first
        // match wins, so its classes shadow the app's own.
        System.arraycopy(dexElement, 0, newDexElements, 0, dexElement.size)
        System.arraycopy(dexElementPath,0,newDexElements,dexElement.size,dexElementPath.size)
        // Writes the merged array into the app's own loader, so later lookups through
        // context.classLoader see both sets.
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
        var bitmap0: Bitmap = BitmapFactory.decodeStream(input)
        val width = bitmap0.width
        val height = bitmap0.height
        val matrix = Matrix()
        val scaleWidth = 200f / width
        val scaleHeight = 200f / height
        matrix.postScale(scaleWidth, scaleHeight)
        bitmap0 = Bitmap.createBitmap(bitmap0, 0, 0, width, height, matrix, true)
        return bitmap0
    } catch (e: IOException) {
    }
    return null
}
