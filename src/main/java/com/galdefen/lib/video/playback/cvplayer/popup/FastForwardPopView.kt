package com.galdefen.lib.video.playback.cvplayer.popup

import android.content.Context
import android.view.View
import com.galdefen.lib.video.playback.R

/**
 * The "fast forward" hint shown while a long press plays the replay at double speed.
 */
class FastForwardPopView(context: Context) : PopView(context) {
    override fun onCreateView(): View = View.inflate(context, R.layout.pb_fast_ward_popup, null)
}
