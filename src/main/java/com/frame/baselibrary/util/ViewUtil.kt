/*
 * Boolean extension properties over a View's visibility; only VISIBLE counts as true.
 */
@file:JvmName("ViewUtil")
@file:JvmMultifileClass

package com.frame.baselibrary.util

import android.view.View

@Deprecated("", replaceWith = ReplaceWith("isVisible"))
val View.isVisibility: Boolean
    get() {
        return visibility == View.VISIBLE
    }

var View.isVisible: Boolean
    get() {
        return visibility == View.VISIBLE
    }
    set(value) {
        if (value) {
            visibility = View.VISIBLE
        } else {
            // False uses GONE rather than INVISIBLE, so the view also gives up its layout space.
            visibility = View.GONE
        }
    }
