/*
 * Draws a horizontal progress bar as two round-capped stroked lines at half the configured bar
 * height: a background line across the full width and a progress line ending at a pixel x
 * coordinate, with a white centred label near the right edge. Attributes read once at construction
 * set the stroke width, bar height and colours, with defaults when they are absent.
 * setProgressWithAnimation takes a percentage and runs a ValueAnimator from 0 to it. Each frame
 * turns the value into the label text and into currentProgress, scaled by the width saved during
 * measurement, then invalidates so onDraw repaints. If measurement hasn't run yet, mWith is 0 and
 * every frame puts the progress end at 0.
 */
package com.frame.baselibrary.wight

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.frame.baselibrary.R
import com.frame.baselibrary.util.ResUtil

open class HorizontalProgressBar1 : View {

    /**
     * Height last returned by measureHeight.
     */
    private var mHeight = 0
    /**
     * Width last stored by measureWidth; it is also the pixel length that 100% maps to.
     */
    private var mWith = 0

    //画笔宽度
    private var mProgressPaintWidth = 0f
    /**
     * Bar height, used as the measured height unless the height is exact; half of it is the y of
     * both lines, whatever the real view height.
     */
    private var mViewHeight = 0f

    //进度条背景色
    private var mBgColor = 0

    //进度条颜色
    private var mProgressColor = 0
    /**
     * Pixel x where the progress line ends, not a percentage; e.g. mWith 400 and progress 50 give
     * 200.
     */
    private var currentProgress = 0f

    //文本
    private var textString: String = "0"

    //文本大小
    private var textPaintSize = 0

    /**
     * 文本区域
     */
    private val textRect = Rect()
    /**
     * Scratch bounds for the label, overwritten on every draw; only its width is read.
     */
    private val rect = Rect()

    //进度条背景画笔
    private lateinit var bgPaint: Paint

    //进度画笔
    private lateinit var progressPaint: Paint
    private lateinit var textPaint: Paint

    /**
     * Null until the first setProgressWithAnimation call, then replaced on every call.
     */
    private var progressAnimator: ValueAnimator? = null

    /**
     * Animation runs 1000 ms after a 500 ms delay.
     */
    private val mDuration: Long = 1000
    private val mStartDelay: Long = 500
    /**
     * Target percentage, expected in 0..100.
     */
    private var mProgress = 0f

    constructor(context: Context) : super(context) {
        initView(null)
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        initView(attr)
    }

    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(
        context,
        attr,
        defStyleAttr
    ) {
        initView(attr)
    }


