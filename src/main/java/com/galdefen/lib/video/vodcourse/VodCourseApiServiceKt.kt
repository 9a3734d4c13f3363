/*
 * Builds the Retrofit VodCourseApiService for the configured HTTP host, and Java callers use it
 * through the class name VodCourseApiServiceKt.
 */
@file:JvmName("VodCourseApiServiceKt")

package com.galdefen.lib.video.vodcourse

import android.content.Context

import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.net.RetrofitProvider

fun VodCourseApiService(context: Context): VodCourseApiService {
    return RetrofitProvider.getInstance(context).getServiceKt(HostConfigManager.hostConfig.getHttpHost(), VodCourseApiService::class.java)
}
