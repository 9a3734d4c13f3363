/*
 * Shows a centred popup while a seek bar is dragged. It displays the target time over the total,
 * how far the drag jumps forward or back, and the remark of the video point that the target falls
 * after. The caller sets current and the point list, then calls show and setProgress on each drag
 * step. Each setProgress call also parses an SVGA asset into avgaDrawable, and fastGO and fastBack
 * play it, mirrored by rotationY when moving back. dismiss clears the labels for the next drag.
 */
package com.galdefen.lib.video.vod.cvplayer.popup

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Vibrator
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.galdefen.lib.video.videoPoint.VideoPointList
import com.galdefen.lib.video.videoPoint.VideoPointUtil
import com.galdefen.lib.video.vod.R

import java.io.IOException

class SmallSeekPopWindow(context: Context?) : CenterPopWindow(context) {

    private var mTvTime: TextView? = null
    private var mTvFast: TextView? = null
    private var mTvPointName: TextView? = null
    private var mIvFastProgress: SVGAImageView? = null
    /**
     * The seek bar value on the maxProgress scale; setProgress scales it to the time that the jump
     * is measured from.
     */
    var current = 0 //当前进度
    /**
     * Holds the drawable from the last completed SVGA parse and stays null until a parse
     * completes.
     */
    private var avgaDrawable: Drawable? = null
    var vibrator: Vibrator
    /**
     * The caller must keep these in ascending dotTime order, because setProgress tests the first
     * point and the gaps between neighbours.
     */
    var pointItems: MutableList<VideoPointList.Point> = mutableListOf()
    /**
     * Divisor that scales current to a time: with 100, current 25 of a 400000 duration gives
     * 100000.
     */
    var maxProgress = 100 //进度条总长度
    var isVibrator = true //是否振动
    private var isRotationY = true //旋转状态

