package com.renvatia.book.ui.user

import android.view.View

class Test {

    var mOnClickListener :TestOnClickListener?=null

    fun setOnClickListener(listener :TestOnClickListener) {
        this.mOnClickListener = listener
    }

    interface TestOnClickListener  {
        fun onClick(v: View?)
    }

    /**
     * The default is an empty lambda, so it can be invoked without a null check, unlike
     * mOnClickListener.
     */
    var mKotlinOnClickListener: (v: View) -> Unit = {}

    fun setKotlinOnClickListener(listener : (v: View) -> Unit) {
        this.mKotlinOnClickListener = listener
    }

    interface KotlinOnClickListener  {
        fun onClick(v: View)
    }
}
