/*
 * A lazily created singleton over one private SharedPreferences file that stores boolean flags by
 * key.
 */
package com.frame.baselibrary.util

import android.content.Context
import android.content.SharedPreferences
import com.frame.baselibrary.BaseApplication

/**
 * Flags kept in the app's "spUtils" SharedPreferences file.
 */
class SPUtils private constructor() {
    private val sp: SharedPreferences =
        BaseApplication.application.getSharedPreferences("spUtils", Context.MODE_PRIVATE)

    /**
     * A key that was never stored reads as false.
     */
    fun getBoolean(key: String): Boolean = sp.getBoolean(key, false)

    fun put(key: String, value: Boolean) {
        // apply writes to disk in the background, while getBoolean sees the new value at once.
        sp.edit().putBoolean(key, value).apply()
    }

    companion object {
        private val spUtils by lazy { SPUtils() }

        @JvmStatic
        fun getInstance(): SPUtils = spUtils
    }
}
