/*
 * Debug-only hook interface obtained through ComponentLoader. getInstance may return null, so
 * callers must null-check before calling onApplicationCreated or configOkHttp.
 */
package com.galdefen.android.framework

import android.app.Application
import com.galdefen.android.framework.Component
import com.galdefen.android.framework.ComponentLoader
import okhttp3.OkHttpClient

interface DebugComponent : Component {

    companion object {
        fun getInstance(): DebugComponent? =
            ComponentLoader.getInstance().getNullable(DebugComponent::class.java)
    }

    fun onApplicationCreated(app: Application)

    /**
     * 配置OkHttpBuilder
     */
    fun configOkHttp(builder: OkHttpClient.Builder)

}
