/*
 * Implements the course component by forwarding each start call to the matching activity launcher
 * or LiveUtil. initOnMainThread sets up the live and playback libraries with the Application.
 */
package com.galdefen.business.course

import android.app.Application
import android.content.Context
import com.galdefen.business.course.courseDetail.CourseStudyActivity
import com.galdefen.business.course.intro.CourseIntroActivity
import com.galdefen.lib.video.live.LiveComponent
import com.galdefen.lib.video.live.LiveUtil
import com.galdefen.lib.video.playback.PlaybackComponent

class CourseComponentImpl : CourseComponent {

    private var context: Context? = null
    override fun startLivePage(context: Context, lessonName: String, courseId: Int, liveId: Int) {
        // LiveUtil takes string ids, so both Int ids are converted with toString.
        LiveUtil.startLive(context, courseId.toString(), liveId.toString(), lessonName)
    }

    override fun initOnMainThread(context: Application) {
        LiveComponent.init(context)
        PlaybackComponent.init(context)
    }

    override fun startCourseIntro(context: Context, courseId: String) {
        CourseIntroActivity.start(context, courseId)
    }

    /**
     * Opens CourseStudyActivity, not the intro screen, for the given course id.
     */
    override fun startCourseDeatil(context: Context, courseId: String) {
        CourseStudyActivity.startActivity(context, courseId)
    }

    override fun init(context: Context) {
        this.context = context
    }

}
