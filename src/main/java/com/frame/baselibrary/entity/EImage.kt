/*
 * Image reference data class with a null-safe emptiness check.
 */
package com.frame.baselibrary.entity

data class EImage @JvmOverloads constructor(var path: String = "",
                   var imageId: String = "",
                   var netUrl: String = "",
                   var tempDatFlag: Boolean = false)

/**
 * Null counts as empty. Otherwise it is empty only when path, imageId and netUrl are all empty
 * strings; tempDatFlag is ignored.
 */
fun EImage?.isEmpty(): Boolean {
    return if (this == null)
        true
    else
        path.isEmpty() && imageId.isEmpty() && netUrl.isEmpty()
}
