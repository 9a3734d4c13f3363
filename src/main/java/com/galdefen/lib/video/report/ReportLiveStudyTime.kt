/*
 * Reports live-lesson watch time as spans of milliseconds measured from the live start, written as
 * "from-to". A lifecycle start begins a main-thread Handler loop that reports every 30 s. Each
 * report covers lastReportPoint up to now and then moves lastReportPoint forward. A lifecycle stop
 * cancels the loop and sends one final report. Spans that could not be sent stay in cacheList and
 * are added to each later request until one carrying them succeeds. Network loss closes the
 * current span into the cache, and reconnection restarts the loop from the current time.
 */
package com.galdefen.lib.video.report

import android.app.Application
import android.os.Build
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Locale

import timber.log.Timber

/**
 * 上报直播学习时长
 *
 * @param application  [Application]
 * @param courseId 课程ID
 * @param lessonId  课次ID
 * @param liveId 直播ID
 * @param userId 用户id
 * @param videoStart   直播开始时间 毫秒
 */
class ReportLiveStudyTime(
        val application: Application,
        val courseId: String,
        val lessonId: String,
        val liveId: String,
        val userId: Int,
        val videoStart: Long //视频开始时间（毫秒）
) : LifecycleEventObserver, ReportStudyTime {

    companion object {
        private const val DEFAULT_REPORT_INTERVAL: Long = 30000
        private const val LOG_TAG = "上报学习时长"
    }

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Used only to log the wall-clock time at which automatic reporting starts.
     */
    private val dataFormat = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
        SimpleDateFormat("HH:mm:ss", Locale.getDefault(Locale.Category.DISPLAY))
    } else {
        SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    }

    /**
     * Offset in ms from videoStart where the next span begins; startReport, report and
     * netWorkError overwrite it.
     */
    private var lastReportPoint: Long = System.currentTimeMillis() //学习开始时间记录（毫秒）

    // 未上报成功的播放区间缓存
    private var cacheList: ArrayList<String> = ArrayList()

    private val reportRunnable = Runnable { report(false) }

    private val restartRunnable = Runnable { startReport() }

    private val params = ReportStudyParams(courseId, lessonId, liveId = liveId, userId = userId)


    override fun startReport() {
        Timber.tag(LOG_TAG)
                .d("系统时间：${System.currentTimeMillis()},直播开始时间：$videoStart,差值：${(System.currentTimeMillis() - videoStart) / 1000}秒")
        // The offset is negative while the live has not begun. For example, videoStart 10,000 ms
        // after now gives -10,000, so the restart is posted 10 s later and the offset is computed
        // again.
        lastReportPoint = System.currentTimeMillis() - videoStart
        if (lastReportPoint >= 0) {
            autoReport()
        } else {
            //倒计时，然后启动
            Timber.tag(LOG_TAG).d("视频还没开始，倒计时${lastReportPoint / 1000}秒")
            handler.postDelayed(restartRunnable, -lastReportPoint)
        }
    }

    override fun netWorkError() {
        Timber.tag(LOG_TAG).d("网络断开")
        // Stops the periodic loop while offline. The span up to now is cached instead of sent, and
        // spans under 50 ms are dropped.
        handler.removeCallbacks(reportRunnable)
        val systemTime = System.currentTimeMillis()
        val studyTime = systemTime - videoStart
        if (studyTime - lastReportPoint < 50) {
            Timber.tag(LOG_TAG).d("缓存，时间间隔太短，取消缓存 studyTime：${studyTime - lastReportPoint}")
            return
        } else {
            cacheList.add(lastReportPoint.toString() + "-" + studyTime)
            lastReportPoint = studyTime
        }
    }

    override fun netWorkReconnect() {
        Timber.tag(LOG_TAG).d("网络恢复")
        // Restarting recomputes lastReportPoint from the current time, so the offline gap after
        // the span cached by netWorkError is not reported.
        startReport()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                onStart(source)
            }
            Lifecycle.Event.ON_STOP -> {
                onStop(source)
            }
            else -> {}
        }
    }

    fun onStart(source: LifecycleOwner) {
        startReport()
    }

    fun onStop(source: LifecycleOwner) {
        // Pending runnables are cancelled first so no periodic report fires after the final one,
        // and the final report schedules no further report.
        stopReport()
        report(true)
    }

    private fun autoReport() {
        Timber.tag(LOG_TAG).d("自动上报开始：${dataFormat.format(System.currentTimeMillis())}")
        nextReport()
    }

    private fun nextReport() {
        // Removing first keeps at most one periodic report pending, however often nextReport is
        // called.
        handler.removeCallbacks(reportRunnable)
        handler.postDelayed(reportRunnable, DEFAULT_REPORT_INTERVAL)
    }

    override fun report(isLastReport: Boolean) {
        val systemTime = System.currentTimeMillis()
        val studyTime = systemTime - videoStart
        // Calls arriving within 50 ms of the last point send nothing and leave lastReportPoint
        // unchanged.
        if (studyTime - lastReportPoint < 50) {
            Timber.tag(LOG_TAG).d("时间太快，取消本次上报 studyTime：$studyTime")
            return
        }
        Timber.tag(LOG_TAG).d("学习时间studyTime：${studyTime - lastReportPoint}")
        // With videoStart 1,000,000, now 1,090,000 and lastReportPoint 60,000, studyTime is 90,000
        // and the span is "60000-90000".
        val lastInfo = lastReportPoint.toString() + "-" + studyTime

        report(lastInfo, studyTime, isLastReport)
    }

    override fun stopReport() {
        handler.removeCallbacks(reportRunnable)
        handler.removeCallbacks(restartRunnable)
    }

    private fun report(playDetail: String, lastReportTime: Long, isLastReport: Boolean) {
        // The point moves forward before the request is sent, so a failed request is covered by
        // caching its span rather than by rewinding.
        lastReportPoint = lastReportTime

        // The body carries the current span followed by the cached spans, joined by commas, e.g.
        // "60000-90000,10000-20000".
        params.copy(playDetail = getCacheData(playDetail)).run {
            if (!isLastReport) {//最后一次上报不需要下次上报
                nextReport()
            }

            Timber.tag(LOG_TAG).d("上报参数：${this.toString()}")
            // The next periodic report is already scheduled at this point, so this guard skips
            // only the network call, not the loop.
            if (videoStart <= 0) {
                Timber.tag(LOG_TAG).d("视频开始时间为0，停止上报")
                return@run
            }
            // Success removes the cached spans sent in this request. Failure caches only the
            // current span; older entries stay.
            val sentCache = ArrayList(cacheList)
            // The snapshot taken above fixes which cached spans this request carried, so spans
            // added while it is in flight survive its success. Results arrive on the main thread,
            // the same thread the handler runs reports on.
            ReportStudyApiService.newInstance(application)
                    .postVideoStudyTime(this)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { response ->
                                sentCache.forEach { cacheList.remove(it) }
                            },
                            { error ->
                                cacheList.add(playDetail) // 存入缓存
                            }
                    )
        }
    }

    /**
     * Returns nowData unchanged when the cache is empty; otherwise appends each cached span after
     * a comma, in insertion order.
     */
    private fun getCacheData(nowData: String): String {
        var result = nowData
        if (cacheList.isNotEmpty()) {
            for (cacheData in cacheList) {
                result += ",$cacheData"
            }
        }
        return result
    }

}
