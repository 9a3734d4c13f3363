/*
 * Handles each state update of an add-point request. It shows any message, and when data arrives
 * it confirms success, records the time and logs an analytics event.
 */
package com.galdefen.lib.video.vodcourse

import androidx.lifecycle.Observer
import com.edu.todo.ielts.framework.views.LoadingDialog
import com.edu.todo.ielts.framework.views.isLoading
import com.edu.todo.ielts.framework.views.mvvm.ViewData
import com.google.gson.JsonObject
import com.galdefen.lib.video.PlayerToastUtil

class AddVideoPointObserver(
    private val activity: VodCourseActivity,
    private val loadingDialog: LoadingDialog
) : Observer<ViewData<Unit>> {
  override fun onChanged(data: ViewData<Unit>) {
    data.message?.let {
      PlayerToastUtil.showToast(activity, it)
    }
    // Non-null data means the point was saved, so lastAddVideoPointTime is set from the wall
    // clock.
    data.data?.let {
      PlayerToastUtil.showToast(activity, "标记成功")
      activity.lastAddVideoPointTime = System.currentTimeMillis()
      activity.lessonRecordEvent?.track("AppWatchClick", JsonObject().apply {
        addProperty("course_operation_button", "成功标记")
      })
    }
    // The dialog stays up while the state is loading and closes on any other state, whether it
    // succeeded or not.
    if (!data.viewState.isLoading()) {
      loadingDialog.dismiss()
    }
  }
}
