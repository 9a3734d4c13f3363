/*
 * Supplies the HTTP host, read from HostConfigManager on every call, and fixed app type and name
 * strings. init keeps nothing.
 */
package com.galdefen.recite

import android.content.Context

import com.galdefen.android.framework.AppConfig
import com.galdefen.android.framework.HostConfigManager

/**
 * 公共配置，地址，type等等
 */
class AppConfigImpl : AppConfig {
    override fun init(context: Context) {}
    override fun getAppHost(): String {
       return HostConfigManager.getHostConfig().httpHost
    }

    override fun getAppType(): String {
        return "word"
    }

    override fun getAppname(): String {
        return "galdefen_word"
    }
}
