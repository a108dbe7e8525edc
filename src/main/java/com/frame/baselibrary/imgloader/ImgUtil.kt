/*
 * Loads a url into an ImageView with default Options: no placeholder, no error image and no
 * listener.
 */
package com.frame.baselibrary.imgloader

import android.widget.ImageView
import com.frame.baselibrary.util.loadUrl

object ImgUtil {
    @JvmStatic
    fun loadViewUrl(imageView: ImageView, url: String) {
        imageView.loadUrl(url, Options.creator())
    }
}
