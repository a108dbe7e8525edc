/*
 * Callback receiving the page number the layout needs loaded next.
 */
package com.frame.baselibrary.wight.refresh

interface OnLoadingListener{
    fun onLoadUI(nowPage: Int)
}
