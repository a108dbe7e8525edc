/*
 * ViewPager whose touch interception catches the IllegalArgumentException the base class can throw
 * and returns false, so that event is not intercepted and goes on to the child view.
 */
package com.frame.baselibrary.wight.imageselector

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

//viewpager不加这个 放大缩小Multi-pointer error
class ImagePreviewViewPager : ViewPager {

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        try {
            return super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            return false
        }
    }
}
