/*
 * Captures a frame from the playing surface and submits it as a video point at the given position
 * with the tag as remark. A loading dialog then stays up until the observer gets a final state. If
 * the capture fails, the error is logged, a toast is shown and no request is made.
 */
package com.galdefen.lib.video.vodcourse

import com.edu.todo.ielts.framework.views.LoadingDialog
import com.galdefen.lib.video.PlayerToastUtil
import com.galdefen.lib.video.view.SurfaceViewWrapper
import timber.log.Timber

suspend fun VodCourseActivity.takeCaptureAndAddPoint(
    surfaceViewWrapper: SurfaceViewWrapper,
    action: String,
    position: Long,
    tag: String
) {
  val capturePath = try {
    VodCapture(this, surfaceViewWrapper).takeCapture()
  } catch (e: Exception) {
    Timber.tag("点播视频课程").e(e, action)
    PlayerToastUtil.showToast(this, "截图失败")
    return
  }

  // Course or lesson ids that are not numeric are sent as 0, and the Long position is truncated to
  // Int.
  val result = videoPointViewModel.addPoint(
    courseId = this.courseId.toIntOrNull() ?: 0,
    lessonId = this.lessonId.toIntOrNull() ?: 0,
    time = position.toInt(),
    imageFile = capturePath,
    remark = tag
  )
  val loading = LoadingDialog(this).apply { show() }
  result.observe(this, AddVideoPointObserver(this, loading))
}
