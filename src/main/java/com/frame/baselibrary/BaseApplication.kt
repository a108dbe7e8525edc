/*
 * Application base that stores itself in a static reference on creation and builds the cache
 * manager. Each module supplies its own app and data setup hooks.
 */
package com.frame.baselibrary

import android.app.Application

import androidx.multidex.MultiDexApplication

import com.frame.baselibrary.util.AppCacheManager

import kotlin.properties.Delegates

abstract class BaseApplication : MultiDexApplication() {

    companion object {
        @JvmStatic
        var application: BaseApplication by Delegates.notNull()
    }

    override fun onCreate() {
        super.onCreate()
        application = this

        AppCacheManager.Builder(this).setCachePath("zczy").build()
    }

    abstract fun initModuleApp(application: Application)
    abstract fun initModuleData(application: Application)
}
