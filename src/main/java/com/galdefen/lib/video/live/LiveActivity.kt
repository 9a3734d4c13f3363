package com.galdefen.lib.video.live

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.galdefen.lib.video.VideoComponent
import com.galdefen.lib.video.live.databinding.LiveActivityLive2Binding
import com.galdefen.lib.video.live.dwlive.CCLiveClient
import com.galdefen.lib.video.live.dwlive.RoomListener
import com.galdefen.lib.video.live.dwlive.VideoListener
import timber.log.Timber

/**
 * 直播间: gets the room from the server, logs in to it with the CC SDK, then connects and hands the
 * room's status and viewer count to [LiveViewModel].
 */
class LiveActivity : AppCompatActivity(), RoomListener, VideoListener {

    companion object {
        private const val COURSE_ID = "courseId"
        private const val LIVE_ID = "liveId"

        @JvmStatic
        fun start(context: Context, courseId: String, liveId: String) {
            context.startActivity(
                Intent(context, LiveActivity::class.java)
                    .putExtra(COURSE_ID, courseId)
                    .putExtra(LIVE_ID, liveId)
                    .apply { if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
            )
        }
    }

    private lateinit var binding: LiveActivityLive2Binding
    private lateinit var liveViewModel: LiveViewModel
    private val ccLiveClient = CCLiveClient()

    override fun onCreate(savedInstanceState: Bundle?) {
        VideoComponent.ensureInitialized(application)
        super.onCreate(savedInstanceState)
        binding = LiveActivityLive2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        liveViewModel = ViewModelProvider(this).get(LiveViewModel::class.java)
        ccLiveClient.roomListener = this
        ccLiveClient.videoListener = this
        liveViewModel.loginLiveStateData.observe(this) {
            if (liveViewModel.loginLiveStateData.isLoadSuccess()) {
                ccLiveClient.startConnect(this)
            }
        }
        if (savedInstanceState == null) {
            liveViewModel.login(intent.getStringExtra(COURSE_ID).orEmpty(), intent.getStringExtra(LIVE_ID).orEmpty())
        }
    }

    override fun onRoomInitStart() {
    }

    override fun onRoomInitFinished() {
    }

    override fun showRoomTitle(title: String?) {
    }

    override fun onAnnouncement(isRemoved: Boolean, announcement: String?) {
    }

    override fun onUserCountMessage(number: Int) {
        liveViewModel.liveUserCount.value = number
    }

    override fun onInformation(msg: String?) {
    }

    override fun onSwitchVideoDoc(isVideoMain: Boolean) {
        liveViewModel.videoMainWindow.value = isVideoMain
    }

    override fun onPageChange(docId: String?, docName: String?, docWidth: Int, docHeight: Int, pageNum: Int, docTotalPage: Int) {
    }

    override fun onKickOut(type: Int) {
    }

    override fun onException(message: String?) {
        Timber.tag(LOG_TAG).e("直播间异常: $message")
    }

    override fun onStreamStart() {
    }

    override fun onStreamEnd(isNormal: Boolean) {
    }

    /** [status] is the ordinal of the SDK's PlayStatus, which lists the states as [LiveStatus] does. */
    override fun onLiveStatus(status: Int) {
        liveViewModel.liveStatusData.value = LiveStatus.values()[status]
    }
}
