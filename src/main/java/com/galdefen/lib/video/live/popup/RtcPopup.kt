/*
 * Runs a small draggable popup for applying for, holding and ending a live voice connection (连麦)
 * through DWLive, showing one of five view groups at a time: apply, applied, connected, no network
 * or permission. showRtcPopupWindow picks the group from the RECORD_AUDIO permission, the network,
 * DwLiveController.isInSpeaking and hasRequestRtc, then starts a one-second network poll on timer.
 * When DwLiveController reports onEnter, a second one-second tick on cmTimer begins, and ten
 * seconds without network ends the connection. Timer bodies are posted to the main looper before
 * touching views or fields, and dismissing stops the periodic work and notifies listenerList.
 */
package com.galdefen.lib.video.live.popup

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.util.NetworkUtils
import com.galdefen.lib.video.live.R
import com.galdefen.lib.video.live.dwlive.DwLiveController

import java.util.Timer
import java.util.TimerTask

/**
 * 实时连麦功能 popup弹窗
 */
class RtcPopup(internal var mContext: Context) {

    /**
     * Fixed at true, so applyRtc takes the voice-only startVoiceRTCConnect branch.
     */
    val RTC_AUDIO = true
    /**
     * Notified in insertion order from the PopupWindow's own dismiss listener, so they run however
     * the window closes.
     */
    var listenerList: ArrayList<OnDismissListener> = ArrayList()
    private lateinit var popupWindow: PopupWindow
    private lateinit var parentView: View
    /**
     * Seconds since the last onEnter; reset to 0 by startCmTimer and incremented once per tick on
     * the main thread, so the first tick passes 0.
     */
    var cmCount: Int = 0
    /**
     * Created on the first startCmTimer and reused afterwards; it also hosts the ten-second
     * countdown task.
     */
    private var cmTimer: Timer? = null
    private var cmTimerTask: TimerTask? = null
    /**
     * Non-null exactly while a ten-second disconnect countdown is pending, which lets
     * start10sTimerTask ignore repeated offline ticks.
     */
    private var cm10sTimerTask: TimerTask? = null
    /**
     * Set only by applyRtc after its network check; cleared by cancel, hang-up, onDisconnected and
     * onError.
     */
    private var hasRequestRtc: Boolean = false//是否已申请连麦
    private var hasrtcAudioPermission: Boolean = false
    /**
     * Last connectivity seen by the network poll; comparing against it makes the poll act only
     * when the state flips.
     */
    internal var isNetworkConnected: Boolean = false
    /**
     * Timer runs its tasks on a background thread, so every task posts here before touching views.
     */
    val handler = Handler(Looper.getMainLooper())

    private var timerTask: TimerTask? = null
    /**
     * Separate from cmTimer and created once per instance; it carries only the network poll.
     */
    private val timer = Timer()

    /**
     * popup弹窗消失时的回调
     */
    interface OnDismissListener {
        fun onDismiss()
    }

    /**
     * The popup is built before registering events so callbacks always find parentView; clearing
     * hasRequestRtc on disconnect or error makes the next show offer the apply group again.
     */
    init {
        hasrtcAudioPermission = true
        initRtcPopupWindow()
        DwLiveController.addRtcPopupEvents(object : RtcPopupEvents {
            override fun onEnter() {
                startCmTimer()
            }

            override fun onDisconnected() {
                hasRequestRtc = false
            }

            override fun onError() {
                hasRequestRtc = false
            }
        })
    }

    fun isShow(): Boolean {
        return popupWindow.isShowing
    }

