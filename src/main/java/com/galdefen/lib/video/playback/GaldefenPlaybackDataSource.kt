/*
 * Resolves custom playback URIs into a recording stream and passes every other URI straight to a
 * wrapped data source. For the custom scheme, open reads the course and lesson ids, fetches
 * playback details over Retrofit and builds a recording URI from the first entry, then opens the
 * wrapped source with it. After open, getUri, read and close all go to the wrapped source. The
 * companion builds the custom URIs, and Factory gives each instance a fresh wrapped source.
 */
package com.galdefen.lib.video.playback

import android.app.Application
import android.net.Uri
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.TransferListener
import com.galdefen.android.framework.AppConfig
import com.galdefen.android.framework.net.HttpResult
import com.galdefen.android.framework.net.RetrofitProvider
import com.galdefen.android.framework.user.getUserManager
import com.galdefen.lib.video.playback.bokecc.BokeccLiveRecordDataSource
import java.io.IOException
import timber.log.Timber

class GaldefenPlaybackDataSource(
    private val bokeccDataSource: DataSource,
    private val app: Application
) : DataSource {

    override fun addTransferListener(transferListener: TransferListener) {
        bokeccDataSource.addTransferListener(transferListener)
    }

    @Throws(IOException::class)
    override fun open(dataSpec: DataSpec): Long {

        val uri = dataSpec.uri

        // Any other scheme is opened by the wrapped source unchanged.
        if (uri.scheme != SCHEME) {
            return bokeccDataSource.open(dataSpec)
        }

        // This start time is used by both the lookup-time log line and the total-load-time log
        // line.
        val startMills = System.currentTimeMillis()
        val course = dataSpec.uri.getQueryParameter(COURSE_ID)
        val lesson = dataSpec.uri.getQueryParameter(LESSON_ID)

        // Both ids are required, and a missing one fails open with an IOException that includes
        // the whole spec.
        if (course == null) {
            throw IOException("回放参数为空$dataSpec")
        }
        if (lesson == null) {
            throw IOException("回放参数为空$dataSpec")
        }

        Timber.tag("土豆直播回放").d("开始获取课堂信息:" + dataSpec.uri)

        // blockingGet waits for the request on the calling thread. Any exception is turned into a
        // plain IOException, so the player treats it as an ordinary load error.
        val getPlaybackResult: HttpResult<List<PlaybackDetail>> = try {
            RetrofitProvider.getInstance(app)
                .getServiceKt(AppConfig.getInstance().appHost, PlaybackApiService::class.java)
                .getPlaybackDetail(
                    PlaybackApiService.PlaybackParams(
                        course,
                        lesson,
                        app.getUserManager().userId.toString()
                    )
                ).blockingGet()
        } catch (e: Exception) {
            throw IOException("获取回放失败")
        }

        // A response that arrives but is marked unsuccessful becomes error code 105 with the
        // server's message. This keeps it distinct from transport failures.
        if (!getPlaybackResult.isSuccess) {
            throw TodoGetPlaybackException(
                105,
                getPlaybackResult.msg
            )
        }

        // Only the first detail entry is used to build the recording URI.
        val playbackInfo = getPlaybackResult.data!!.first()

        Timber.tag("土豆直播回放")
            .d("[" + (System.currentTimeMillis() - startMills) + "ms] 获取课堂信息结果:$getPlaybackResult")

        // withUri keeps the spec's position and length, so the same byte range is requested from
        // the resolved recording.
        val result = bokeccDataSource.open(
            dataSpec.withUri(
                BokeccLiveRecordDataSource.create(
                    playbackInfo.roomid,
                    playbackInfo.id,
                    playbackInfo.userid,
                    playbackInfo.viewertoken
                )
            )
        )

        Timber.tag("土豆直播回放").i("加载总耗时:" + (System.currentTimeMillis() - startMills) + " ms")

        return result
    }

    override fun getUri(): Uri? {

        return bokeccDataSource.uri
    }

    @Throws(IOException::class)
    override fun close() {
        bokeccDataSource.close()
    }

    @Throws(IOException::class)
    override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int {

        return bokeccDataSource.read(buffer, offset, readLength)
    }

    companion object {

        private var SCHEME = "galdefen"

        private var COURSE_ID = "course_id"
        private var LESSON_ID = "lesson_id"

        @JvmStatic
        fun create(courseId: String, lessonId: String): Uri {
            return Uri.parse(
                SCHEME + "://aaa?" +
                        COURSE_ID + "=" + courseId + "&" +
                        LESSON_ID + "=" + lessonId
            )
        }
    }

    class Factory constructor(
        private val app: Application,
        private val bokeccDataSourceFactory: BokeccLiveRecordDataSource.Factory
    ) : DataSource.Factory {

        override fun createDataSource(): DataSource {
            return GaldefenPlaybackDataSource(bokeccDataSourceFactory.createDataSource(), app)
        }
    }
}
