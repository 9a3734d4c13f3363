/*
 * Builds a CourseApiService from a context; it is deprecated in favour of calling the constructor
 * directly.
 */
package com.galdefen.lib.video

import android.content.Context

object VideoInjectionUtil {
    @Deprecated("更方便的写法", ReplaceWith("CourseApiService()"))
    fun getCourseApiService(context: Context): CourseApiService {
        return CourseApiService(context)
    }
}
