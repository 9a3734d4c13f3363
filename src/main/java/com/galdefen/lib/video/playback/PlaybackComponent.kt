/*
 * Playback setup only delegates to VideoComponent.init; LOG_TAG is a shared logging tag.
 */
package com.galdefen.lib.video.playback

import android.app.Application
import com.galdefen.lib.video.VideoComponent

object PlaybackComponent {
    const val LOG_TAG = "直播回放"

    fun init(app: Application) {
        // 初始化实现依赖的Component
        VideoComponent.init(app)
    }

}
