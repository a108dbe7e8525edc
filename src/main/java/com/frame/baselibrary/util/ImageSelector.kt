package com.frame.baselibrary.util

import android.content.Intent

object ImageSelector {
    const val EXTRA_RESULT = "select_result"

    /**
     * The picked paths stored under EXTRA_RESULT, or null when there are none.
     */
    @JvmStatic
    fun obtainPathResult(intent: Intent?): ArrayList<String>? = intent?.getStringArrayListExtra(EXTRA_RESULT)
}