    /**
     * 跳转到应用详情
     */
    private val appDetailSettingIntent: Intent
        get() {
            var intent = Intent()
            // Needed so the settings screen can be started from a Context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (Build.VERSION.SDK_INT >= 9) {
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.data = Uri.fromParts("package", mContext.packageName, null)
            } else if (Build.VERSION.SDK_INT <= 8) {
                intent.action = Intent.ACTION_VIEW
                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails")
                intent.putExtra("com.android.settings.ApplicationPkgName", mContext.packageName)
            }
            return intent
        }

    /**
     * Cancels any earlier tick so repeated onEnter calls never run two counters. Example: offline
     * at the 3 s tick schedules a disconnect for 13 s; a tick seeing network at 7 s cancels it,
     * and going offline again at 9 s schedules 19 s.
     */
    private fun startCmTimer() {
        cmCount = 0
        if (cmTimer == null) cmTimer = Timer()
        if (cmTimerTask != null) {
            cmTimerTask!!.cancel()
        }
        cmTimerTask = object : TimerTask() {
            override fun run() {
                handler.post {
                    setCounterText(cmCount++)
                    if (!NetworkUtils.isNetworkAvailable(mContext)) {
                        start10sTimerTask()
                    } else {
                        cancel10sTimerTask()
                    }
                }
            }
        }

        cmTimer!!.schedule(cmTimerTask, 0, 1000)
    }

    /**
     * Only cancels the task; a cancelled TimerTask cannot be scheduled again, so startCmTimer
     * always builds a new one.
     */
    private fun stopCmTimer() {
        if (cmTimerTask != null) {
            cmTimerTask!!.cancel()
        }
    }

    /**
     * 倒计时多少秒后断开连麦
     */
    private fun start10sTimerTask() {
        if (cm10sTimerTask != null) return
        cm10sTimerTask = object : TimerTask() {
            // On the main thread it disconnects, stops the tick, clears itself so a later session
            // may count down again, then shows the no-network group.
            override fun run() {
                handler.post {
                    DWLive.getInstance().disConnectSpeak()
                    stopCmTimer()
                    cancel10sTimerTask()
                    showNoNetworkView()
                }
            }
        }

        // cmTimer is non-null here because this is only reached from a cmTimer tick.
        cmTimer!!.schedule(cm10sTimerTask, 10 * 1000)
    }

    /**
     * Nulling the field reopens the guard in start10sTimerTask.
     */
    private fun cancel10sTimerTask() {
        if (cm10sTimerTask != null) {
            cm10sTimerTask!!.cancel()
            cm10sTimerTask = null
        }
    }

    private fun initRtcPopupWindow() {
        popupWindow = PopupWindow(mContext)
        parentView = LayoutInflater.from(mContext).inflate(R.layout.live_layout_rtc_popup, null)
        initContentView()
        popupWindow.contentView = parentView
        popupWindow.width = SizeUtils.dp2px(70f)
        popupWindow.height = SizeUtils.dp2px(100f)
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        // Any dismissal stops the connection tick and the countdown before listeners are told.
        popupWindow.setOnDismissListener {
            stopCmTimer()
            cancel10sTimerTask()
            if (listenerList.size > 0) {
                for (listener in listenerList) {
                    listener.onDismiss()
                }
            }
        }

        // ACTION_DOWN records the touch point inside the view; ACTION_MOVE subtracts it from raw
        // screen coordinates so the window keeps its grab offset under the finger. Only y is
        // clamped: with a 1920 px screen and a 300 px view it stays between 20 dp and 1620.
        parentView.setOnTouchListener(object : View.OnTouchListener {
            var orgX: Int = 0
            var orgY: Int = 0
            var offsetX: Int = 0
            var offsetY: Int = 0

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val action = event.action
                when (action) {
                    MotionEvent.ACTION_DOWN -> {
                        // 记录按下的位置
                        orgX = event.x.toInt()
                        orgY = event.y.toInt()
                    }

                    MotionEvent.ACTION_MOVE -> {
                        offsetX = (event.rawX.toInt() - orgX)
                        offsetY = (event.rawY.toInt() - orgY)
                        //距离上边至少20dp，下边不超出屏幕
                        if (offsetY < SizeUtils.dp2px(20f)) {
                            offsetY = SizeUtils.dp2px(20f)
                        }
                        if (offsetY > ScreenUtils.getScreenHeight() - parentView.height) {
                            offsetY = ScreenUtils.getScreenHeight() - parentView.height
                        }
                        // Width and height of -1 keep the current size; the last argument forces
                        // the update.
                        popupWindow.update(offsetX, offsetY, -1, -1, true)
                    }
                }
                // Returning true consumes the DOWN event, so the MOVE events keep arriving here.
                return true
            }
        })
    }

    private fun initContentView() {
        //申请连麦
        parentView.findViewById<AppCompatButton>(R.id.btn_rtc_apply)
            .setOnClickListener {
                applyRtc()
            }
        //取消连麦
        parentView.findViewById<AppCompatButton>(R.id.btn_rtc_cancel)
            .setOnClickListener {
                cancelRtc()
            }
        //挂断连麦
        parentView.findViewById<AppCompatButton>(R.id.btn_rtc_hangup)
            .setOnClickListener {
                hangupRtc()
            }
    }

    /**
     * The applied group is shown before the network check; offline, only a toast follows and
     * hasRequestRtc stays false, so the next show returns to the apply group.
     */
    private fun applyRtc() {
        setViewGone()
        val viewById = parentView.findViewById<Group>(R.id.ll_rtc_applyed)
        viewById.visibility = View.VISIBLE
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showShort("没有网络，请检查")
            return
        }
        hasRequestRtc = true
        if (RTC_AUDIO) {
            DWLive.getInstance().startVoiceRTCConnect()
        } else {
            DWLive.getInstance().startRtcConnect()
        }
    }

    /**
     * The flag is cleared before dismiss, so the dismiss listeners already see no pending request.
     */
    private fun cancelRtc() {
        hasRequestRtc = false
        setViewGone()
        this.dismiss()
        DWLive.getInstance().disConnectApplySpeak()
    }

    private fun hangupRtc() {
        hasRequestRtc = false
        setViewGone()
        this.dismiss()
        DWLive.getInstance().disConnectSpeak()
    }

    /**
     * Also run by the network poll when the network comes back, and dismiss then stops that poll
     * too.
     */
    fun resetView() {
        setViewGone()
        this.dismiss()
    }

    fun showNoNetworkView() {
        // Closes the camera through DWLive before switching groups.
        DWLive.getInstance().closeCamera()
        setViewGone()
        val viewById = parentView.findViewById<Group>(R.id.ll_rtc_no_network)
        viewById.visibility = View.VISIBLE
    }

    fun showConnectedView() {
        setViewGone()
        val viewById = parentView.findViewById<Group>(R.id.ll_rtc_connected)
        viewById.visibility = View.VISIBLE
    }

    /**
     * Every path that shows a group calls this first, so at most one group is visible.
     */
    private fun setViewGone() {
        var viewById = parentView.findViewById<Group>(R.id.ll_rtc_no_network)
        viewById.visibility = View.GONE
        viewById = parentView.findViewById<Group>(R.id.ll_rtc_permission)
        viewById.visibility = View.GONE
        viewById = parentView.findViewById<Group>(R.id.ll_rtc_apply)
        viewById.visibility = View.GONE
        viewById = parentView.findViewById<Group>(R.id.ll_rtc_applyed)
        viewById.visibility = View.GONE
        viewById = parentView.findViewById<Group>(R.id.ll_rtc_connected)
        viewById.visibility = View.GONE
    }

    fun showRtcPopupWindow(view: View, xoff: Int, yoff: Int) {
        // Runs before showing so the right group is laid out; the size is set again on each show.
        checkPermissionAndNetwork()
        popupWindow.width = SizeUtils.dp2px(70f)
        popupWindow.height = SizeUtils.dp2px(100f)
        popupWindow.showAsDropDown(view, xoff, yoff)
        // These flags are set after showAsDropDown, and the update() below applies them to the
        // shown window.
        popupWindow.isFocusable = false  // 不抢占焦点
        popupWindow.isOutsideTouchable = false
        popupWindow.update()
        startNetworkTimer()
    }

    /**
     * Seeds isNetworkConnected from the current state so the immediate first tick changes nothing;
     * offline, it shows the no-network group even if the connected group was chosen.
     */
    private fun startNetworkTimer() {
        if (timerTask != null) {
            timerTask?.cancel()
        }
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            isNetworkConnected = true
        } else {
            isNetworkConnected = false
            showNoNetworkView()
        }
        timerTask = object : TimerTask() {
            override fun run() {
                handler.post {
                    if (NetworkUtils.isNetworkAvailable(mContext)) {
                        if (!isNetworkConnected) {
                            resetView()
                            isNetworkConnected = true
                        }
                    } else {
                        if (isNetworkConnected) {
                            showNoNetworkView()
                            isNetworkConnected = false
                        }
                    }
                }
            }
        }
        timer.schedule(timerTask, 0, 1000)
    }

    private fun stopNetworkTimer() {
        if (timerTask != null) {
            timerTask?.cancel()
        }
    }

    /**
     * Dismissing the window runs its dismiss listener; this also stops the network poll and, when
     * offline, hides every group.
     */
    fun dismiss() {
        popupWindow.dismiss()
        stopNetworkTimer()
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            setViewGone()
        }
    }

    fun setCounterText(count: Int) {
    }

    /**
     * Example: 75 seconds gives min 1 and sec 15, so "连麦中: 01:15".
     */
    private fun formatTime(seconds: Int): String {
        val min = seconds / 60
        val sec = seconds % 60
        return "连麦中: " + addZero(min) + ":" + addZero(sec)
    }

    /**
     * Pads single digits: 9 gives "09", 10 gives "10"; values of 100 or more grow wider.
     */
    private fun addZero(value: Int): String =
        if (value > 9) {
            value.toString()
        } else {
            "0$value"
        }

    /**
     * Order of checks: missing permission shows the permission group and makes its button open
     * settings; otherwise offline and not speaking shows no network; then speaking, a pending
     * request, or neither picks connected, applied or apply.
     */
    private fun checkPermissionAndNetwork() {
        if (ContextCompat.checkSelfPermission(
                mContext,
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            //没有权限
            setNoPermissionTheme(parentView.findViewById<AppCompatButton>(R.id.rtc_audio_permission))
            hasrtcAudioPermission = false
            parentView.findViewById<AppCompatButton>(R.id.rtc_audio_permission)
                .setOnClickListener(mPermissionOnclickListener)
        } else {
            setHasPermissionTheme(parentView.findViewById<AppCompatButton>(R.id.rtc_audio_permission))
            parentView.findViewById<AppCompatButton>(R.id.rtc_audio_permission)
                .setOnClickListener(null)
            hasrtcAudioPermission = true
        }

        if (hasrtcAudioPermission) {
            if (!NetworkUtils.isNetworkAvailable(mContext) && !DwLiveController.isInSpeaking) {
                showNoNetworkView()
                return
            }
            setViewGone()
            if (DwLiveController.isInSpeaking) {
                parentView.findViewById<Group>(R.id.ll_rtc_connected).visibility = View.VISIBLE
            } else if (hasRequestRtc) {
                parentView.findViewById<Group>(R.id.ll_rtc_applyed).visibility = View.VISIBLE
            } else {
                parentView.findViewById<Group>(R.id.ll_rtc_apply).visibility = View.VISIBLE
            }
        } else {
            setViewGone()
            parentView.findViewById<Group>(R.id.ll_rtc_permission).visibility = View.VISIBLE
        }
    }

    private fun setHasPermissionTheme(tv: TextView) {
        // Alpha 102 of 255 is 40% white, marking the permission as already granted.
        tv.setTextColor(Color.argb(102, 255, 255, 255))
        var drawable = mContext.resources.getDrawable(R.drawable.line_btn_select)
        // setCompoundDrawables draws nothing without bounds, so they are taken from the drawable's
        // minimum size; the padding of 10 is in pixels.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tv.setCompoundDrawables(null, null, drawable, null)
        tv.setCompoundDrawablePadding(10)
    }

    private fun setNoPermissionTheme(tv: TextView) {
        tv.setTextColor(Color.argb(255, 255, 255, 255))
        tv.setCompoundDrawables(null, null, null, null)
    }

    /**
     * Attached only while RECORD_AUDIO is missing; otherwise checkPermissionAndNetwork clears it.
     */
    private val mPermissionOnclickListener = View.OnClickListener {
        getPermission()
    }

    /**
     * The permission is re-read by checkPermissionAndNetwork on the next showRtcPopupWindow.
     */
    private fun getPermission() {
        dismiss()
        mContext.startActivity(appDetailSettingIntent)
    }

}
