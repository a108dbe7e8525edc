package com.renvatia.book

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter keeps process-wide static state, while Robolectric gives each test a new Application:
 * clear it and init again with the current one, as a fresh process would.
 */
object RouterReset {
    fun reset(app: Application) {
        fun set(cls: String, field: String, value: Any?) =
            Class.forName(cls).getDeclaredField(field).apply { isAccessible = true }.set(null, value)
        set("com.alibaba.android.arouter.launcher.ARouter", "hasInit", false)
        set("com.alibaba.android.arouter.launcher.ARouter", "instance", null)
        for (field in listOf("hasInit" to false, "instance" to null, "mContext" to null, "mHandler" to null, "interceptorService" to null)) {
            set("com.alibaba.android.arouter.launcher._ARouter", field.first, field.second)
        }
        set("com.alibaba.android.arouter.core.InterceptorServiceImpl", "interceptorHasInit", false)
        Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear").apply { isAccessible = true }.invoke(null)
        ARouter.init(app)
    }
}
