package com.renvatia.book.ui.user

import android.view.View

class Test {

    var b :TestOnClickListener?=null

    fun setOnClickListener(b :TestOnClickListener) {
        this.b = b
    }

    interface TestOnClickListener  {
        fun onClick(v: View?)
    }

    /**
     * The default is an empty lambda, so it can be invoked without a null check, unlike b.
     */
    var mKotlinOnClickListener: (v: View) -> Unit = {}

    fun setKotlinOnClickListener(b : (v: View) -> Unit) {
        this.mKotlinOnClickListener = b
    }

    interface KotlinOnClickListener  {
        fun onClick(v: View)
    }
}
