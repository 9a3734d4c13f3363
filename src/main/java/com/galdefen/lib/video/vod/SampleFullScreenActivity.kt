/*
 * Plays one video full screen. start packs the URL, title and id into intent extras; onCreate
 * reads them back and installs the player view as the content; onResume creates the player once
 * and plays the only item; onDestroy releases the player. The view's back action is routed to the
 * activity's own back handling.
 */
package com.galdefen.lib.video.vod

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.galdefen.lib.video.vod.cvplayer.VodPlayer
import com.galdefen.lib.video.vod.cvplayer.entity.CVPlayInfo
import com.galdefen.lib.video.vod.cvplayer.playerview.AbstractPlayerView
import com.galdefen.lib.video.vod.cvplayer.playerview.CVFullScreenPlayerView
import okhttp3.OkHttpClient

class SampleFullScreenActivity : AppCompatActivity() {
    private lateinit var videoTitle: String
    private lateinit var videoId: String
    private lateinit var playerUrl: String
    private lateinit var playerView: CVFullScreenPlayerView
    private var player: VodPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string rather than null, so the lateinit fields are
        // always set.
        playerUrl = intent.getStringExtra(PLAY_URL).orEmpty()
        videoTitle = intent.getStringExtra(TITLE).orEmpty()
        videoId = intent.getStringExtra(VIDEO_ID).orEmpty()
        playerView =
            CVFullScreenPlayerView(this, false, false).apply {
                setPlayerViewClickListener(object : AbstractPlayerView.OnPlayerViewClickListener {
                    override fun onBackPressed(view: View?) {
                        this@SampleFullScreenActivity.onBackPressed()
                    }
                })
            }
        setContentView(playerView)
    }

    override fun onResume() {
        super.onResume()
        // Posting defers player setup to a later pass of the main loop, after the content view set
        // in onCreate has been attached.
        playerView.post {
            // onResume runs on every return to the foreground, so this check keeps a single player
            // for the life of the activity.
            if (player == null) {
                player = VodPlayer.Builder(this@SampleFullScreenActivity)
                    .setOkHttpClient(OkHttpClient())
                    .build()
                player?.setVideoView(playerView)
                player?.setPlayerList(
                    listOf(
                        CVPlayInfo(
                            videoTitle,
                            videoId,
                            playerUrl,
                        )
                    )
                )
                player?.play(0)
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        player?.destroy()
    }


    companion object {
        private const val PLAY_URL = "play_url"
        private const val TITLE = "title"
        private const val VIDEO_ID = "video_id"
        fun start(
            context: Context,
            url: String,
            title: String,
            videoId: String,
        ) {
            val intent = Intent(context, SampleFullScreenActivity::class.java)
            intent.putExtra(PLAY_URL, url)
            intent.putExtra(TITLE, title)
            intent.putExtra(VIDEO_ID, videoId)
            context.startActivity(intent)
        }
    }
}
