/*
 * Chainable settings read by ImageView.loadUrl: placeholder and error resources, plus an optional
 * Glide listener. Instances come from creator(), and the values change only through the setters.
 */
package com.frame.baselibrary.imgloader

import android.graphics.Bitmap
import com.bumptech.glide.request.RequestListener

/**
 * Glide load options; -1 means no placeholder or error image.
 */
class Options private constructor() {
    var placeholderRes = -1
        private set
    var errorRes = -1
        private set
    var loadListener: ImageLoadListener? = null
        private set

    /**
     * Each setter returns this so calls chain, e.g.
     * Options.creator().setPlaceholder(a).setError(b).
     */
    fun setPlaceholder(placeholder: Int): Options {
        placeholderRes = placeholder
        return this
    }

    fun setError(error: Int): Options {
        errorRes = error
        return this
    }

    fun setListener(listener: ImageLoadListener): Options {
        loadListener = listener
        return this
    }

    /**
     * Typed to Bitmap so loadUrl can hand it straight to its asBitmap request.
     */
    interface ImageLoadListener : RequestListener<Bitmap>

    companion object {
        @JvmStatic
        fun creator() = Options()
    }
}
