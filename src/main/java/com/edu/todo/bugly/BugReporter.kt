/*
 * Sets up Bugly crash reporting. initBugReporter registers the app with a user strategy that is
 * built once and cached, then keeps the reported user id in step with the login state. When a
 * crash is handled, the strategy's callback adds the current username as a custom key and sends an
 * "AppCrash" statistics event naming the top activity.
 */
package com.edu.todo.bugly

import android.content.Context
import com.edu.todo.ielts.service.statistics.DataStatistics
import com.google.gson.JsonObject
import com.tencent.bugly.crashreport.CrashReport
import com.galdefen.android.framework.user.UserManager
import com.galdefen.android.framework.util.AppActivityManager

/**
 * 使用腾讯bugly收集错误报告
 */
object BugReporter {

    /**
     * Stays null until getStrategy first runs; after that the same instance is reused.
     */
    private var strategy: CrashReport.UserStrategy? = null

    /**
     * Builds the strategy only on the first call. Later calls ignore their context and return the
     * cached instance, so the callback keeps the first caller's context.
     */
    private fun getStrategy(context: Context): CrashReport.UserStrategy {
        if (strategy == null) {
            strategy = CrashReport.UserStrategy(context).apply {
                setCrashHandleCallback(object : CrashReport.CrashHandleCallback() {
                    /**
                     * @param crashType  引发的异常类型，具体参考crashreport.CrashHandler类 int.
                     * @param errorType   crash类型，如Java、Native、H5等.
                     * @param errorMessage  电池电量、rom、内存、栈、进程、线程、logcat等信息.
                     * @param errorStack 当crashType为JAVA_CATCH 、JAVA_UNCAUGHT、H5_CRASH有效.
                     * @return LinkedHashMap<String, String> 返回需要增加的自定义键值对，该信息也会展示返回到bugly后台
                     */
                    override fun onCrashHandleStart(
                        crashType: Int,
                        errorType: String,
                        errorMessage: String,
                        errorStack: String
                    ): MutableMap<String, String> {
                        // The SDK adds the returned map to the crash report as extra key-value
                        // pairs. Here it holds only the username under "nickname".
                        val customMessages = mutableMapOf(
                            "nickname" to UserManager.getInstance(context).user.username,
                        )
                        DataStatistics.getInstance().track("AppCrash", JsonObject().apply {
                            val topActivity = AppActivityManager.getInstance().topActivity
                            // Falls back to "UNKNOWN" when no activity is on top, for example a
                            // crash before any activity has started.
                            val topActivityName = topActivity?.localClassName ?: "UNKNOWN"
                            addProperty("crashPage", topActivityName)
                        })
                        return customMessages
                    }

                })
            }

        }
        return strategy!!
    }

    fun initBugReporter(context: Context, isDebug: Boolean) {

        CrashReport.initCrashReport(
            context.applicationContext,
            "YOUR_BUGLY_APP_ID",
            isDebug,
            getStrategy(context)
        )

        // observeForever has no lifecycle owner, so the observer is never removed, and each call
        // to initBugReporter adds another one. The pair's second element supplies the user id.
        UserManager.getInstance(context).getLoginStateLiveData().observeForever {
            CrashReport.setUserId(it.second.id.toString())
        }
    }

}
