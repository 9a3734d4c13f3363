/*
 * Holds the shared state of the version check. getNewVersion sends the current version name and
 * app name to the update API and delivers the response on the main thread to VersionResultConsumer
 * or VersionErrorConsumer. Those consumers then publish into newAppVersionLiveData and set
 * checkVersionSuccess.
 */
package com.galdefen.android.appupdate.internal

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.AppUtils
import com.galdefen.android.appupdate.AppVersion
import com.galdefen.android.framework.AppConfig
import com.galdefen.android.framework.net.RetrofitProvider
import io.reactivex.android.schedulers.AndroidSchedulers

object AppUpdateUtil {

    /**
     * 检查app是否有版本更新
     */
    fun getNewVersion(context: Application) {
        RetrofitProvider.getInstance(context)
            .getServiceKt(AppConfig.instance.appHost, UpdateApiService::class.java)
            .getNewAppVersion(AppUtils.getAppVersionName(), AppConfig.instance.appname)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(VersionResultConsumer, VersionErrorConsumer)
    }

    internal val newAppVersionLiveData = MutableLiveData<AppVersion?>()

    var checkVersionSuccess: Boolean = false //是否已经检查更新
}
