/*
 * A View that draws a full-width rounded track, a rounded fill whose width is the current
 * percentage of the view width, and the whole-number percentage centred over both. setProgress
 * animates from 0 to the target over one second, redrawing and notifying the optional listener on
 * every frame. init sets the colours and the 10 sp text once, and the height defaults to 16 dp.
 */
package com.frame.baselibrary.wight

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.frame.baselibrary.R
import com.frame.baselibrary.util.ResUtil

/**
 * A rounded bar filled to a percentage, with the percentage drawn on it.
 */
class ProductProgressBar : View {
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rectF = RectF()
    /**
     * The percent of the width that is filled; for example, 40 fills the left 40%.
     */
    private var currentProgress = 0f
    private var listener: ProgressListener? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        bgPaint.color = ContextCompat.getColor(context, R.color.color_e1e5e8)
        progressPaint.color = ContextCompat.getColor(context, R.color.color_f66b12)
        textPaint.color = ContextCompat.getColor(context, R.color.color_333333)
        textPaint.textSize = ResUtil.sp2px(10f).toFloat()
        textPaint.textAlign = Paint.Align.CENTER
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width follows the parent's spec. Height asks for 16 dp but takes an exact spec as given
        // and is capped by an at-most spec.
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(ResUtil.dp2px(16f), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A radius of half the height gives fully round ends.
        val radius = height / 2f
        rectF.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rectF, radius, radius, bgPaint)
        // Reuses rectF for the fill; width 300 with progress 40 gives right = 120.
        rectF.right = width * currentProgress / 100f
        canvas.drawRoundRect(rectF, radius, radius, progressPaint)
        val fm = textPaint.fontMetricsInt
        // Centres the text vertically: the glyph box runs from baseline + top to baseline +
        // bottom, so its middle lands at height / 2.
        val baseline = (height - fm.bottom - fm.top) / 2f
        // toInt truncates, so 99.7 shows as 99%.
        canvas.drawText("${currentProgress.toInt()}%", width / 2f, baseline, textPaint)
    }

    /**
     * Animates the bar from 0 to progress (a percentage) over one second.
     */
    fun setProgress(progress: Float): ProductProgressBar {
        // The animation always starts at 0, not at the value currently shown.
        val animator = ValueAnimator.ofFloat(0f, progress)
        animator.duration = 1000
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener {
            // ofFloat produces Float values, so this cast holds.
            currentProgress = it.animatedValue as Float
            listener?.currentProgressListener(currentProgress)
            invalidate()
        }
        animator.start()
        return this
    }

    fun setProgressListener(listener: ProgressListener): ProductProgressBar {
        this.listener = listener
        return this
    }

    fun interface ProgressListener {
        fun currentProgressListener(currentProgress: Float)
    }
}
