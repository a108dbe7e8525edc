/*
 * A TextView countdown. setTime stores the length and the listener and shows the starting time.
 * start then runs a CountDownTimer that rewrites the text on each tick and calls the listener at
 * the end. Calling start again cancels the running timer and begins again from the full set time.
 */
package com.frame.baselibrary.wight

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.widget.TextView

/**
 * Counts down from the set time, showing the time left as HH:mm:ss and updating each second.
 */
class CountDownTimeTextView : TextView {
    private var timeMs = 0L
    private var listener: OnFinishListener? = null
    private var timer: CountDownTimer? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setTime(timeMs: Long, listener: OnFinishListener) {
        this.timeMs = timeMs
        this.listener = listener
        showTime(timeMs)
    }

    fun start() {
        timer?.cancel()
        // Ticks once a second; onTick receives the milliseconds left, and showTime rounds them up.
        timer = object : CountDownTimer(timeMs, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                showTime(millisUntilFinished)
            }

            // Shows zero before notifying, because the last tick may have left 00:00:01 on screen.
            override fun onFinish() {
                showTime(0)
                listener?.onFinish()
            }
        }.start()
    }

    private fun showTime(ms: Long) {
        // Rounded up, so 9.5 s left shows 00:00:10.
        val seconds = (ms + 999) / 1000
        // Example: 3725000 ms is 3725 s, shown as 01:02:05; hours are not wrapped at 24.
        text = String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }

    fun interface OnFinishListener {
        fun onFinish()
    }
}
