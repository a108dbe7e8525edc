/*
 * A coroutine exception handler that logs each failure it receives and shows the failure's message
 * as a short toast.
 */
package com.frame.baselibrary

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.frame.baselibrary.util.ToastUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class GlobalCoroutineExceptionHandler :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("GlobalCoroutineException", exception.message, exception)
        // The toast is posted to the main looper because the failing coroutine may be running on a
        // background thread.
        Handler(Looper.getMainLooper()).post { ToastUtils.showShort(exception.message) }
    }
}
