/*
 * Public entry point for app updates that forwards to the internal AppUpdateUtil and
 * AppUpdateFragmentService and exposes one shared LiveData holding the newest version.
 */
package com.galdefen.android.appupdate

import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import com.galdefen.android.appupdate.internal.AppUpdateFragmentService
import com.galdefen.android.appupdate.internal.AppUpdateUtil

object AppUpdateComponent {
    fun getNewAppVersionLiveData(): LiveData<AppVersion?> {
        return AppUpdateUtil.newAppVersionLiveData
    }

    fun init(fragmentManager: FragmentManager) {
        AppUpdateFragmentService.init(fragmentManager)
    }

    fun showUpdateDialog(context: Context, appVersion: AppVersion) {
        // The context is unused here, and setValue must run on the main thread before it notifies
        // observers of the LiveData.
        AppUpdateUtil.newAppVersionLiveData.setValue(appVersion)
    }

    fun refresh(context: Application) {
        AppUpdateUtil.getNewVersion(context)
    }
}
