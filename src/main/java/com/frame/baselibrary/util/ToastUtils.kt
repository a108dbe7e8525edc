/*
 * Shows short or long toasts through the application context, so callers need not pass a Context.
 */
package com.frame.baselibrary.util

import android.widget.Toast
import com.frame.baselibrary.BaseApplication

object ToastUtils {
    @JvmStatic
    fun showShort(text: CharSequence?) {
        Toast.makeText(BaseApplication.application, text, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showLong(text: CharSequence?) {
        Toast.makeText(BaseApplication.application, text, Toast.LENGTH_LONG).show()
    }
}
