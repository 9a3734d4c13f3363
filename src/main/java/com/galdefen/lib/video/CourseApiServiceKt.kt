/*
 * Builds a CourseApiService through RetrofitProvider, reading the httpHost from HostConfigManager
 * each time it is called and using it as the base URL.
 */
package com.galdefen.lib.video

import android.content.Context

import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.net.RetrofitProvider

fun CourseApiService(context: Context): CourseApiService {
    return RetrofitProvider.getInstance(context).getServiceKt(
        HostConfigManager.getHostConfig().httpHost,
        CourseApiService::class.java
    )
}
