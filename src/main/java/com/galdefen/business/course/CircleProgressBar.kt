/*
 * Draws a square percentage gauge: a full base ring, a progress arc that starts at the top and
 * sweeps clockwise, a wider outer ring, a centered whole-number percentage with a smaller % sign,
 * and a fixed label below. Colors and the base stroke width come from XML attributes at
 * construction and from the setters afterwards; each setter stores the value and calls invalidate.
 * Progress lives in currentValue, which setProgress clamps to 0..100 or a ValueAnimator steps
 * frame by frame. onDraw reads it on every pass to compute the arc angle and the text. Ring sizes
 * come from a fixed 97dp diameter, not from the measured size.
 */
package com.galdefen.business.course

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorInt
import com.blankj.utilcode.util.SizeUtils

class CircleProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Shared by the base circle and the progress arc; drawCircle reassigns its color before each
     * of the two draws, so the color fields, not this paint's last color, decide what is drawn.
     */
    private val circlePaint = Paint().apply {
        isAntiAlias = true
        isDither = true
    }

    private val ringPaint = Paint().apply { isDither = true; isAntiAlias = true }
    private val textPaint = Paint().apply { isAntiAlias = true; isDither = true }
    private val symbolPaint =
        Paint().apply { isAntiAlias = true; isDither = true }
    private val accuracyPaint = Paint().apply { isAntiAlias = true; isDither = true }
    private val bounds = Rect()
    private var firstColor = Color.parseColor("#FFF9B8")
    private var secondColor = Color.parseColor("#FFD500")
    private var circleWidth = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        SizeUtils.dp2px(6f).toFloat(),
        resources.displayMetrics
    ).toInt()
    private var ringColor = Color.parseColor("#FFFCDD")
    private var textColor = Color.parseColor("#333333")

    /**
     * Progress on the 0..maxValue scale, 0..100 after clamping; written by setProgress or the
     * animator and read by onDraw.
     */
    private var currentValue = 0
    /**
     * Sweep angle in degrees, recomputed from currentValue on every draw.
     */
    private var alphaAngle = 0
    /**
     * Kept so that a new animated setProgress can cancel a running animation before starting its
     * own.
     */
    private var progressAnimator: ValueAnimator? = null

    /**
     * No shown code changes it, so the progress value and the percentage both equal currentValue.
     */
    private var maxValue = 100

    /**
     * Runs after the property initializers above, so attribute values present in XML overwrite
     * those defaults.
     */
    init {
        initAttrs(context, attrs, defStyleAttr)
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val ta = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.circleProgressBar,
            defStyleAttr,
            0
        )
        // Only attributes present in the XML are visited. Fields whose attribute is absent keep
        // their initial defaults until a setter changes them.
        for (i in 0 until ta.indexCount) {
            val attr = ta.getIndex(i)
            if (attr == R.styleable.circleProgressBar_firstColor) {
                firstColor = ta.getColor(
                    attr,
                    Color.parseColor("#FFF9B8")
                )
            } else if (attr == R.styleable.circleProgressBar_secondColor) {
                secondColor = ta.getColor(
                    attr,
                    Color.parseColor("#FFD500")
                )
            } else if (attr == R.styleable.circleProgressBar_circleWidth) {
                circleWidth = ta.getDimensionPixelSize(
                    attr,
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        SizeUtils.dp2px(6f).toFloat(),
                        resources.displayMetrics
                    ).toInt()
                )
            } else if (attr == R.styleable.circleProgressBar_ringColor) {
                ringColor = ta.getColor(
                    attr,
                    Color.parseColor("#FFFCDD")
                )
            } else if (attr == R.styleable.circleProgressBar_textColor) {
                textColor = ta.getColor(
                    attr,
                    Color.parseColor("#333333")
                )
            }
        }
        // Returns the TypedArray for reuse; it must not be read after this.
        ta.recycle()
        // Applied after the loop so that a circleWidth from XML reaches the paint.
        circlePaint.strokeWidth = circleWidth.toFloat()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // Both sides take the smaller of the two offered sizes, making the view square, e.g. 300
        // by 200 becomes 200 by 200; onDraw relies on this when it uses width/2 as both center
        // coordinates.
        setMeasuredDimension(width.coerceAtMost(height), width.coerceAtMost(height))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerPoint = width / 2
        // The radius is half of a fixed 97dp diameter minus half the stroke, so the stroke's outer
        // edge sits on the 97dp circle; e.g. with 97dp = 291px and an 18px stroke, integer
        // division gives 145 - 9 = 136px.
        val radius = (SizeUtils.dp2px(97f) / 2 - circleWidth / 2)
        drawCircle(canvas, centerPoint, SizeUtils.dp2px(97f) / 2, radius)
        drawText(canvas, centerPoint, radius)
    }

    private fun drawCircle(canvas: Canvas, centerPoint: Int, arch: Int, radius: Int) {
        circlePaint.apply {
            // Clears any shader so the plain color is used.
            this.shader = null
            color = firstColor
            style = Paint.Style.STROKE
        }

        canvas.drawCircle(centerPoint.toFloat(), centerPoint.toFloat(), radius.toFloat(), circlePaint)//底圆

        val rectF = RectF(
            (centerPoint - radius).toFloat(), (centerPoint - radius).toFloat(),
            (centerPoint + radius).toFloat(), (centerPoint + radius).toFloat()
        )//扇形区域

        circlePaint.apply {
            color = secondColor
            strokeCap = Paint.Cap.ROUND
        }

        // The conversion to Int truncates: currentValue 37 with maxValue 100 gives 133.2, drawn as
        // 133 degrees, and 100 gives a full 360.
        alphaAngle = (currentValue * 360f / maxValue).toInt()
        //从-90度（顶部）开始绘制进度弧
        canvas.drawArc(rectF, -90f, alphaAngle.toFloat(), false, circlePaint)

        ringPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = SizeUtils.dp2px(13f).toFloat()
            color = ringColor
            isAntiAlias = true
        }

        // The outer ring shares the center, sits at radius arch + circleWidth, and its 13dp stroke
        // spreads 6.5dp to either side of that radius.
        canvas.drawCircle(
            width / 2f,
            height / 2f,
            arch.toFloat() + circleWidth,
            ringPaint
        )//外层色环
    }

    private fun drawText(canvas: Canvas, centerPoint: Int, radius: Int) {
        //文字绘制
        val ratio = currentValue * 100f / maxValue * 1f

        // With maxValue 100 the ratio equals currentValue; %.0f rounds to a whole number with no
        // decimal point, e.g. 37.0 becomes "37".
        val percentText = String.format("%.0f", ratio)

        textPaint.apply {
            textAlign = Paint.Align.CENTER
            color = this@CircleProgressBar.textColor
            isFakeBoldText = true
            textSize = SizeUtils.dp2px(32f).toFloat()
            strokeWidth = 0f
        }
        textPaint.getTextBounds(percentText, 0, percentText.length, bounds)
        val fontMetrics = textPaint.fontMetrics
        //根据baseline计算居中纵坐标
        var baseline = centerPoint.toFloat() + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom
        baseline -= SizeUtils.dp2px(8f)

        // The number is drawn 6dp left of center, and the % sign is placed to its right below.
        canvas.drawText(
            percentText,
            centerPoint.toFloat() - SizeUtils.dp2px(6f),
            baseline,
            textPaint
        )

        symbolPaint.apply {
            textAlign = Paint.Align.CENTER
            color = this@CircleProgressBar.textColor
            isFakeBoldText = true
            textSize = SizeUtils.dp2px(17f).toFloat()
            strokeWidth = 0f
        }
        symbolPaint.getTextBounds("%", 0, 1, bounds)
        val symbolFontMetrics = symbolPaint.fontMetrics
        var symbolBaseline =
            centerPoint.toFloat() + (symbolFontMetrics.bottom - symbolFontMetrics.top) / 2 - symbolFontMetrics.bottom
        symbolBaseline -= SizeUtils.dp2px(1f)

        //根据数值位数调整百分号的位置
        if (ratio < 10) {
            // The sign's x offset grows with the digit count: under 10 it is +10dp, 10 to 99 is
            // +20dp, exactly 100 is +30dp; as currentValue is a whole number clamped to 0..100 and
            // maxValue is 100, one branch always matches.
            canvas.drawText("%", centerPoint.toFloat() + SizeUtils.dp2px(10f), symbolBaseline, symbolPaint)
        } else if (ratio < 100 && ratio >= 10) {
            canvas.drawText("%", centerPoint.toFloat() + SizeUtils.dp2px(20f), symbolBaseline, symbolPaint)
        } else if (ratio == 100f) {
            canvas.drawText("%", centerPoint.toFloat() + SizeUtils.dp2px(30f), symbolBaseline, symbolPaint)
        }

        accuracyPaint.apply {
            textAlign = Paint.Align.CENTER
            color = Color.parseColor("#999999")
            textSize = SizeUtils.dp2px(12f).toFloat()
            strokeWidth = 0f
        }
        val text = "正确率"
        accuracyPaint.getTextBounds(text, 0, 3, bounds)
        // The label's baseline is at three quarters of the view height less 2dp, below the number.
        canvas.drawText(
            text,
            centerPoint.toFloat(),
            height / 2f + height / 4f - SizeUtils.dp2px(2f),
            accuracyPaint
        )
    }


    /**
     * 设置圆环的宽度，单位dp
     */

    fun setCircleWidth(circleWidth: Int) {
        // Converts the given dp value to pixels before storing it, whereas the XML value arrives
        // already in pixels from getDimensionPixelSize.
        this.circleWidth =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                circleWidth.toFloat(),
                resources.displayMetrics
            ).toInt()
        // drawCircle never sets the stroke width from circleWidth, so the paint must be updated
        // here.
        circlePaint.strokeWidth = this.circleWidth.toFloat()
        invalidate()
    }

    /**
     * 设置未完成的圆环颜色
     */
    fun setFirstColor(@ColorInt firstColor: Int) {
        this.firstColor = firstColor
        // drawCircle overwrites this paint color on each draw, so the stored field is what the
        // next draw uses.
        circlePaint.color = firstColor
        invalidate()
    }

    /**
     * 设置已完成的圆环颜色
     */
    fun setSecondColor(@ColorInt secondColor: Int) {
        this.secondColor = secondColor
        circlePaint.color = secondColor
        invalidate()
    }

    /**
     * 设置文字的颜色
     */

    fun setTextColor(@ColorInt textColor: Int) {
        this.textColor = textColor
        // drawText reassigns textPaint.color from textColor on every pass, so the field is what
        // counts.
        textPaint.color = textColor
        invalidate()
    }

    /**
     * 设置最外层提示环的颜色
     */
    fun setRingColor(@ColorInt ringColor: Int) {
        this.ringColor = ringColor
        // drawCircle reassigns ringPaint.color from ringColor on every pass, so the field is what
        // counts.
        ringPaint.color = ringColor
        invalidate()
    }

    /**
     * 设置进度，范围0-100
     *
     * @param progress
     */
    fun setProgress(progress: Int) {
        // Scales 0..100 input onto 0..maxValue and then clamps, e.g. 150 becomes 100 and -5
        // becomes 0.
        currentValue = progress * maxValue / 100
        if (currentValue < 0) {
            currentValue = 0
        }
        if (currentValue > 100) {
            currentValue = 100
        }
        invalidate()
    }

    /**
     * 设置进度，范围0-100
     *
     * @param progress
     * @param useAnimation 是否以动画方式显示进度
     */
    fun setProgress(progress: Int, useAnimation: Boolean) {
        var current = progress * maxValue / 100
        if (current < 0) {
            current = 0
        }
        if (current > 100) {
            current = 100
        }
        // Any running animation is cancelled on both paths, or its update listener would keep
        // overwriting currentValue.
        progressAnimator?.cancel()
        if (useAnimation) {
            // Animates from 0, not from the current value, so each animated call restarts with an
            // empty arc; every frame stores the value and redraws, over 1000 ms.
            val anim = ValueAnimator.ofInt(0, current).apply {
                addUpdateListener { animation ->
                    currentValue = animation.animatedValue as Int
                    invalidate()
                }
            }
            anim.duration = 1000
            progressAnimator = anim
            anim.start()
        } else {
            // Passes the raw progress, which is scaled and clamped again there.
            setProgress(progress)
        }
    }

}
