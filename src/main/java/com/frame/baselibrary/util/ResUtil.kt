/*
 * Resource lookups and unit conversion through the application context, so callers need no Context
 * of their own.
 */
package com.frame.baselibrary.util

import androidx.core.content.ContextCompat
import com.frame.baselibrary.BaseApplication

object ResUtil {
    @JvmStatic
    fun getResColor(colorId: Int): Int = ContextCompat.getColor(BaseApplication.application, colorId)

    @JvmStatic
    fun getResString(stringId: Int): String = BaseApplication.application.getString(stringId)

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.625 gives 26.25
     * + 0.5 = 26.75, which becomes 26 px.
     */
    @JvmStatic
    fun dp2px(dp: Float): Int =
        (dp * BaseApplication.application.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun sp2px(sp: Float): Int =
        (sp * BaseApplication.application.resources.displayMetrics.scaledDensity + 0.5f).toInt()
}
