/*
 * Tracks how far a video has played and reports the watched span to a study-time API at intervals.
 * Progress updates move nowVideoProgress forward, and a main-thread Handler fires report every 30
 * seconds. Each report sends the span from lastReportPoint to nowVideoProgress, plus any cached
 * spans, and then moves lastReportPoint up. Lifecycle start begins the timer, and stop cancels it
 * and sends one final report. On network loss the pending span is cached and the timer stops, and
 * reconnect restarts it. Cached spans go out with the next request and are removed once that
 * request succeeds.
 */
package com.galdefen.lib.video.report

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class ReportVideoStudyTime(
    val application: Application,
    val courseId: String,
    val lessonId: String,
    val videoTotalLength: Long,
    val userId: Int
) : LifecycleEventObserver, ReportStudyTime {

    companion object {
        private const val LOG_TAG = "上报学习时长"
        /**
         * Delay in milliseconds between timed reports, as passed to postDelayed.
         */
        private const val DEFAULT_REPORT_INTERVAL = 30_000L
    }

    /**
     * Start of the span not yet reported. It is set to nowVideoProgress after each report, so the
     * spans that are sent do not overlap.
     */
    private var lastReportPoint = 0L
    private var nowVideoProgress = 0L
    private var videoDuration = 0L
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Undelivered spans in "start-end" form. Each one is appended to the playDetail of the next
     * request.
     */
    private var cacheList = ArrayList<String>()

    /**
     * Base request. Each send copies it with the current duration and playDetail.
     */
    private val params = ReportStudyParams(
        courseId = courseId,
        lessonId = lessonId,
        videoTotalLength = videoTotalLength.toString(),
        playDetail = null,
        userId = userId
    )


    init {
        videoDuration = videoTotalLength
    }

    /**
     * 更新视频进度
     * @param progress 视频当前进度
     */
    fun updateVideoProgress(progress: Long) {
        // A backward move, or a jump of more than 1500, counts as a seek, and the span played so
        // far is reported first. For example, if progress goes from 10000 to 20000, the span up to
        // 10000 is reported and lastReportPoint becomes 20000, so the skipped section is not
        // counted.
        if (progress < nowVideoProgress || progress - nowVideoProgress > 1500) {
            //直接上报
            Timber.tag(LOG_TAG)
                .d("拖动进度条或者重新播放上报：${lastReportPoint}-$nowVideoProgress,差值：${nowVideoProgress - lastReportPoint}")
            report(false)
            if (progress - nowVideoProgress > 1500) {
                lastReportPoint = progress
            }
        }
        // A zero here means no progress has been seen yet. The first value becomes the start, so
        // resuming at 42000 does not count 0-42000.
        if (nowVideoProgress == 0L) {
            //代表第一次进入
            lastReportPoint = progress
            Timber.tag(LOG_TAG).d("从头播放或者续播：${lastReportPoint}-$progress")
        }
        nowVideoProgress = progress
    }

    fun updateVideoProgress(progress: Long, duration: Long) {
        // A zero duration drops the whole update, including the progress.
        if (duration == 0L) {
            return
        }
        updateVideoDuration(duration)
        updateVideoProgress(progress)
        Timber.tag("进度更新").d("$progress-$duration")
    }

    /**
     * 更新视频时长
     * @param duration 视频总时长
     */
    fun updateVideoDuration(duration: Long) {
        videoDuration = duration
    }

    override fun startReport() {
        autoReport()
    }

    override fun netWorkError() {
        Timber.tag(LOG_TAG).d("网络断开")
        handler.removeCallbacks(reportRunnable)
        // Spans shorter than 50 are dropped. Otherwise the span is cached and lastReportPoint
        // advances, so the next report does not send it again.
        val studyTime = nowVideoProgress - lastReportPoint
        if (studyTime < 50) {
            Timber.tag(LOG_TAG).d("缓存，时间间隔太短，取消缓存 studyTime：$studyTime")
            return
        }
        //加入缓存， 时间间隔分割
        cacheList.add("$lastReportPoint-$nowVideoProgress")
        lastReportPoint = nowVideoProgress
    }

    override fun netWorkReconnect() {
        Timber.tag(LOG_TAG).d("网络恢复")
        startReport()
    }


    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_START) {
            onStart(source)
        } else if (event == Lifecycle.Event.ON_STOP) {
            onStop(source)
        }
    }

    fun onStart(owner: LifecycleOwner) {
        startReport()
    }

    fun onStop(owner: LifecycleOwner) {
        stopReport()
        // The final report does not reschedule, and stopReport has already removed any pending
        // run.
        report(true)
    }

    private val reportRunnable = Runnable {
        report(false)
    }

    private fun autoReport() {
        Timber.tag(LOG_TAG)
            .d("自动上报开始：lastReportPoint:${lastReportPoint}~nowVideoProgress$nowVideoProgress,差值：${nowVideoProgress - lastReportPoint}")
        nextReport()
    }

    override fun report(isLastReport: Boolean) {
        // After a backward seek, lastReportPoint stays ahead. For example, a seek from 5000 to
        // 1000 reports nothing until playback passes 5000. The timer still reschedules unless this
        // is the last report.
        if (nowVideoProgress - lastReportPoint <= 0) {
            Timber.tag(LOG_TAG).d("时间太快，取消本次上报 studyTime：${nowVideoProgress - lastReportPoint}")
            if (!isLastReport) {
                nextReport()
            }
            return
        }
        Timber.tag(LOG_TAG).d("学习时长：${nowVideoProgress - lastReportPoint}")
        val playDetail = "$lastReportPoint-$nowVideoProgress"
        report(playDetail, isLastReport)
    }

    @Synchronized
    private fun report(playDetail: String, isLastReport: Boolean) {
        // The start point moves and the timer reschedules before the duration check. So when
        // videoDuration is 0, this span is neither sent nor cached.
        lastReportPoint = nowVideoProgress
        if (!isLastReport) {
            nextReport()
        }
        if (videoDuration == 0L) {
            Timber.tag(LOG_TAG).d("error:缺少duration")
            return
        }

        val nowPlayDetail = getCacheData(playDetail)
        // Snapshot of the cache at send time. On success only these entries are removed, so spans
        // cached while the request is in flight stay.
        val sentCache = ArrayList(cacheList)
        val requestParams = params.copy(videoTotalLength = videoDuration.toString(), playDetail = nowPlayDetail)
        Timber.tag(LOG_TAG).d("上报：$nowPlayDetail")
        Timber.tag(LOG_TAG).d("上报参数：$requestParams")
        ReportStudyApiService.newInstance(application)
            .postVideoStudyTime(requestParams)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The cached entries sent in this request are removed. On failure only the current
                // span is added, and older entries stay.
                sentCache.forEach { cacheList.remove(it) }
            }, {
                cacheList.add(playDetail)
            })
    }

    private fun nextReport() {
        // Removing the callback first keeps at most one pending run on the handler.
        handler.removeCallbacks(reportRunnable)
        handler.postDelayed(reportRunnable, DEFAULT_REPORT_INTERVAL)
    }

    /**
     * The current span comes first, then the cached ones. For example, "3000-6000" with the cache
     * ["0-2000"] gives "3000-6000,0-2000".
     */
    private fun getCacheData(nowData: String): String {
        var data = nowData
        if (cacheList.isNotEmpty()) {
            cacheList.forEach {
                data += ",${it}"
            }
        }
        return data
    }

    override fun stopReport() {
        handler.removeCallbacks(reportRunnable)
    }
}
