package com.galdefen.lib.video.live

import android.app.Application
import android.content.Context
import com.galdefen.lib.video.VideoComponent

object LiveComponent {

    /**
     * Call this before any live use so that VideoComponent is set up.
     */
    fun init(app: Application) {
        VideoComponent.init(app)
    }

    /**
     * 进入直播间
     */
    @JvmStatic
    fun startLive(context: Context, courseId: String, liveId: String) {
        LiveActivity.start(context, courseId, liveId)
    }
}
