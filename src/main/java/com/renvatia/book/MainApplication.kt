/*
 * Starts the application and hands start-up work to feature modules. Each class name in
 * AppConfig.moduleApps is created by reflection as a BaseApplication, first for an initModuleApp
 * pass and then for an initModuleData pass. Routing, crash reporting and the speech engine are set
 * up after that. Each pass creates a new instance for every class, so nothing a delegate stores in
 * the first pass is still there in the second.
 */
package com.renvatia.book

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.ixranor.AppConfig
import com.frame.baselibrary.BaseApplication
import com.iflytek.cloud.SpeechUtility
import com.tencent.bugly.Bugly

class MainApplication: BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        initModuleApp(this)
        initModuleData(this)
        ARouter.init(this)
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks{
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }

        })
        // 设置你申请的应用appid
        SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APP_ID")
    }

    private fun isDebug(): Boolean {
        return false
    }

    override fun initModuleApp(application: Application) {
        for (moduleApp in AppConfig.moduleApps) {
            try {
                // A name that cannot be loaded, has no public no-argument constructor, or is not a
                // BaseApplication throws here. The stack trace is printed and the loop goes on to
                // the next name, so one bad entry does not stop the others.
                val delegate: BaseApplication  = Class.forName(moduleApp).newInstance() as BaseApplication
                delegate.initModuleApp(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun initModuleData(application: Application) {
        for (moduleApp in AppConfig.moduleApps) {
            try {
                // This uses a new instance, not the one from initModuleApp, and failures are
                // handled the same way.
                val delegate: BaseApplication = Class.forName(moduleApp).newInstance() as BaseApplication
                delegate.initModuleData(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
