package com.frame.baselibrary.util

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.frame.baselibrary.imgloader.Options
import java.io.File

fun ImageView.loadFile(path: String) {
    Glide.with(this).load(File(path)).into(this)
}

/**
 * Loads the url as a bitmap; -1 in options means no placeholder or error image.
 */
fun ImageView.loadUrl(url: String, options: Options) {
    var request = Glide.with(this).asBitmap().load(url)
    if (options.placeholderRes != -1) request = request.placeholder(options.placeholderRes)
    if (options.errorRes != -1) request = request.error(options.errorRes)
    request.listener(options.loadListener).into(this)
}
