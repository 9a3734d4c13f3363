/*
 * Builds the playback API client from the shared Retrofit provider, pointed at the configured HTTP
 * host.
 */
package com.galdefen.lib.video.playback

import android.content.Context
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.net.RetrofitProvider

fun PlayBackApiService(context: Context): PlayBackApiService {
    return RetrofitProvider.getInstance(context)
        .getServiceKt(HostConfigManager.getHostConfig().getHttpHost(), PlayBackApiService::class.java)
}
