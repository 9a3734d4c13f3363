/*
 * Looks up lessons by course id plus lesson id or live id. Lessons are served from an in-memory
 * set, and the set is filled from two course endpoints on a miss. Both async lookups follow the
 * same steps: check the cache, fetch and zip the course intro with its detail, add every lesson,
 * check again, then deliver on the main thread.
 */
package com.galdefen.lib.video.datastatstics

import android.app.Application
import com.galdefen.android.framework.AppConfig
import com.galdefen.android.framework.net.RetrofitProvider
import com.galdefen.android.framework.user.getUserManager
import com.galdefen.lib.video.CourseApiService
import com.galdefen.lib.video.CourseApiService.CourseDetailParams
import com.galdefen.lib.video.CourseApiService.CourseIntroParams
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.jvm.JvmStatic
import timber.log.Timber

object LessonUtil {

    private const val TAG = "LessonUtil"

    // Cache of lessons already fetched from the server
    private val lessonSet = CopyOnWriteArraySet<Lesson>()

    /**
     * Linear scan that returns the first lesson whose course id and lesson id both match, or null
     * if it is not cached.
     */
    @JvmStatic
    fun getLesson(courseId: String, lessonId: String): Lesson? {
        return lessonSet.firstOrNull { it.course.id == courseId && it.id == lessonId }
    }

    @JvmStatic
    fun getLessonAsync(
        context: Application,
        courseId: String,
        lessonId: String,
        callback: (Lesson) -> Unit
    ) {
        // Use the cached lesson if present, otherwise load the course's lessons and cache them
        Maybe.defer {
            // Because this runs inside defer, the cache is checked on the io thread at
            // subscription and again on each retry.
            val lesson = getLesson(courseId, lessonId)
            if (lesson != null) {
                Maybe.just(lesson)
            } else {
                // Only the first zipped emission is used. If the fetch emits nothing, the Maybe
                // completes empty, and neither the callback nor the log runs.
                fetchLessons(context, courseId)
                    .firstElement()
                    .map {
                        lessonSet.addAll(it)
                        // A lesson missing from the fetched course makes map return null, which
                        // RxJava 2 treats as an error. With retry(2), that means up to three
                        // fetches before the error is logged and the callback is skipped.
                        getLesson(courseId, lessonId)
                    }
            }
        }.retry(2)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { lesson: Lesson ->
                    callback(lesson)
                },
                { e: Throwable ->
                    Timber.e(e, "获取课节信息失败 courseId:$courseId , lessonId:$lessonId")
                }
            )
    }

    @JvmStatic
    fun getLessonByLiveId(courseId: String, liveId: String): Lesson? {
        // Same scan as getLesson, but it matches the live id that fetchLessons stores as a string.
        return lessonSet.firstOrNull { it.course.id == courseId && it.liveId == liveId }
    }

    @JvmStatic
    fun getLessonByLiveIdAsync(
        context: Application,
        courseId: String,
        liveId: String,
        callback: (Lesson) -> Unit
    ) {
        // Use the cached lesson if present, otherwise load the course's lessons and cache them
        Maybe.defer {
            val lesson = getLessonByLiveId(courseId, liveId)
            if (lesson != null) {
                Maybe.just(lesson)
            } else {
                // Same fetch, cache and null-error path as getLessonAsync. The whole course is
                // cached even though only one live id was requested.
                fetchLessons(context, courseId)
                    .firstElement()
                    .map {
                        lessonSet.addAll(it)
                        getLessonByLiveId(courseId, liveId)
                    }

            }
        }.retry(2)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { lesson: Lesson ->
                    callback(lesson)
                },
                { e: Throwable ->
                    Timber.e(e, "获取课节信息失败 courseId:$courseId , liveId:$liveId")
                }
            )
    }


    private fun fetchLessons(context: Application, courseId: String): Observable<List<Lesson>> {
        val videoApiService: CourseApiService = RetrofitProvider.getInstance(context)
            .getService(AppConfig.getInstance().getAppHost(), CourseApiService::class.java)
        val userId = context.getUserManager().getUserId()
        val courseIntroOb = videoApiService.getCourseIntro(CourseIntroParams(courseId, userId))
        // zip pairs the detail and intro responses. Every Lesson shares one Course built from the
        // intro, with coursetype as category1 and type as category2.
        return Observable.zip(
            videoApiService.getCourseDetail(CourseDetailParams(courseId, userId)),
            courseIntroOb,
            { detail, intro ->
                val course = Course(intro.data.id.toString(), intro.data.name, intro.data.coursetype, intro.data.type)
                detail.data.data.map { info ->
                    Lesson(info.id.toString(), info.name, course, info.liveid.toString())
                }
            }
        )
    }


}
