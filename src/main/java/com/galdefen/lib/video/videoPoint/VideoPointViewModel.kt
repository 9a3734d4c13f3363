/*
 * Manages a video lesson's bookmark points and uploads of watched time, running each request
 * through a newly built CourseApiService. addPoint and deletePoint each return their own
 * LiveViewData, which moves from loading to data or an error state. getPoints and getNewPoint
 * publish into the shared pointList and popPointList fields, so observers follow one stream across
 * repeated calls. addPoint, deletePoint and getPoints launch in viewModelScope, while
 * pushCurrentLearnLog and getNewPoint are suspend functions whose caller supplies the coroutine.
 */
package com.galdefen.lib.video.videoPoint

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.edu.todo.ielts.framework.views.mvvm.LiveViewData
import com.edu.todo.oss.OssComponent
import com.edu.todo.oss.UploadException
import com.galdefen.android.framework.user.getUserManager
import com.galdefen.lib.video.CourseApiService
import com.galdefen.lib.video.manage.LearnTimeManager
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.File
import java.io.IOException

class VideoPointViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Written only by getPoints: each call sets loading, then data, empty or an error state.
     */
    val pointList = LiveViewData<List<VideoPointList.Point>>()

    /**
     * Written by getNewPoint; loading is set only on a first load, so later refreshes replace the
     * content without a loading state.
     */
    val popPointList = LiveViewData<List<NewVideoPointList.NewPoint>?>()

    /**
     * The image is uploaded first and its returned URL goes into the form; if the upload throws,
     * no point is posted. time is widened to Long and remark is trimmed.
     */
    fun addPoint(courseId: Int, lessonId: Int, time: Int, imageFile: File, remark: String): LiveViewData<Unit> {
        val data = LiveViewData<Unit>()
        viewModelScope.launch {
            val act = "添加打点"
            data.setLoading()
            try {
                val imageUrl = OssComponent.uploadFile(getApplication<Application>(), imageFile)
                val result = CourseApiService(getApplication<Application>()).addVideoPoint(
                    CourseApiService.VideoPointForm(courseId, lessonId, time.toLong(), imageUrl, remark.trim())
                )
                // A non-success reply becomes an IllegalStateException, which falls to the general
                // Exception branch and shows the server message or a fallback text.
                if (!result.isSuccess) {
                    throw IllegalStateException(result.msg.toString())
                }
                data.setData(Unit)
                Timber.tag(LOG_TAG).i("${act}成功")
            } catch (e: IOException) {
                data.setNetError()
                Timber.tag(LOG_TAG).e(e, act)
            } catch (e: UploadException) {
                val msg = "上传图片失败"
                data.setError(msg)
                Timber.tag(LOG_TAG).e(e, act)
            } catch (e: Exception) {
                val msg = e.message ?: "添加失败"
                data.setError(msg)
                Timber.tag(LOG_TAG).e(e, "$act，$msg")
            }
        }
        return data
    }

    fun deletePoint(pointCode: String): LiveViewData<Unit> {
        val data = LiveViewData<Unit>()
        viewModelScope.launch {
            val act = "删除打点"
            data.setLoading()
            try {
                val result = CourseApiService(getApplication<Application>()).deleteVideoPoint(CourseApiService.VideoPointCode(pointCode))
                if (!result.isSuccess) {
                    throw IllegalStateException(result.msg.toString())
                }
                data.setData(Unit)
            } catch (e: IllegalStateException) {
                Timber.tag(LOG_TAG).e(e, act)
                data.setError(e.message ?: "删除失败")
            } catch (e: Exception) {
                Timber.tag(LOG_TAG).e(e, act)
                data.setNetError("网络错误，请重试")
            }
        }
        return data
    }

    fun getPoints(courseId: Int, lessonId: Int, roleCategory: Int) {
        viewModelScope.launch {
            val act = "获取打点"
            pointList.setLoading()
            try {
                val result = CourseApiService(getApplication<Application>()).queryVideoPoints(courseId, lessonId, roleCategory)
                // A null data payload counts as a failure carrying the server message; null or
                // empty content sets the empty state rather than an empty list.
                val response = result.data ?: throw IllegalStateException(result.msg.toString())
                val content = response.content
                if (content.isNullOrEmpty()) pointList.setEmpty() else pointList.setData(content)
                Timber.tag(LOG_TAG).i("$act,type=$roleCategory,共${content?.size}条")
            } catch (e: IllegalStateException) {
                Timber.tag(LOG_TAG).e(e, act)
                pointList.setError(e.message ?: "网络错误，请重试")
            } catch (e: Exception) {
                Timber.tag(LOG_TAG).e(e, act)
                pointList.setNetError("网络错误，请重试")
            }
        }
    }

    /**
     * Closes the current span at currentPlayingPosition, then sends every held log as
     * startTime-endTime pairs joined by commas; the debug line converts values to Long, so it can
     * differ from the string actually sent.
     */
    suspend fun pushCurrentLearnLog(courseId: String, lessonId: String, currentPlayingPosition: String) {
        LearnTimeManager.sInstance.startScrollVideo(currentPlayingPosition)
        val logs = LearnTimeManager.sInstance.learnLogs
        val time = logs.joinToString(",") { "${it.startTime}-${it.endTime}" }
        Timber.tag(LOG_TAG).d("push log = " + logs.joinToString(",") { log -> "${log.startTime.toLong()}-${log.endTime.toLong()}" })
        val requestBody = CourseApiService.progressBody(time, courseId, lessonId, getUserManager().userId.toString())
        try {
            val result = CourseApiService(getApplication<Application>()).postPointProgress(requestBody)
            if (result.isSuccess) {
                // The same logs value is removed only on success, so a failed or thrown upload
                // leaves the entries for a later push.
                LearnTimeManager.sInstance.removeLearnLog(logs)
                Timber.tag(LOG_TAG).e(result.msg, "上传进度成功")
            } else {
                Timber.tag(LOG_TAG).e(result.msg, "上传进度失败")
            }
        } catch (e: Exception) {
            // Failures are only logged, never rethrown, so a caller cannot tell whether the push
            // succeeded.
            Timber.tag(LOG_TAG).e(e.message, "上传进度失败")
        }
    }

    suspend fun getNewPoint(courseId: String, lessonId: String, playLength: String, isFirstLoad: Boolean) {
        val act = "获取打点新接口数据"

        if (isFirstLoad) {
            popPointList.setLoading()
        }
        try {
            // Unlike getPoints, a null data payload is treated as empty here, not as an error. The
            // last argument is always 1.
            val response = CourseApiService(getApplication<Application>()).queryNewPoint(courseId, lessonId, playLength, 1)
            val content: List<NewVideoPointList.NewPoint>? = response.data?.content
            if (content.isNullOrEmpty()) {
                popPointList.setEmpty()
            } else {
                popPointList.setData(content)
            }
            Log.d(LOG_TAG, "getNewPoint: $content")
            Timber.tag(LOG_TAG).i("$act,共${content?.size}条")
        } catch (e: IllegalStateException) {
            Timber.tag(LOG_TAG).e(e, act)
            popPointList.setError(e.message ?: "网络错误，请重试")
        } catch (e: Exception) {
            Timber.tag(LOG_TAG).e(e, act)
            popPointList.setNetError("网络错误，请重试")
        }
    }

    companion object {
        private const val LOG_TAG = "chen"
    }
}
