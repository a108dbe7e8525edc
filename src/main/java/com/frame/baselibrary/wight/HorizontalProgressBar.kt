/*
 * Draws a horizontal progress track with a rounded tip box above it. The tip box has a small
 * downward triangle and shows the percentage in white text. initView reads sizes and colors from
 * styled attributes once, and from them derives mViewHeight, which measureHeight uses.
 * setProgressWithAnimation stores a target and starts a ValueAnimator. Each animator frame updates
 * currentProgress, moveDis and textString and then invalidates, and onDraw reads only those three
 * values. Progress is a percent of mWith, the width kept by measureWidth, so the bar's pixel
 * length depends on the view having been measured.
 */
package com.frame.baselibrary.wight

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.core.content.ContextCompat

import com.frame.baselibrary.R

/**
 * All three constructors route through initView, so every paint and size is ready before the first
 * measure or draw.
 */
class HorizontalProgressBar : View {
        constructor(context: Context) : super(context) {
            initView(null)
        }
        constructor(context: Context, attrs : AttributeSet) : super(context, attrs) {
            initView(attrs)
        }

        constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
            initView(attrs)
        }

        @SuppressLint("ResourceAsColor")
        private fun initView(attrs: AttributeSet?){
          // Attributes missing from the layout fall back to the dp defaults given here. The
          // TypedArray must stay unrecycled until every read below is done.
          val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBar, 0, 0)
            mTipWidth = ta.getDimension(R.styleable.HorizontalProgressBar_tip_width,dp2px(30).toFloat())
            // The tip box height comes from the progress_height attribute, with a default of 15
            // dp.
            mTipHeight = ta.getDimension(R.styleable.HorizontalProgressBar_progress_height,dp2px(15).toFloat())
            mProgressPaintWidth = ta.getDimension(R.styleable.HorizontalProgressBar_progress_paint_width, dp2px(4).toFloat())
            mBgColor = ta.getColor(R.styleable.HorizontalProgressBar_bg_color, ContextCompat.getColor(context, R.color.color_e1e5e8))
            mProgressColor = ta.getColor(R.styleable.HorizontalProgressBar_progress_color, ContextCompat.getColor(context, R.color.color_f66b12))
            ta.recycle()

            progressMarginTop = dp2px(8)
            tipPaintWidth = dp2px(1)
            triangleHeight = dp2px(3)
            roundRectRadius = dp2px(2)
            textPaintSize = sp2px(10)

            // Total height stacks the tip box, its stroke, the triangle, the track stroke and the
            // gap above the track. At density 2 with the defaults this is 30 + 2 + 6 + 8 + 16 = 62
            // px.
            mViewHeight = mTipHeight+ tipPaintWidth + triangleHeight + mProgressPaintWidth + progressMarginTop

            // getPaint takes an Int stroke width, so a fractional attribute value such as 4.5 px
            // is truncated to 4.
            bgPaint = getPaint(mProgressPaintWidth.toInt(), mBgColor, Paint.Style.STROKE)
            progressPaint = getPaint(mProgressPaintWidth.toInt(), mProgressColor, Paint.Style.STROKE)
            tipPaint = getPaint(tipPaintWidth, mProgressColor, Paint.Style.FILL)

            initTextPaint()
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val widthMode = MeasureSpec.getMode(widthMeasureSpec)
            val widthSize = MeasureSpec.getSize(widthMeasureSpec)
            val heightMode = MeasureSpec.getMode(heightMeasureSpec)
            val heightSize = MeasureSpec.getSize(heightMeasureSpec)

            setMeasuredDimension(measureWidth(widthMode, widthSize), measureHeight(heightMode, heightSize))
        }

        override fun onDraw(canvas: Canvas?) {
            super.onDraw(canvas)

            // The track's y is the tip box height plus progressMarginTop, which leaves room for
            // the triangle. The background spans to the full width, and the progress line is drawn
            // after it so it covers it.
            canvas?.drawLine(paddingLeft.toFloat(), mTipHeight + progressMarginTop,
                width.toFloat(), mTipHeight + progressMarginTop,bgPaint)

            canvas?.drawLine(paddingLeft.toFloat(), mTipHeight + progressMarginTop,
                currentProgress, mTipHeight + progressMarginTop,progressPaint)

            // The box is drawn before the triangle and text so the white text stays visible on top
            // of the filled box.
            drawRoundRect(canvas)

            drawTriangle(canvas)

            drawText(canvas)
        }

        //初始化动画
        fun setProgressWithAnimation(progress: Float): HorizontalProgressBar{
            // The view is returned for chaining. Each call restarts the animation from zero, as
            // initAnimation does.
            mProgress = progress
            initAnimation()
            return this
        }

        private fun initAnimation(){
            // Each call builds a new animator that always runs from 0 to the target. It waits
            // mStartDelay (500 ms), then runs mDuration (1000 ms) linearly. A run still going is
            // stopped, and the tip starts again from the left.
            progressAnimator?.cancel()
            moveDis = 0
            progressAnimator = ValueAnimator.ofFloat(0f, mProgress)
            progressAnimator?.apply {
                duration = mDuration
                startDelay = mStartDelay
                interpolator = LinearInterpolator()
            }
            progressAnimator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener{
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    val progress: Float = animation.animatedValue as Float
                    textString = progress.toInt().toString()
                    // mWith is whatever measureWidth last stored, so a call before layout yields 0
                    // px until a later frame runs after measurement.
                    currentProgress = (mWith / 100f) * progress
                    // The tip moves only while it fits inside the view, so it stops at either
                    // edge. With mWith = 300 and mTipWidth = 90, progress 50 gives currentProgress
                    // = 150 and moveDis = 105. At progress 10 (30 px < 45) moveDis keeps its
                    // previous value, which is 0 at the start of each run.
                    if (currentProgress >= (mTipWidth / 2) && currentProgress <= mWith - (mTipWidth / 2)){
                        moveDis = (currentProgress - mTipWidth / 2).toInt()
                    }
                    // invalidate schedules onDraw, which reads the fields just updated.
                    invalidate()
                }
            })
            progressAnimator?.start()
        }

        private val mDuration: Long = 1000
        private val mStartDelay: Long = 500
        private var mProgressPaintWidth = 0f //画进度bar的paint宽度
        private var mBgColor = 0 //进度bar背景颜色
        private var mProgressColor = 0 //进度bar进度颜色
        private var mTipWidth = 0f //提示的宽度
        private var mTipHeight = 0f //提示高度
        private var moveDis = 0//移动的距离
        private var progressMarginTop = 0//进度距离顶部的距离
        private var tipPaintWidth = 0//三角和矩形paint宽度
        private var triangleHeight = 0//三角的高度
        private var roundRectRadius =0//矩形圆角半径
        private var textPaintSize = 0//文字的大小

        var mViewHeight = 0f
        var mWith = 0
        var mHeight = 0
        private var mProgress = 0f//目标进度

        private lateinit var bgPaint: Paint
        private lateinit var progressPaint: Paint
        private lateinit var tipPaint: Paint
        private var currentProgress = 0f
        private var progressAnimator: ValueAnimator? = null
        private val textRect = Rect()
        private val rectF = RectF()
        private val path = Path()

        private lateinit var textPaint: Paint

        private var textString = "0"

        private fun drawTriangle(canvas: Canvas?){
            // The triangle's apex sits under the tip's center, with a base 2 × triangleHeight wide
            // along the box's bottom edge. With mTipWidth 60, triangleHeight 6 and moveDis 0, the
            // points are (24,30), (30,36) and (36,30).
            path.moveTo(mTipWidth / 2 - triangleHeight + moveDis, mTipHeight)
            path.lineTo(mTipWidth / 2 + moveDis, mTipHeight + triangleHeight)
            path.lineTo(mTipWidth / 2 + triangleHeight + moveDis, mTipHeight)

            canvas?.drawPath(path, tipPaint)

            // path is a shared field, so it is reset after each draw. Otherwise each frame would
            // add another triangle to it.
            path.reset()
        }

        //绘制文字
        private fun drawText(canvas: Canvas?){
            // The text rectangle matches the tip box, so the label is centered inside it.
            textRect.set(moveDis, 0, (moveDis + mTipWidth).toInt() , mTipHeight.toInt())
            val fontMetrics = textPaint.fontMetricsInt
            // This centers the text vertically from the font metrics. For a rect from 0 to 30 with
            // top −19 and bottom 5, the baseline is (30 + 0 + 19 − 5) / 2 = 22. Null metrics count
            // as 0.
            val baseline = (textRect.bottom + textRect.top - (fontMetrics?.bottom ?: 0) - (fontMetrics?.top ?: 0)) / 2
            canvas?.drawText(textString + "%", textRect.centerX().toFloat(), baseline.toFloat(), textPaint)
        }

        //绘制矩形
        private fun drawRoundRect(canvas: Canvas?){
            // This uses the same bounds as textRect. tipPaint uses FILL, so the box is solid in
            // the progress color.
            rectF.set(moveDis.toFloat(), 0f, moveDis + mTipWidth, mTipHeight)
            canvas?.drawRoundRect(rectF, roundRectRadius.toFloat(), roundRectRadius.toFloat(), tipPaint)
        }

        private fun initTextPaint(){
            textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            textPaint.textSize = textPaintSize.toFloat()
            textPaint.color = Color.WHITE
            // With CENTER alignment, the x passed to drawText is the text's midpoint, which is why
            // drawText uses centerX.
            textPaint.textAlign = Paint.Align.CENTER
            textPaint.isAntiAlias = true
        }

        /**
         * mWith is set for an exact width and for at most a width, which it fills. Unspecified
         * returns the last width, which is 0 before one has been measured.
         */
        private fun measureWidth(mode: Int, size: Int): Int{
            when(mode){
                MeasureSpec.EXACTLY, MeasureSpec.AT_MOST -> { //填充父容器
                    mWith = size
                }
            }
            return mWith
        }

        /**
         * Under AT_MOST and UNSPECIFIED the view requests its computed mViewHeight, truncated to
         * an Int, even if the AT_MOST limit is smaller. EXACTLY takes the parent's size.
         */
        private fun measureHeight(mode: Int, size: Int): Int{
            when(mode){
                MeasureSpec.AT_MOST, MeasureSpec.UNSPECIFIED -> {//尽可能大，但是不能超过父容器
                    mHeight = mViewHeight.toInt()
                }

                MeasureSpec.EXACTLY -> {
                    mHeight = size
                }
            }
            return mHeight
        }

        private fun getPaint(strokeWidth: Int, color: Int, style: Paint.Style): Paint{
            val paint =  Paint(Paint.ANTI_ALIAS_FLAG)
            paint.strokeWidth = strokeWidth.toFloat()
            paint.color = color
            paint.isAntiAlias = true
            // Round caps extend each track line by half the stroke width past both of its
            // endpoints.
            paint.strokeCap = Paint.Cap.ROUND
            paint.style = style

            return paint
        }

        fun startProgressAnimation() {
            // This does nothing until setProgressWithAnimation has created an animator, and
            // nothing while that animator is started or running. After a run ends, it replays from
            // 0 to the same target, including the start delay.
            if (progressAnimator != null && !progressAnimator!!.isRunning && !progressAnimator!!.isStarted) {
                progressAnimator!!.start()
            }
        }

        protected fun dp2px(dpVal: Int): Int {
            // The result is truncated toward zero. For example, 3 dp at density 1.5 gives 4.5,
            // which becomes 4 px.
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal.toFloat(), resources.displayMetrics).toInt()
        }

        protected fun sp2px(spVal: Int): Int {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spVal.toFloat(), resources.displayMetrics).toInt()
        }
}
