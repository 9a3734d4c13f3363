/*
 * Wraps an ExoPlayer DataSource so that URIs with a custom scheme, carrying a course id and a
 * lesson id, are turned into a real video URL when loading starts. open checks the scheme. For a
 * matching URI it reads both query parameters, fetches the VOD detail from the course API
 * synchronously, and opens the wrapped source with the returned URL. Any other URI passes straight
 * through. Every other call delegates to the wrapped source, and Factory pairs each new instance
 * with a fresh wrapped source.
 */
package com.galdefen.lib.video.vod.legacy

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.TransferListener
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.net.RetrofitProvider
import com.galdefen.android.framework.user.UserManager
import com.galdefen.lib.video.CourseApiService

class GaldefenVodDataSource(
    private val context: Context,
    private val baseDataSource: DataSource
): DataSource {


    companion object {

        private const val SCHEME = "todoenvod"
        private const val COURSE_ID = "courseId"
        private const val LESSON_ID = "lessonId"

        /**
         * 构建一个 GaldefenVodDataSource 能识别的数据源
         */
        fun createUri(
            courseId: String,
            lessonId: String,
        ): Uri {
            return Uri.Builder().apply {
                scheme(SCHEME)
                // open never reads the path; only the scheme and the two query parameters matter.
                path("aaa")
                appendQueryParameter(COURSE_ID, courseId)
                appendQueryParameter(LESSON_ID, lessonId)
            }.build()
        }
    }

    override fun addTransferListener(transferListener: TransferListener) {
        baseDataSource.addTransferListener(transferListener)
    }

    override fun open(dataSpec: DataSpec): Long {

        // Only URIs built by createUri take the lookup branch; every other scheme is opened
        // unchanged.
        return if(dataSpec.uri.scheme == SCHEME) {

            val courseId = dataSpec.uri.getQueryParameter(COURSE_ID)
            val lessonId = dataSpec.uri.getQueryParameter(LESSON_ID)

            // A missing or empty id fails here, before any network request is made.
            if(courseId.isNullOrEmpty() || lessonId.isNullOrEmpty()) {
                throw GaldefenVodSourceException("课程参数错误")
            }


            val httpResult = try {
                // blockingGet blocks the thread calling open until the request finishes. Any
                // exception it throws is rewrapped, so callers see only the IOException type that
                // open declares.
                RetrofitProvider
                    .getInstance(context)
                    .getServiceKt(
                        HostConfigManager.getHostConfig().httpHost,
                        CourseApiService::class.java
                    )
                    .getVodDetail(
                        CourseApiService.VodParams(
                            courseId = courseId,
                            lessonId = lessonId,
                            uid = UserManager.getInstance(context).userId
                        )
                    )
                    .blockingGet()
            } catch (ex: Exception) {
                throw GaldefenVodSourceException("获取视频地址失败", ex)
            }


            // An HTTP reply can still be a failure; in that case the server's msg becomes the
            // exception text.
            if(httpResult.isSuccess) {
                val videourl = httpResult.data!!.videourl
                // 重新构建 dataSpec 的 uri
                val newDataSpec = dataSpec.withUri(Uri.parse(videourl))

                // The rest of the DataSpec (position, length, flags) is kept; only the URI is
                // swapped, and the wrapped source's length is returned.
                baseDataSource.open(newDataSpec)
            } else {
                throw GaldefenVodSourceException(httpResult.msg)
            }


        } else {
            baseDataSource.open(dataSpec)
        }

    }

    /**
     * After a custom-scheme open, this reports the resolved video URL, because only the rewritten
     * spec reached the wrapped source.
     */
    override fun getUri(): Uri? {
        return baseDataSource.uri
    }

    override fun close() {
        baseDataSource.close()
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        return baseDataSource.read(buffer, offset, length)
    }

    class Factory(
        private val context: Context,
        private val baseFactory: DataSource.Factory
    ): DataSource.Factory {
        /**
         * Each created source gets its own wrapped source from baseFactory, so no state is shared
         * between loads.
         */
        override fun createDataSource(): DataSource {
            return GaldefenVodDataSource(context, baseFactory.createDataSource())
        }
    }

}
