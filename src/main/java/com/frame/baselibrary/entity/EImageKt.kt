package com.frame.baselibrary.entity

/**
 * Null, or all three strings empty, counts as empty; tempDatFlag is ignored.
 */
fun EImage?.isEmpty(): Boolean {
    return if (this == null)
        true
    else
        path.isEmpty() && imageId.isEmpty() && netUrl.isEmpty()
}
