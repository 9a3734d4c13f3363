/*
 * Installs one internal RtcClientListener into DWLive and forwards each of its callbacks to the
 * listener given to initRTC. Along the way it tracks isInSpeaking and isAllowSpeak, and tells an
 * optional RtcPopupEvents about entering, errors and disconnects. initRTC must run before any
 * callback arrives, because tmpRtcClientListener is lateinit and reading it earlier throws
 * UninitializedPropertyAccessException.
 */
package com.galdefen.lib.video.live.dwlive

import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.rtc.RtcClient
import com.galdefen.lib.video.live.popup.RtcPopupEvents

import org.webrtc.EglBase
import org.webrtc.SurfaceViewRenderer

import timber.log.Timber

object DwLiveController {
    private var rtcPopupEvents: RtcPopupEvents? = null

    /**
     * Holds a single receiver, so a later call replaces the earlier one.
     */
    fun addRtcPopupEvents(events: RtcPopupEvents) {
        this.rtcPopupEvents = events
    }

    lateinit var tmpRtcClientListener: RtcClient.RtcClientListener
    /**
     * 将 DW 的 RtcClientListener 回调转发给 tmpRtcClientListener，并通知弹窗事件
     */
    private val rtcClientListener = object : RtcClient.RtcClientListener {

        override fun onEnterSpeak(videoSize: String) {
            // Repeated enter callbacks while already speaking are dropped. The caller and the
            // popup therefore see one enter per session, until onSpeakError or onDisconnectSpeak
            // clears the flag.
            if (isInSpeaking) return
            isInSpeaking = true
            tmpRtcClientListener.onEnterSpeak(videoSize)
            rtcPopupEvents?.onEnter()
            Timber.tag("dwliveController").e("onEnterSpeak,videoSize:$videoSize")
            Timber.tag("dwliveController").e("onEnterSpeak,currentThread:${Thread.currentThread()}")
        }

        override fun onCameraOpen(width: Int, height: Int) {
            tmpRtcClientListener.onCameraOpen(width, height)
            Timber.tag("dwliveController").e("onCameraOpen,width:$width,height:$height")
        }

        override fun onAllowSpeakStatus(isAllowSpeak: Boolean) {
            // The qualified this is needed because the parameter has the same name as the
            // property.
            this@DwLiveController.isAllowSpeak = isAllowSpeak
            tmpRtcClientListener.onAllowSpeakStatus(isAllowSpeak)
            Timber.tag("dwliveController").e("onAllowSpeakStatus,isAllowSpeak:$isAllowSpeak")
        }

        override fun onSpeakError(e: Exception) {
            tmpRtcClientListener.onSpeakError(e)
            isInSpeaking = false
            rtcPopupEvents?.onError()
            Timber.tag("dwliveController").e("onSpeakError,e:$e")
        }

        override fun onDisconnectSpeak() {
            tmpRtcClientListener.onDisconnectSpeak()
            isInSpeaking = false
            rtcPopupEvents?.onDisconnected()
            Timber.tag("dwliveController").e("onDisconnectSpeak")
        }
    }

    var isInSpeaking = false
    var isAllowSpeak = false


    fun initRTC(rtcListener: RtcClient.RtcClientListener, localRender: SurfaceViewRenderer, remoteRenderer: SurfaceViewRenderer) {
        tmpRtcClientListener = rtcListener

        // A single EGL context is shared by both renderers, and both are initialized before being
        // handed to DWLive.
        val base = EglBase.create()
        remoteRenderer.init(base.eglBaseContext, null)
        localRender.init(base.eglBaseContext, null)
        localRender.setMirror(true)
        // The mirrored local preview is drawn as an overlay above the remote view.
        localRender.setZOrderMediaOverlay(true)
        // The internal listener is registered rather than rtcListener, so flag tracking and popup
        // notifications run on every callback before it is forwarded.
        DWLive.getInstance().setRtcClientParameters(rtcClientListener, localRender, remoteRenderer)
    }
}
