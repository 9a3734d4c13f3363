/*
 * A SeekBar that draws white dots at marked times and reports taps on those dots. setTicks turns
 * point times into pixel offsets from the measured width and keeps the dots sorted by time. onDraw
 * paints the dots over the track and then draws the thumb again on top. onTouchEvent holds back
 * small movements so that a tap can be matched to a dot by binary search, while larger moves go to
 * the normal seek handling. The index of the last tapped dot is kept for progressTrack.
 */
package com.galdefen.lib.video.videoPoint

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar
import com.blankj.utilcode.util.SizeUtils
import com.edu.todo.ielts.service.statistics.DataStatistics
import com.google.gson.JsonObject
import com.galdefen.lib.video.R
import timber.log.Timber

/**
 * 带打点的进度条
 */
class ManagementSeekBar @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    def: Int = 0
) : AppCompatSeekBar(context, attributeSet, def) {

    //打点半径
    private val markRadius = SizeUtils.dp2px(3.5f)
    /**
     * One paint is shared by all dots, and its color is set to white before each circle.
     */
    private val mStockPaint = Paint()

    //自定义属性
    private var mTickWidth = 0
    private var mTickHeight = 0
    private val tickList = mutableListOf<PBDotModel>()
    private var markPointClickListener: MarkPointClickListener? = null
    /**
     * Result of the last clickedMarkPointIndex call. It is negative when the tap hit no dot.
     */
    private var position: Int = 0

    /**
     * 是否自动适配Tick的左右间距
     * 默认为true
     */
    private var isAutoJustTick: Boolean = true

    /**
     * progressbar 中touch  down的时候 x的坐标
     */
    private var downFocusX: Float = 0f

    /**
     * 滑动敏感度
     */
    private val scrollSensitive = 10

    init {
        initPaint()
        initAttrs(context, attributeSet)
    }

    private fun initAttrs(context: Context, attributeSet: AttributeSet?) {
        if (attributeSet == null) return
        val ta =
            context.obtainStyledAttributes(attributeSet, R.styleable.ManagementSeekBar)
        mTickWidth = ta.getInt(R.styleable.ManagementSeekBar_tickSeekBarWidth, 2)
        mTickHeight = ta.getInt(R.styleable.ManagementSeekBar_tickSeekBarHeight, 2)
        isAutoJustTick = ta.getBoolean(R.styleable.ManagementSeekBar_tickSeekBar_auto_adjust_tick, true)
        ta.recycle()
    }

    private fun initPaint() {
        mStockPaint.let {
            it.isAntiAlias = true
            it.color = Color.WHITE
        }
    }

    /**
     * @return 返回圆心X轴位置
     */
    fun getCx(): Float {
        return paddingStart + 500f
    }

    /**
     * @return 返回圆心Y轴位置
     */
    fun getCy(): Float {
        // 获取 View 竖直方向的中线
        return height / 2f
    }


    /**
     * The dots are drawn after super, so they cover the track. The thumb is then drawn again,
     * shifted by the padding and thumbOffset, so it stays above the dots.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        tickList.forEach {
            mStockPaint.color = Color.WHITE
            canvas.drawCircle(
                paddingStart + it.position,
                height / 2f,
                markRadius.toFloat(),
                mStockPaint
            )
        }
        thumb?.run {
            val saveCount = canvas.save()
            canvas.translate(
                paddingStart - thumbOffset.toFloat(),
                paddingTop.toFloat()
            )
            draw(canvas)
            canvas.restoreToCount(saveCount)
        }
    }

    fun setTicks(pointList: List<VideoPointList.Point>, duration: Long) {

        if (duration <= 0) return
        // This uses measuredWidth, so calling it before layout gives 0 and puts every dot at
        // paddingStart. For example, dotTime 30, duration 120 and width 800 give position 200.
        // dotTime and duration must use the same unit.
        val progressWidth = measuredWidth - paddingStart - paddingEnd

        val tickList = pointList.map {
            PBDotModel(
                    code = it.code,
                    second = it.dotTime,
                    position = it.dotTime.toFloat() / duration * progressWidth,
                    remark = it.remark
            )
        }

        setTicks(tickList)
    }

    private fun setTicks(tickList: List<PBDotModel>) {
        initTickLocation(tickList)
        invalidate()
    }

    private fun initTickLocation(tickList: List<PBDotModel>) {
        this.tickList.clear()
        this.tickList.addAll(tickList)
        // Sorting by time also sorts by position, which the binary search in clickedMarkPointIndex
        // needs.
        if (this.tickList.size > 1) {
            this.tickList.sortBy { it.second }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return when (event.actionMasked) {
            // DOWN is consumed without calling super, so the SeekBar does not start a drag or jump
            // yet.
            MotionEvent.ACTION_DOWN -> {
                downFocusX = event.x
                true
            }
            MotionEvent.ACTION_MOVE -> {
                // Movement of 10 px or less is consumed without moving the thumb.
                if (Math.abs(event.x - downFocusX) > scrollSensitive) super.onTouchEvent(event) else true
            }
            MotionEvent.ACTION_UP -> {
                val clickX = event.x
                val moveDistance = clickX - downFocusX
                position = clickedMarkPointIndex(clickX)

                // A tap counts only with little movement and a hit on a dot. A longer move goes to
                // super, and a short tap that misses every dot returns false without seeking.
                if (Math.abs(moveDistance) < scrollSensitive && position >= 0) {
                    Timber.tag("morgan").d("命中${tickList[position].code}")
                    markPointClickListener?.onMarkPointClick(tickList[position])
                    true
                } else {
                    Math.abs(moveDistance) >= scrollSensitive && super.onTouchEvent(event)
                }
            }
            MotionEvent.ACTION_CANCEL -> super.onTouchEvent(event)
            else -> true
        }
    }

    // 在进度条行为事件上报
    fun progressTrack() {
        DataStatistics.getInstance().track("AppButtonClick", JsonObject().apply {
            addProperty("page_title", "视频播放页面")
            // This reads the dot at position, so it relies on the last ACTION_UP having hit a dot.
            addProperty("button_name", "进度条-${tickList[position].remark}")
        })
    }

    /**
     * 二分法判断点击位置与marker点的位置关系
     */
    private fun clickedMarkPointIndex(clickedX: Float): Int {
        // The comparator returns -1 when the dot lies left of the click by more than the radius,
        // so the search moves right. For example, with dots at 100, 200 and 300 and paddingStart
        // 0, a click at 203 matches index 1.
        return tickList.binarySearch {
            val cord = it.position + paddingStart
            when {
                clickedX > cord + this.markRadius -> -1
                clickedX < cord - this.markRadius -> 1
                else -> 0
            }
        }
    }

    fun setMarkPointClickListener(markClickListener: MarkPointClickListener) {
        this.markPointClickListener = markClickListener
    }

    interface MarkPointClickListener {
        fun onMarkPointClick(markPoint: PBDotModel)
    }
}