    init {
        // Needs a non-null context, because with null the safe call yields null and the cast to
        // the non-null Vibrator throws.
        vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    override fun onCreateView(): View {
        // setProgress, fastGO and fastBack dereference these views with !!, so they can run only
        // after this has bound them.
        val view = View.inflate(context, R.layout.vod_cv_popup_window_seek_small, null)
        mTvTime = view.findViewById<View>(R.id.cc_tv_time) as TextView
        mTvFast = view.findViewById<View>(R.id.tv_fast) as TextView
        mTvPointName = view.findViewById<View>(R.id.tv_point_name) as TextView
        mIvFastProgress = view.findViewById(R.id.iv_fast_progress)
        return view
    }

    fun setPointData(pointData: List<VideoPointList.Point>) {
        // Replaces the points rather than merging them, and later edits to the caller's list do
        // not reach this copy.
        pointItems.clear()
        pointItems.addAll(pointData)
    }

    /**
     * 拖动调用
     */
    fun show(viewGroup: ViewGroup) {
        showCenter(viewGroup)
    }

    @SuppressLint("SetTextI18n")
    fun setProgress(duration: Long, seekToTime: Long) {
        val progress = seekToTime.toInt()
        val maxTime = duration
        // With current 50, maxProgress 100 and duration 600000, this gives 300000; the Int times
        // Long product is a Long.
        val position = current * maxTime / maxProgress //当前seekbar滑到的时间

        var ms: CharSequence = VideoPointUtil.ms2MS(seekToTime)
        // Only the current time gets the primary colour, and the "/" and total appended below fall
        // outside the span.
        val spannableString = SpannableString(ms)
        val foregroundColorSpan = ForegroundColorSpan(
            mTvTime!!.resources.getColor(
                R.color.pb_colorPrimary)
        )
        //设置文字前景色
        spannableString.setSpan(
            foregroundColorSpan,
            0, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        mTvTime!!.text = spannableString
        mTvTime!!.append("/" + VideoPointUtil.ms2MS(duration))

        // 设置快进，知识点内容
        if (pointItems.isEmpty()){
            mTvPointName?.text = ""
            mTvPointName?.setBackgroundResource(0)
        } else {
            // Before the first point no remark applies, so the label is cleared; otherwise the
            // loop below chooses the text.
            if (progress < pointItems[0].dotTime) {
                mTvPointName?.text = ""
                mTvPointName?.setBackgroundResource(0)
            } else {
                mTvPointName?.setBackgroundResource(R.drawable.vod_fast_point_bg)
            }
        }

        // Svga文件资源引入
        getLocalImageDrawable(context, "fast_progress.svga", object :GlideLoadDrawableCallback(){
            // fastGO and fastBack below use whatever avgaDrawable holds at the moment they run.
            override fun getDrawableCallback(drawable: Drawable) {
                avgaDrawable = drawable
                Log.d("TAG", "Svga文件资源: $avgaDrawable")
            }
        })
        // 快进or后退
        if (progress > position) {
            // Forward jump: with position 300000 and a target of 330000, the label shows
            // ms2MS(30000).
            mTvFast?.text = VideoPointUtil.ms2MS(progress - position)
            fastGO()
        } else if (progress > 0 && progress < position) {
            // Backward jump: a target of 270000 against position 300000 shows ms2MS(30000).
            mTvFast?.text = VideoPointUtil.ms2MS(position - progress)
            fastBack()
        } else if (progress < 0 && progress < position) {
            // A negative target shows the whole distance back to zero, which is position itself.
            mTvFast?.text = VideoPointUtil.ms2MS(position)
            fastBack()
        } else if (position == 0L){
            // Reached only when both values are 0; a target equal to a nonzero position matches no
            // branch and leaves the label and animation unchanged.
            mTvFast?.text = "00:00"
            fastBack()
        }

        // 设置知识点内容
        for ((i, _) in pointItems.withIndex()) {
            if (i + 1 < pointItems.size) {
                if (pointItems[i].dotTime < progress && progress < pointItems[i + 1].dotTime) {
                    mTvPointName?.text = (pointItems[i].remark)
                }
            }
            // Past the last point, a single one too, its remark is shown.
            if (pointItems[pointItems.size - 1].dotTime < progress) {
                mTvPointName?.text = (pointItems[pointItems.size - 1].remark)
            }
        }
    }

    /**
     * 快进时，左右 标志旋转
     */
    fun fastGO() {
        // A rotationY of 360 looks the same as 0, so this undoes the 180-degree mirror set by
        // fastBack.
        if (mIvFastProgress!!.rotationY != 0f)
            mIvFastProgress!!.rotationY = 360f
        mIvFastProgress!!.loops = -1
        mIvFastProgress!!.setImageDrawable(avgaDrawable)
        mIvFastProgress!!.clearsAfterStop = false
        mIvFastProgress!!.startAnimation()
    }

    /**
     * 后退时，左右 标志旋转
     */
    fun fastBack() {
        // Mirrors the same animation horizontally so the arrow points backward.
        mIvFastProgress!!.rotationY = 180f
        mIvFastProgress!!.loops = -1
        mIvFastProgress!!.setImageDrawable(avgaDrawable)
        mIvFastProgress!!.clearsAfterStop = false
        mIvFastProgress!!.startAnimation()
    }

    /**
     * SVGA文件解析
     */
    fun getLocalImageDrawable(
        context: Context,
        localName: String?,
        callback: GlideLoadDrawableCallback?
    ) {
        // A failing asset open is caught here and reported, and parse errors return through
        // onError.
        try {
            val parser = SVGAParser(context)
            val assets = context.assets
            // A null localName throws here, and the catch below, which takes only IOException,
            // does not handle it.
            val open = assets.open(localName!!)
            parser.decodeFromInputStream(open, localName, object : SVGAParser.ParseCompletion {
                override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                    if (callback != null) {
                        callback?.getDrawableCallback(SVGADrawable(svgaVideoEntity))
                    }
                }

                override fun onError() {
                    if (callback != null) {
                        callback?.onFail()
                    }
                }
            }, true)
        } catch (e: IOException) {
            if (callback != null) {
                callback?.onFail()
            }
            e.printStackTrace()
        }
    }

    /**
     * onFail is final and empty, so a failed parse leaves avgaDrawable as it was.
     */
    abstract class GlideLoadDrawableCallback {
        abstract fun getDrawableCallback(drawable: Drawable)
        fun onFail() {}
    }

    /**
     * Clears the jump label, the point label and its background; the time label is rewritten by
     * the next setProgress.
     */
    override fun dismiss() {
        super.dismiss()
        mTvFast?.text = ""
        mTvPointName?.text = ""
        mTvPointName?.setBackgroundResource(0)
    }

}
