package com.frame.baselibrary.util

import android.content.Context
import java.io.File

/**
 * Creates the app's named cache folder under the context's cache directory.
 */
object AppCacheManager {
    class Builder(private val context: Context) {
        private var cachePath = ""

        fun setCachePath(cachePath: String): Builder {
            this.cachePath = cachePath
            return this
        }

        fun build(): File {
            val dir = File(context.cacheDir, cachePath)
            dir.mkdirs()
            return dir
        }
    }
}
