/*
 * Contract for opening the course intro, study and live screens, plus an initOnMainThread hook
 * that takes the Application.
 */
package com.galdefen.business.course

import android.app.Application
import android.content.Context
import com.galdefen.android.framework.Component

interface CourseComponent : Component {
    fun startCourseIntro(context: Context, courseId: String)
    fun startCourseDeatil(context: Context, courseId: String)
    fun startLivePage(context: Context, lessonName: String, courseId: Int, liveId: Int)
    fun initOnMainThread(context: Application)
}
