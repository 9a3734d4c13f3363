/*
 * Asks for runtime calendar read and write permission through AndPermission. Separately, it loads
 * a course's lesson list from the course API and writes each lesson into the device calendar
 * through CalendarReminderUtils. The two calls share no state. insertCalendarEvents does not check
 * the permission itself, so callers run it after the permission listener reports true.
 */
package com.galdefen.business.course.enroll

import android.Manifest
import android.app.Activity
import android.content.Context
import com.blankj.utilcode.util.ToastUtils
import com.galdefen.android.framework.net.HttpResult
import com.galdefen.business.course.CourseApiService
import com.yanzhenjie.permission.AndPermission
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

object CalendarPermissionUtil {

    fun requestCalendarPermissions(
        context: Activity,
        listener: (Boolean) -> Unit
    ) {
        AndPermission.with(context)
            .runtime()
            .permission(
                *arrayOf(
                    arrayOf(
                        Manifest.permission.READ_CALENDAR,
                        Manifest.permission.WRITE_CALENDAR
                    )
                )
            )
            .onGranted {
                listener(true)
            }.onDenied {
                listener(false)
            }.start()
    }

    fun insertCalendarEvents(context: Context, courseId: String) {
        val apiService = CourseApiService(context)
        // The request runs on the io scheduler and results arrive on the main thread, where the
        // toasts are shown.
        apiService.getCalendarLessonList(courseId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result: HttpResult<CourseApiService.CalendarLessonList> ->
                    if (result.isSuccess && result.data != null) {
                        // A response that is not a success, or has no data, shows no toast at all.
                        // Only a thrown error shows the failure toast.
                        for (lesson in result.data!!.content) {
                            CalendarReminderUtils.addCalendarEvent(context, lesson)
                        }
                        ToastUtils.showShort("添加课程提醒成功")
                    }
                },
                { e: Throwable ->
                    ToastUtils.showShort("添加课程提醒失败")
                    Timber.tag("CourseIntro").e("获取日历信息:$e")
                })
    }

}
