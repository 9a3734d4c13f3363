package com.galdefen.android.browser

import android.net.Uri
import com.galdefen.android.framework.HostConfigManager
import java.util.Locale

internal fun isAppDomain(url: String): Boolean {
    val host = Uri.parse(url).host
    if (host == Uri.parse(HostConfigManager.getHostConfig().httpHost).host) {
        return true
    }
    if (host == Uri.parse(HostConfigManager.getHostConfig().positionUrl).host) {
        return true
    }
    if (host == Uri.parse(HostConfigManager.getHostConfig().wordHost).host) {
        return true
    }
    if (host == Uri.parse(HostConfigManager.getHostConfig().recordUrl).host) {
        return true
    }
    return host?.lowercase(Locale.getDefault())?.contains("todo") == true
}
