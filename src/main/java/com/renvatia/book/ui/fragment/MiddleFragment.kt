/*
 * Starts two countdowns when the lazily loaded fragment loads its data. One is a ten-second
 * CountDownTimer that ticks every second. The other is a CountDownTimeTextView that is set to
 * 10000 ms with an empty finish listener and then started.
 */
package com.renvatia.book.ui.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import com.frame.baselibrary.ui.BaseLazyFragment
import com.frame.baselibrary.wight.CountDownTimeTextView
import com.renvatia.book.R

class MiddleFragment : BaseLazyFragment() {
    override fun initData() {
        Log.e("fragment", "MiddleFragment")
        // countDownTimer is a property initialised at construction, so it already exists here even
        // though it is declared further down.
        countDownTimer.start()
        requireView().findViewById<CountDownTimeTextView>(R.id.countTime)
                .setTime(10000L, CountDownTimeTextView.OnFinishListener { })
        requireView().findViewById<CountDownTimeTextView>(R.id.countTime).start()

    }


    /**
     * 最大倒计时 单位ms
     */
    private val countDownTimer = object : CountDownTimer(10000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division turns the remaining milliseconds into whole seconds, e.g. 9450 ms
            // gives 9.
            val i = millisUntilFinished / 1000
            "${i.toInt()}"
        }

        override fun onFinish() {

        }

    }

    override fun getLayoutId() = R.layout.fragment_middle

    override fun initView(view: View?) {

    }

    companion object {

        /**
         * 创建Fragment
         */
        @JvmStatic
        fun newInstance() = MiddleFragment().apply {
            arguments = Bundle().apply {
            }
        }
    }
}
