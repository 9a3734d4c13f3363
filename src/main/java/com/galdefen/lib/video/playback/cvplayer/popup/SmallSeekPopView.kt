/*
 * A seek overlay built on PopView that shows the target time followed by "/" and the total
 * duration. The target time is drawn in the primary colour.
 */
package com.galdefen.lib.video.playback.cvplayer.popup

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.galdefen.lib.video.playback.R
import com.galdefen.lib.video.playback.cvplayer.util.PlayerUtil

/**
 * 创建播放小窗进度条
 */
class SmallSeekPopView(context: Context) : PopView(context) {

    private lateinit var mTvTime: TextView

    /**
     * PopView's init calls this, and that is where the lateinit mTvTime gets set.
     */
    override fun onCreateView(): View {
        val v = View.inflate(context, R.layout.cv_popup_window_seek_small, null)
        mTvTime = v.findViewById(R.id.cc_tv_time)
        return v
    }

    fun setProgress(duration: Long, seekToTime: Long) {
        val ss = SpannableString(PlayerUtil.ms2HMS(seekToTime))
        // The span covers only the seek time. The "/" and duration appended next stay in the
        // default text colour.
        ss.setSpan(ForegroundColorSpan(resources.getColor(R.color.pb_colorPrimary)), 0, ss.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        mTvTime.text = ss
        mTvTime.append("/" + PlayerUtil.ms2HMS(duration))
    }
}
