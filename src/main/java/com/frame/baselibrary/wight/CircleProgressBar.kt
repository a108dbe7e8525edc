/*
 * Custom view that draws a round-capped track ring, a progress arc over it and a centred
 * percentage label. Colours come from styled attributes at construction, and onMeasure derives the
 * centre, radius and arc bounds that onDraw relies on. setAnimation animates from 0 to the given
 * percent over one second after a half-second delay. Each frame updates both the label value and
 * the arc's sweep angle, then redraws.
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

import kotlin.math.min

class CircleProgressBar : View {
    private var progressColor: Int = 0
    private var circleBgColor: Int = 0
    /**
     * Lazy, so the paint is built on first draw, after init has read circleBgColor; built any
     * earlier, it would keep colour 0.
     */
    private val circlePaint: Paint by lazy { getPaint(ResUtil.dp2px(5f).toFloat(), circleBgColor) }
    private val progressPaint: Paint by lazy { getPaint(ResUtil.dp2px(5f).toFloat(), progressColor) }
    private var centerX: Int = 0
    private var centerY: Int = 0
    private var radius: Int = 0
    private val rectF: RectF = RectF()
    /**
     * Sweep angle in degrees; progress 100 maps to 360.
     */
    private var currentProgress: Int = 0
    private var textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mProgress = 0f

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, 0, 0)
        progressColor = typedArray.getColor(R.styleable.CircleProgressBar_circle_progress_color, ContextCompat.getColor(context, R.color.color_f66b12))
        circleBgColor = typedArray.getColor(R.styleable.CircleProgressBar_circle_bg_color, ContextCompat.getColor(context, R.color.color_e1e5e8))
        typedArray.recycle()
        initTextPaint()
    }

    private fun initTextPaint() {
        textPaint.apply {
            textSize = ResUtil.dp2px(15f).toFloat()
            color = progressColor
            textAlign = Paint.Align.CENTER
            isAntiAlias = true //消除锯齿
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        centerX = measuredWidth / 2
        centerY = measuredHeight / 2
        // Half of the smaller half-side, less the 5dp stroke width: 400x300 px gives
        // min(200,150)/2 = 75, minus the stroke's pixel size.
        radius = min(centerX, centerY) / 2 - ResUtil.dp2px(5f)
        rectF.set((centerX - radius).toFloat(), (centerY - radius).toFloat(), (centerX + radius).toFloat(), (centerY + radius).toFloat())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawCircle(centerX.toFloat(), centerY.toFloat(), radius.toFloat(), circlePaint)
        // Starts at 90 degrees, the bottom of the circle, and sweeps clockwise.
        canvas.drawArc(rectF, 90f, currentProgress.toFloat(), false, progressPaint)
        textPaint.fontMetricsInt?.let {
            // top+bottom of rectF is twice the centre y, and the font's top and bottom are offsets
            // from the baseline, so halving this gives a baseline that centres the text
            // vertically.
            val fontHeight = rectF.top + rectF.bottom - it.top - it.bottom
            //计算文字baseline
            val textBaseY = fontHeight / 2
            canvas.drawText("${mProgress.toInt()}%", rectF.centerX(), textBaseY, textPaint)
        }
    }


    fun setAnimation(progress: Float) {
        // Set before the delay, so the label shows the final value until the animation starts.
        mProgress = progress
        val animator = ValueAnimator.ofFloat(0f, progress)
        animator.duration = 1000
        animator.startDelay = 500
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener { animation ->
            val animatedValue = animation.animatedValue as Float
            mProgress = animatedValue
            // Percent to degrees: 50 gives 50*360/100 = 180.
            currentProgress = (animatedValue * 360 / 100).toInt()
            invalidate()
        }
        animator.start()
    }

    private fun getPaint(strokeWidth: Float, color: Int): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.strokeWidth = strokeWidth
            this.color = color
            this.isAntiAlias = true
            this.strokeCap = Paint.Cap.ROUND
            this.style = Paint.Style.STROKE
        }
    }
}
