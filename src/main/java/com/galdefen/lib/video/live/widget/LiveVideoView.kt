/*
 * Shows a live stream from the DWLive player on a TextureView and reports the stream's aspect
 * ratio and error state through LiveData. The init block adds the texture view and builds the
 * player, registers the listeners and hands the player to the DWLive singleton. One Surface, made
 * from the first SurfaceTexture that arrives, is kept in fields, so rendering survives the view
 * being detached and attached again. release() must be the last call, because it tears down the
 * player and both surface objects.
 */
package com.galdefen.lib.video.live.widget

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData
import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.DWLivePlayer
import timber.log.Timber
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

private const val LOG_TAG = "直播间"

class LiveVideoView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    def: Int = 0
) :
    FrameLayout(context, attributeSet, def) {

    private lateinit var player: DWLivePlayer
    private var surface: Surface? = null
    private var surfaceTexture: SurfaceTexture? = null

    private val textureView = ResizeTextureView(context)
    /**
     * Width over height of the incoming video, starting at 16:9 until the player reports a real
     * size.
     */
    val ratio = MutableLiveData<Float>(16f / 9f)

    private val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER)

    /**
     * Set to true by the error listener and back to false once the first video frame renders.
     */
    val playerError = MutableLiveData<Boolean>(false)

    init {
        addView(textureView, layoutParams)
        initPlayer()
    }

    private fun initPlayer() {
        // 播放器
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            // On a second attach, the SurfaceTexture kept from the first time is put back on the
            // view, so the player keeps drawing into the Surface it already holds.
            override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
                val sur = surfaceTexture
                if (this@LiveVideoView.surfaceTexture != null) {
                    textureView.setSurfaceTexture(this@LiveVideoView.surfaceTexture!!)
                } else {
                    this@LiveVideoView.surfaceTexture = sur
                    this@LiveVideoView.surface = Surface(sur)
                    player.setSurface(surface)
                }
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

            }

            // Returning false keeps the SurfaceTexture alive after detach, so the kept one can be
            // reattached later; release() frees it instead.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                return false
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            }
        }


        player = DWLivePlayer(context)
        // Returning true marks the error as handled by this listener.
        player.setOnErrorListener { _, what, extra ->
            playerError.value = true
            Timber.tag(LOG_TAG).e("播放器异常,what:${what}},extra:${extra}")
            true
        }
        player.setOnInfoListener { _, what, _ ->
            if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                playerError.value = false
            }
            false
        }


        // These options shorten stream probing, turn off packet buffering and allow frame
        // dropping, so the picture stays close to live.
        player.setOption(
            IjkMediaPlayer.OPT_CATEGORY_FORMAT,
            "analyzemaxduration", 100L
        )
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 10240L)
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1L)
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0L)
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1L)

        // Sets the Surface again after prepare, posted to the UI thread; it does nothing if no
        // texture has become available yet.
        player.setOnPreparedListener {
            post {
                if (null != surface) {
                    player.setSurface(surface)
                }
            }
        }
        player.setOnVideoSizeChangedListener { mp, _, _, _, _ ->
            Timber.tag("LiveVideoView").d("onVideoSizeChanged width:${mp.videoWidth},height:${mp.videoHeight}")
            val nWidth = mp.videoWidth
            val nHeight = mp.videoHeight
            // A zero dimension is skipped, which avoids a division by zero; 1920x1080, for
            // example, gives a ratio of about 1.78.
            if (nWidth != 0 && nHeight != 0) {
                ratio.value = nWidth.toFloat() / nHeight.toFloat()
                textureView.setVideoSize(nWidth, nHeight)
            }

        }
        DWLive.getInstance().setDWLivePlayer(player)
    }

    fun onStreamEnded(isNormal: Boolean) {
        player.pause()
        player.stop()
        player.reset()
    }

    /**
     * After this call the player and surfaces cannot be reused, and the fields are nulled so they
     * are not released twice.
     */
    fun release() {
        player.pause()
        player.stop()
        player.reset()
        player.release()
        surface?.release()
        surface = null
        surfaceTexture?.release()
        surfaceTexture = null
    }

}
