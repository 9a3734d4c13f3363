package com.galdefen.business.course

import android.content.Context
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.net.RetrofitProvider

/**
 * Builds the service for the current HostConfigManager host each time it is called.
 */
fun CourseApiService(context: Context) : CourseApiService =
    RetrofitProvider.getInstance(context)
        .getServiceKt(HostConfigManager.getHostConfig().httpHost, CourseApiService::class.java)
