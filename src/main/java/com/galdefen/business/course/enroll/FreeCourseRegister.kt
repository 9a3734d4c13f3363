/*
 * Enrolls the user in a free course: it asks the activity-scoped EnrollViewModel to enroll and
 * observes the result to drive a loading dialog and a failure toast. When data arrives, it
 * requests calendar permission and then passes the result to a pluggable strategy. The companion
 * event is static, so it is shared across all instances.
 */
package com.galdefen.business.course.enroll

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ToastUtils
import com.edu.todo.ielts.framework.views.LoadingDialog
import com.edu.todo.ielts.framework.views.ViewState
import com.hadilq.liveevent.LiveEvent
import com.galdefen.android.framework.ApkChannelReader
import com.galdefen.android.framework.link.AppActionHandler
import com.galdefen.android.wechatwrapper.WxHelper
import timber.log.Timber

class FreeCourseRegister(
    private val activity: FragmentActivity,
    private val registerStrategy: (Activity, Int, EnrollCourseResult) -> Unit = ::onRegisterCourseSuccess
) {
    companion object {

        private const val LOG_TAG = "报名免费课"

        private val _courseRegisterEvent = LiveEvent<Unit>()

        val courseRegisterEvent: LiveData<Unit> = _courseRegisterEvent

    }

    private var loadingDialog: LoadingDialog? = null

    fun registerCourse(
        courseId: Int,
        fromCourseIntro: Boolean = false,
        onFail: ((String) -> Unit)? = null,
        onSuccess: ((String) -> Unit)? = null,
    ) {
        val enrollViewModel: EnrollViewModel =
            ViewModelProvider(activity).get(EnrollViewModel::class.java)
        // The source tag is "coursePage" when coming from the course intro and "courseList"
        // otherwise.
        enrollViewModel.registerCourse(courseId, if (fromCourseIntro) "coursePage" else "courseList")
            .observe(
            activity
        ) { result ->
            when (result.viewState) {
                ViewState.LOADING -> {
                    // Dismiss the earlier dialog first so repeated LOADING emissions don't stack
                    // dialogs.
                    loadingDialog?.dismiss()
                    loadingDialog = LoadingDialog(activity).apply { show() }
                }

                ViewState.OTHER_ERROR, ViewState.NET_ERROR -> {
                    loadingDialog?.dismiss()
                    ToastUtils.showShort("加载失败,请重试")
                    onFail?.invoke("加载失败,请重试")
                }

                else -> {
                    loadingDialog?.dismiss()
                }
            }
            // Checked after every state, whatever viewState came with it; onSuccess gets the id as
            // text, so 42 gives "42".
            result.data?.let {
                requestCourseCalendar(courseId) {
                    registerStrategy(activity, courseId, it)
                    onSuccess?.invoke("$courseId")
                }
                // Posted without waiting for the calendar callback.
                _courseRegisterEvent.postValue(Unit)
            }
        }
    }

    private fun requestCourseCalendar(courseId: Int, onFinish: () -> Unit) {
        CalendarPermissionUtil.requestCalendarPermissions(activity) {
            if (it) {
                Timber.tag(LOG_TAG).i("获取日历权限成功")
                CalendarPermissionUtil.insertCalendarEvents(this.activity, courseId.toString())
            } else {
                Timber.tag(LOG_TAG).i("获取日历权限失败")
            }
            // Runs whether permission was granted or not, so a refusal still completes enrollment.
            onFinish()
        }
    }

    fun onDestroy() {
        loadingDialog?.dismiss()
    }

}

private fun onRegisterCourseSuccess(
    activity: Activity,
    courseId: Int,
    result: EnrollCourseResult
) {
    // An empty path, a Google Play build or no WeChat falls through to the success toast; jumpType
    // 0 opens the path directly, other values open it from the dialog's second callback.
    result.jumpPath?.takeIf { it.isNotEmpty() }?.let { jumpPath ->
        if (!ApkChannelReader.isGooglePlay(activity) && WxHelper.isWeChatAppInstalled()) {
            if (result.jumpType == 0) {
                AppActionHandler.handleInnerAction(activity, Uri.parse(jumpPath))
                return@onRegisterCourseSuccess
            } else {
                ContactAssistantDialog(activity, {}, {
                    AppActionHandler.handleInnerAction(activity, Uri.parse(jumpPath))
                }).show()
                return@onRegisterCourseSuccess
            }
        }
    }
    ToastUtils.showShort("报名成功")
}
