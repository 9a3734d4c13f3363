/*
 * Turns the version response into the LiveData value. Only a returned version whose option is not
 * 0 is published; every other outcome publishes null.
 */
package com.galdefen.android.appupdate.internal

import com.galdefen.android.appupdate.AppVersion
import com.galdefen.android.framework.net.HttpResult
import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * 检查app升级的结果处理
 */
internal object VersionResultConsumer : Consumer<HttpResult<AppVersion?>> {
    override fun accept(result: HttpResult<AppVersion?>) {
        val data = result.data
        if (data != null) {
            // Any response that carries data counts as a successful check, even one reporting no
            // update, and this stops the retries in onResume.
            AppUpdateUtil.checkVersionSuccess = true
            // option 0 means no update is available
            if (data.option == 0) {
                Timber.tag(LOG_TAG).i("没有新版本")
                AppUpdateUtil.newAppVersionLiveData.value = null
            } else {
                Timber.tag(LOG_TAG).i("有新版本,$data")
                AppUpdateUtil.newAppVersionLiveData.value = data
            }
        } else {
            Timber.tag(LOG_TAG).e("检查app版本失败,message:${result.msg}")
            AppUpdateUtil.newAppVersionLiveData.value = null
        }
    }
}
