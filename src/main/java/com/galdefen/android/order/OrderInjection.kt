/*
 * Builds the order and goods-order Retrofit services through RetrofitProvider. It uses the
 * application context and the HTTP host that HostConfigManager holds at the time of each call.
 */
package com.galdefen.android.order

import android.content.Context
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.net.RetrofitProvider

internal object OrderInjection {
    /**
     * The provider gets the application context, not the caller's context, so it never holds onto
     * an Activity.
     */
    internal fun getOrderApiService(context: Context): OrderApiService {
        return RetrofitProvider.getInstance(context.applicationContext).
        getServiceKt(HostConfigManager.getHostConfig().httpHost,OrderApiService::class.java)
    }

    internal fun getGoodsOrderApiService(context: Context): GoodsOrderApiService {
        return RetrofitProvider.getInstance(context.applicationContext).
        getServiceKt(HostConfigManager.getHostConfig().httpHost,GoodsOrderApiService::class.java)
    }
}
