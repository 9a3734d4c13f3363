/*
 * Decides whether to open a post-lesson questionnaire, and opens it at most once per user, course
 * and live key. getConfig builds that key and fetches the questionnaire in the background, keeping
 * it only when its flag says to show it. startTiming and stopTiming add each watched interval to a
 * running total. showQuestionnaire stops timing and opens the link only when a questionnaire is
 * stored, the total has reached the threshold and no shown-flag is saved; it then saves that flag.
 * Calling it before getConfig's request completes returns false.
 */
package com.galdefen.lib.video.live

import android.app.Activity
import android.app.Application
import android.net.Uri

import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.link.AppActionHandler
import com.galdefen.android.framework.net.RetrofitProvider
import com.galdefen.android.framework.user.userManager
import com.galdefen.android.framework.util.isDebugMode
import com.galdefen.android.framework.util.PreferenceFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import timber.log.Timber

class LiveQuestionnaireHelper(private val app: Application) {
    /**
     * Zero means no interval is running, and calcDuration then adds nothing.
     */
    private var startTimeStamp: Long = 0L
    /**
     * Sum of every start/stop interval; nothing in this class resets it.
     */
    private var durationMillis: Long = 0L
    private var questionaire: Questionaire? = null

    /**
     * Preference key of the form userId-courseId-liveId, so the shown-flag is kept separately for
     * each lesson.
     */
    private var lessonKey: String = ""

    companion object {
        private const val CONFIG_FILE = "LiveQuestionnaireConfig"
        private const val LOG_TAG = "直播评价问卷"
    }

    fun getConfig(courseId: String, liveId: String) {
        lessonKey = "${app.userManager.getUserId()}-$courseId-$liveId"

        // retry(3) resubscribes up to three more times on error before the error callback logs.
        RetrofitProvider.getInstance(app)
            .getServiceKt(HostConfigManager.hostConfig.httpHost, LiveApiService::class.java)
            .getLiveQuestionnaire(courseId, liveId)
            .retry(3)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it ->
                if (it.isSuccess.not()) {
                    Timber.tag(LOG_TAG).e("获取问卷失败,${it.msg}")
                } else {
                    val questionaire = it.data!!
                    if (questionaire.showQuestionaire.not()) {
                        Timber.tag(LOG_TAG).i("获取问卷成功，但不显示问卷")
                    } else {
                        Timber.tag(LOG_TAG).i("获取问卷成功，显示问卷")
                        // Stored only when showQuestionaire is true, so otherwise
                        // showQuestionnaire keeps returning false.
                        this.questionaire = it.data
                    }
                }
            }, {
                Timber.tag(LOG_TAG).e(it, "获取问卷失败")
            })
    }

    fun startTiming() {
        // Adds any running interval first: a start at t=1000 followed by another start at t=5000
        // keeps 4000 ms instead of losing it.
        calcDuration()
        startTimeStamp = System.currentTimeMillis()
        Timber.tag(LOG_TAG).i("开始计时")
    }

    fun stopTiming() {
        calcDuration()
        // Resetting to zero makes a repeated stopTiming add nothing.
        startTimeStamp = 0
        Timber.tag(LOG_TAG).i("结束计时,听课时长${TimeUnit.MILLISECONDS.toSeconds(durationMillis)}s")
    }

    private fun calcDuration() {
        if (startTimeStamp == 0L) return
        durationMillis += System.currentTimeMillis() - startTimeStamp
    }

    private fun hadShowQuestionnaire(): Boolean {
        return PreferenceFactory
            .with(app)
            .get(CONFIG_FILE)
            .getBoolean(lessonKey, false)
    }

    private fun markHadShowQuestionnaire() {
        PreferenceFactory
            .with(app)
            .get(CONFIG_FILE)
            .edit()
            .putBoolean(lessonKey, true)
            .apply()
    }

    /**
     * @return 如果本次调用成功弹出了问卷，则返回true
     */
    fun showQuestionnaire(activity: Activity): Boolean {
        // Closes the current interval so the total includes it; timing is not restarted here.
        stopTiming()
        val questionaire = this.questionaire
        // 10 s in debug mode and 1 min otherwise, so 45 s of watching passes only in debug.
        val threshold = when {
            activity.isDebugMode() -> TimeUnit.SECONDS.toMillis(10)
            else -> TimeUnit.MINUTES.toMillis(1)
        }
        Timber.tag(LOG_TAG).d("是否显示问卷调查,阈值时间:${TimeUnit.MILLISECONDS.toSeconds(threshold)}s")
        if (questionaire == null) return false
        if (durationMillis < threshold) return false
        if (hadShowQuestionnaire()) return false
        Timber.tag(LOG_TAG).i("打开调查问卷，${questionaire.jumpPath}")
        // Appends showTitle=false to the query of jumpPath.
        val uri = Uri.parse(questionaire.jumpPath)
            .buildUpon()
            .appendQueryParameter("showTitle", "false")
            .build()
        AppActionHandler.handleInnerAction(activity, uri)
        // Saved after opening the link, so later calls with the same key return false.
        markHadShowQuestionnaire()
        return true
    }
}
