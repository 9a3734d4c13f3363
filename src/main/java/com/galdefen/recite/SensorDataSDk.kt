/*
 * Sets up the Sensors Analytics SDK and routes the app's own statistics interface to it. init
 * builds the server URL from the host config plus a debug or release path, turns on automatic
 * start, end and screen-view events, and registers app_name as a super property. It then keeps the
 * SDK's user identity in step with the login LiveData and installs a DataStatistics subclass as
 * the shared instance, converting Gson properties with toJSONObject. Last, it records an install
 * event with the APK channel. isDebugMode picks both the debug project and the SDK log switch.
 */
package com.galdefen.recite

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import com.edu.todo.ielts.service.statistics.DataStatistics
import com.google.gson.JsonObject
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsAnalyticsAutoTrackEventType
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.galdefen.android.framework.ApkChannelReader
import com.galdefen.android.framework.AppConfig
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.user.getLoginStateLiveData
import com.galdefen.android.framework.util.AppExecutors
import org.json.JSONObject
import timber.log.Timber

object SensorDataSDk {
    // Relative to the analytics host, which is the app's own server host (HostConfigManager).
    private const val SA_SERVER_URL_RELEASE = "sa?project=production&token=YOUR_SA_TOKEN"
    private const val SA_SERVER_URL_DEBUG = "sa?project=default&token=YOUR_SA_TOKEN"

    @JvmStatic
    fun init(context: Application) {
        // observeForever further down has to be called on the main thread, so the thread is
        // checked first.
        AppExecutors.checkMainThread()
        // A failure during SDK setup is only printed; init still goes on to the login observer,
        // the DataStatistics instance and the install event.
        try {
            // The path is joined to httpHost as is, so any separator between host and path has to
            // come from httpHost itself.
            val options = SAConfigOptions(HostConfigManager.getHostConfig().httpHost +
                if (isDebugMode(context)) SA_SERVER_URL_DEBUG else SA_SERVER_URL_RELEASE
            )
            // The event types are bit flags, so or-ing them enables all three automatic events
            // together.
            options.setAutoTrackEventType(
                SensorsAnalyticsAutoTrackEventType.APP_START or SensorsAnalyticsAutoTrackEventType.APP_END or SensorsAnalyticsAutoTrackEventType.APP_VIEW_SCREEN
            )
            options.enableLog(isDebugMode(context))
            // The SDK is started here, before any of the sharedInstance calls that follow.
            SensorsDataAPI.startWithConfigOptions(context, options)
            //注册公共属性
            val superProperties = JSONObject()
            // A super property is sent with every later event, so each event carries the app name.
            superProperties.put("app_name", AppConfig.instance.appname)
            SensorsDataAPI.sharedInstance().registerSuperProperties(superProperties)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // With no lifecycle owner this observer stays registered. A null pair is skipped, true
        // logs the SDK in with the user id as a string, and false logs it out.
        getLoginStateLiveData(context).observeForever { pair ->
            pair?.let {
                val login = pair.first
                if (login) {
                    val user = pair.second
                    SensorsDataAPI.sharedInstance().login(user.id.toString())
                } else {
                    SensorsDataAPI.sharedInstance().logout()
                }
            }
        }
        // Each override wraps its SDK call in try/catch and logs to Timber, so a tracking failure
        // never reaches the caller. Null properties are passed on as null.
        DataStatistics.instance = object : DataStatistics() {
            override fun getAnonymousId(): String {
                return SensorsDataAPI.sharedInstance().anonymousId
            }

            override fun track(eventName: String, properties: JsonObject?) {
                try {
                    SensorsDataAPI.sharedInstance().track(eventName, properties?.toJSONObject())
                } catch (e: Exception) {
                    Timber.tag("SensorDataSdk").e(e)
                }
            }

            override fun trackViewScreen(properties: JsonObject?) {
                try {
                    // Only the properties are given; the first argument is null.
                    SensorsDataAPI.sharedInstance().trackViewScreen(null, properties?.toJSONObject())
                } catch (e: Exception) {
                    Timber.tag("SensorDataSdk").e(e)
                }
            }

            override fun trackStart(eventName: String) {
                try {
                    // The timer calls are keyed by eventName, so start, pause, resume and end for
                    // one measurement must use the same name.
                    SensorsDataAPI.sharedInstance().trackTimerStart(eventName)
                } catch (e: Exception) {
                    Timber.tag("SensorDataSdk").e(e)
                }
            }

            /**
             * @param eventName     事件名称
             */
            override fun trackEnd(eventName: String, properties: JsonObject?) {
                try {
                    SensorsDataAPI.sharedInstance().trackTimerEnd(eventName, properties?.toJSONObject())
                } catch (e: Exception) {
                    Timber.tag("SensorDataSdk").e(e)
                }
            }

            override fun trackPause(eventName: String) {
                try {
                    SensorsDataAPI.sharedInstance().trackTimerPause(eventName)
                } catch (e: Exception) {
                    Timber.tag("SensorDataSdk").e(e)
                }
            }

            override fun trackResume(eventName: String) {
                try {
                    SensorsDataAPI.sharedInstance().trackTimerResume(eventName)
                } catch (e: Exception) {
                    Timber.tag("SensorDataSdk").e(e)
                }
            }
        }

        try {
            // The install event carries the channel read from the APK under the DownloadChannel
            // key.
            SensorsDataAPI.sharedInstance().trackInstallation(
                "AppInstall",
                JSONObject().apply {
                    put(
                        "DownloadChannel",
                        ApkChannelReader.getChannel(context)
                    )
                })
        } catch (e: Exception) {
            Timber.tag("SensorDataSdk").e(e)
        }

    }

    @JvmStatic
    fun isDebugMode(context: Context): Boolean {
        return (try {
            // The infix and binds tighter than !=, so this reads as (flags and FLAG_DEBUGGABLE) !=
            // 0; for example, flags 0x3 masked with 0x2 gives 0x2, which is true.
            context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        } catch (e: Exception) {
            e.printStackTrace()
            false
        })
    }


    /**
     * Returns the application label through the package manager, or an empty string if loading it
     * throws.
     */
    @JvmStatic
    fun getAppName(context: Context): CharSequence {
        return try {
            val packageInfo = context.applicationInfo
            val packageManager = context.packageManager
            packageInfo.loadLabel(packageManager)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
