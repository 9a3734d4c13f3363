/*
 * Plays one recorded lesson full screen and reports viewing progress back to the course API.
 * onCreate reads the course, the lesson and the start position, with a saved position taking
 * precedence, and starts lesson-time tracking once the lesson loads. onResume builds the player a
 * single time, wiring GaldefenVodDataSource so the lesson URI is resolved when loading begins. The
 * player's record callbacks share defaultPosition with the activity: queries read it as the resume
 * point, and each update stores it and uploads progress. Lifecycle callbacks forward to the lesson
 * record event, and onDestroy releases the player.
 */
package com.galdefen.lib.video.vod.legacy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.net.HttpResult
import com.galdefen.android.framework.net.RetrofitProvider
import com.galdefen.android.framework.user.getUserManager
import com.galdefen.lib.video.CourseApiService
import com.galdefen.lib.video.PlayProgressChangeMessage
import com.galdefen.lib.video.datastatstics.Lesson
import com.galdefen.lib.video.datastatstics.LessonRecordEvent
import com.galdefen.lib.video.datastatstics.LessonUtil
import com.galdefen.lib.video.vod.cvplayer.DefaultMediaSourceFactory
import com.galdefen.lib.video.vod.cvplayer.DefaultPlayerMessageConvert
import com.galdefen.lib.video.vod.cvplayer.PlayItem
import com.galdefen.lib.video.vod.cvplayer.VideoRecordDao
import com.galdefen.lib.video.vod.cvplayer.VodPlayer
import com.galdefen.lib.video.vod.cvplayer.entity.CVPlayInfo
import com.galdefen.lib.video.vod.cvplayer.entity.ICVPlayId
import com.galdefen.lib.video.vod.cvplayer.entity.ICVPlayRecord
import com.galdefen.lib.video.vod.cvplayer.playerview.AbstractPlayerView
import com.galdefen.lib.video.vod.cvplayer.playerview.CVFullScreenPlayerView
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import okhttp3.Call
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class VodCourseActivity : AppCompatActivity() {
    /**
     * Created in onCreate; onResume posts to it, so it must be set by then.
     */
    lateinit var cvFullScreenPlayerView: CVFullScreenPlayerView
    /**
     * Start position from the intent, replaced by saved state and then by every record update;
     * updates narrow the player's Long position to Int.
     */
    var defaultPosition = 0
    /**
     * Stays null until the async lesson lookup returns a lesson; every use is null-safe, so calls
     * before then do nothing.
     */
    private var lessonRecordEvent: LessonRecordEvent? = null
    var player: VodPlayer? = null
    var courseId = ""
    var lessonId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras fall back to "0" rather than an empty id.
        courseId = intent.getStringExtra(COURSE_ID) ?: "0"
        lessonId = intent.getStringExtra(LESSON_ID) ?: "0"
        defaultPosition = intent.getIntExtra(POSITION, 0)

        // Saved state wins over the intent value; getInt gives 0 if the key was never saved.
        if (savedInstanceState != null) defaultPosition = savedInstanceState.getInt(POSITION)
        cvFullScreenPlayerView = CVFullScreenPlayerView(this).apply {
            playerViewClickListener = object : AbstractPlayerView.OnPlayerViewClickListener {
                override fun onBackPressed(v: View) {
                    this@VodCourseActivity.onBackPressed()
                }
            }
        }
        setContentView(cvFullScreenPlayerView)
        val application = application
        // If the lesson arrives after onResume has run, that first resume() call is skipped
        // because the event is still null.
        LessonUtil.getLessonAsync(application, courseId, "$lessonId") { lesson: Lesson? ->
            if (lesson != null) {
                lessonRecordEvent = LessonRecordEvent(lesson)
                lessonRecordEvent?.start()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so that a recreated activity resumes at the last recorded position instead of the
        // intent's.
        outState.putInt(POSITION, defaultPosition)
    }

    override fun onResume() {
        super.onResume()
        // Posting defers setup to a later pass of the main thread's queue. The null check stops a
        // later onResume from building a second player.
        cvFullScreenPlayerView!!.post(object : Runnable {
            override fun run() {
                if (player == null) {
                    val applicationContext = applicationContext

                    // A new OkHttpClient is created each time a player is built.
                    val callFactory: Call.Factory = OkHttpClient()
                    val okHttpDataSourceFactory: DataSource.Factory = OkHttpDataSourceFactory(callFactory, null)

                    // Chain from outside in: the VOD source resolves the custom scheme, the
                    // default source picks a handler by URI, and OkHttp serves network URLs.
                    val defaultDataSourceFactory = DefaultDataSourceFactory(applicationContext, okHttpDataSourceFactory)
                    val vodDataSourceFactory: DataSource.Factory =
                        GaldefenVodDataSource.Factory(applicationContext, defaultDataSourceFactory)
                    val mediaSourceFactory = DefaultMediaSourceFactory(vodDataSourceFactory)

                    val builder = VodPlayer.Builder(this@VodCourseActivity)
                        .setMediaSourceFactory(mediaSourceFactory)
                        .setVideoRecordDao(object : VideoRecordDao {
                            // Every non-null record updates the shared position and triggers an
                            // upload. The method reports true whether or not the upload later
                            // succeeds.
                            override fun updatePlayRecord(playRecord: ICVPlayRecord?): Boolean {
                                if (playRecord != null) {
                                    defaultPosition = playRecord.getCurrentPosition().toInt()
                                    uploadProgress(
                                        playRecord.getCurrentPosition(),
                                        playRecord.getDuration()
                                    )
                                }

                                return true
                            }

                            // The id is ignored. The record only supplies defaultPosition as the
                            // resume point, with zero duration, zero max position and not
                            // completed.
                            override fun queryPlayRecord(icvPlayerInfo: ICVPlayId?): ICVPlayRecord {
                                return object : ICVPlayRecord {
                                    override fun getCurrentPosition(): Long {
                                        return defaultPosition.toLong()
                                    }

                                    override fun getDuration(): Long {
                                        return 0L
                                    }

                                    override fun isCompleted(): Boolean {
                                        return false
                                    }

                                    override fun getMaxWatchPosition(): Long {
                                        return 0L
                                    }
                                }
                            }
                        })
                        .setMessageConvert(object :
                            DefaultPlayerMessageConvert(this@VodCourseActivity) {
                            override fun getErrorMessage(
                                exception: Exception,
                                playerId: PlayItem
                            ): Pair<Int, String> {
                                // Errors from the VOD lookup map to code 11 with their own
                                // message; every other exception goes through the default
                                // conversion.
                                return if (exception is GaldefenVodSourceException) {
                                    11 to (exception.message ?: "未知错误")
                                } else super.getErrorMessage(exception, playerId)
                            }
                        })

                    player = builder.build()

                    player?.setVideoView(cvFullScreenPlayerView)
                    // A one-item list whose URL is the custom-scheme URI, resolved to a real
                    // address only when GaldefenVodDataSource opens it.
                    player?.setPlayerList(
                        listOf(
                            CVPlayInfo(
                                "",
                                lessonId.toString(),
                                GaldefenVodDataSource.createUri(courseId, lessonId.toString())
                                    .toString()
                            )
                        )
                    )
                    // Index 0 is the only item in the list.
                    player?.play(0)
                }
            }
        })
        // Runs right away, before the posted player setup.
        lessonRecordEvent?.resume()

    }

    override fun onPause() {
        super.onPause()
        lessonRecordEvent?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is destroyed before lesson tracking stops.
        player?.destroy()
        lessonRecordEvent?.stop()
    }

    /**
     * Sends the position to the server, and only on a server-confirmed success broadcasts the
     * position and duration over EventBus; failures are only logged.
     */
    fun uploadProgress(cPosition: Long, duration: Long) {
        RetrofitProvider.getInstance(applicationContext)
            .getService(
                HostConfigManager.getHostConfig().httpHost,
                CourseApiService::class.java
            )
            .updateLessonProgress(
                CourseApiService.LessonProgressParams(
                    getUserManager(this).userId,
                    courseId,
                    lessonId,
                    cPosition
                )
            )
            .retry(3)
            .subscribe(object : SingleObserver<HttpResult<String>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(stringHttpResult: HttpResult<String>) {
                    if (stringHttpResult.isSuccess) {
                        Timber.tag("上传录播课播放记录").i("上传播放记录成功")
                        EventBus.getDefault().post(
                            PlayProgressChangeMessage(
                                courseId,
                                lessonId,
                                cPosition,
                                duration
                            )
                        )
                    } else {
                        Timber.tag("上传录播课播放记录").i("上传播放记录失败 $stringHttpResult")
                    }
                }

                override fun onError(e: Throwable) {
                    Timber.tag("上传录播课播放记录").e(e)
                }
            })
    }

    companion object {
        private const val COURSE_ID = "course_id"
        private const val LESSON_ID = "lessonId"
        private const val POSITION = "position"
        /**
         * The extra keys used here must match the ones onCreate reads; position travels as an Int.
         */
        fun start(context: Context, courseId: String, lessonId: String, position: Int) {
            val intent = Intent(context, VodCourseActivity::class.java)
            intent.putExtra(COURSE_ID, courseId)
            intent.putExtra(LESSON_ID, lessonId)
            intent.putExtra(POSITION, position)
            context.startActivity(intent)
        }
    }
}