    /**
     * 初始化View
     */
    private fun initView(attributeSet: AttributeSet?) {
        // Each attribute below falls back to the given default when it isn't set.
        val typeArray =
            context.theme.obtainStyledAttributes(attributeSet, R.styleable.HorizontalProgressBar, 0, 0)
        mProgressPaintWidth =
            typeArray.getDimension(
                R.styleable.HorizontalProgressBar_progress_paint_width,
                ResUtil.dp2px(4f).toFloat()
            )
        mViewHeight =
            typeArray.getDimension(R.styleable.HorizontalProgressBar_progress_height, ResUtil.dp2px(10f).toFloat())
        mBgColor =
            typeArray.getColor(
                R.styleable.HorizontalProgressBar_bg_color,
                ContextCompat.getColor(context, R.color.color_e1e5e8)
            )
        mProgressColor =
            typeArray.getColor(
                R.styleable.HorizontalProgressBar_progress_color,
                ContextCompat.getColor(context, R.color.color_f66b12)
            )
        // Recycled only after every value has been read, since a recycled array must not be used
        // again.
        typeArray.recycle()
        textPaintSize = ResUtil.sp2px(10f)

        //默认进度背景画笔
        bgPaint = getPaint(mProgressPaintWidth.toInt(), mBgColor, Paint.Style.STROKE)

        //默认进度画笔
        progressPaint = getPaint(mProgressPaintWidth.toInt(), mProgressColor, Paint.Style.STROKE)
        initTextPaint()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val hightMode = MeasureSpec.getMode(heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(measureWidth(widthMode, width), measureHeight(hightMode, height))
    }


    /**
     * 测量宽度
     */
    private fun measureWidth(widthMode: Int, width: Int): Int {
        // AT_MOST takes all the room it is given. UNSPECIFIED leaves mWith unchanged, so the value
        // returned is the last width, or 0 if there was none.
        when (widthMode) {
            MeasureSpec.EXACTLY, MeasureSpec.AT_MOST -> {
                mWith = width
            }

            MeasureSpec.UNSPECIFIED -> {
            }
        }
        return mWith
    }

    /**
     * 测量高度
     */
    private fun measureHeight(hightMode: Int, height: Int): Int {
        // wrap_content (AT_MOST) and UNSPECIFIED both give the bar height, e.g. 10dp, so only an
        // exact height overrides it.
        when (hightMode) {
            MeasureSpec.EXACTLY -> {
                mHeight = height
            }

            MeasureSpec.AT_MOST -> {
                mHeight = mViewHeight.toInt()
            }

            MeasureSpec.UNSPECIFIED -> {
                mHeight = mViewHeight.toInt()
            }
        }
        return mHeight
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Background ends at the full view width, ignoring right padding; round caps reach half a
        // stroke beyond each end.
        canvas?.drawLine(
            paddingLeft.toFloat(),
            mViewHeight / 2,
            width.toFloat(),
            mViewHeight / 2,
            bgPaint
        )
        // Starts at the left padding, but currentProgress is computed from mWith alone, with no
        // padding offset.
        canvas?.drawLine(
            paddingLeft.toFloat(),
            mViewHeight / 2,
            currentProgress,
            mViewHeight / 2,
            progressPaint
        )
        drawText(canvas)
    }

    /**
     * 在右侧绘制进度文字
     */
    private fun drawText(canvas: Canvas?) {
        var baseline: Int
        textPaint.getTextBounds(textString, 0, textString.length, rect)
        val width = rect.width()
        //初始化文本区域
        textRect[this.width - width - ResUtil.dp2px(10f), 0, this.width] =
            (mProgressPaintWidth * 2).toInt()
        // Centres the text vertically in textRect, which spans 0 to twice the stroke width; with a
        // 4 px stroke the box is 0..8, and since fontMetrics top is negative the baseline lands
        // below the middle. The x is the box centre because the paint aligns to CENTER, and the
        // box runs from the text width plus 10dp left of the right edge to that edge.
        baseline = (textRect.bottom + textRect.top
                - textPaint.fontMetricsInt.bottom
                - textPaint.fontMetricsInt.top) / 2
        canvas?.drawText(
            textString,
            textRect.centerX().toFloat(),
            baseline.toFloat(),
            textPaint
        )
    }

    /**
     * 设置进度(设置的是百分比)
     */
    fun setProgressWithAnimation(progress: Float): HorizontalProgressBar1 {
        // Returns this for chaining; 100 fills the whole measured width.
        mProgress = progress
        initAnimation()
        return this
    }

    /**
     * 初始化动画
     */
    private fun initAnimation() {
        //动画
        progressAnimator?.cancel()
        // The previous animator was cancelled just above so it stops writing text and progress;
        // the new one always starts again from 0, not from the current position.
        progressAnimator = ValueAnimator.ofFloat(0.0f, mProgress)
        progressAnimator?.apply {
            duration = mDuration
            startDelay = mStartDelay
            interpolator = LinearInterpolator()
            addUpdateListener { animation ->
                val progress = animation.animatedValue as Float
                // Label truncates the value, e.g. 37.8 shows "37/ 100".
                textString = "${(progress.toInt())}/ 100"
                // E.g. mWith 300 and progress 50 give an end x of 150.
                currentProgress = (mWith / 100f) * progress
                invalidate()
            }
            start()
        }
    }

    /**
     * 开始动画
     */
    fun startProgressAnimation() {
        // Only restarts an animator that is neither started nor running, e.g. after it ended; it
        // does nothing before the first setProgressWithAnimation call.
        progressAnimator?.apply {
            if (!isRunning && !isStarted) {
                start()
            }
        }
    }

    /**
     * 初始化文本画笔
     */
    private fun initTextPaint() {
        // White text centred on its x; its size comes from the 10sp set in initView before this
        // call.
        textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint.textSize = textPaintSize.toFloat()
        textPaint.color = Color.WHITE
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.isAntiAlias = true
    }

    /**
     * 获取画笔
     */
    private fun getPaint(strokeWidth: Int, color: Int, style: Paint.Style): Paint {
        // Every line drawn with this paint gets round caps.
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.strokeWidth = strokeWidth.toFloat()
            this.color = color
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
            this.style = style
        }
    }
}
