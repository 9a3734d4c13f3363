/*
 * Opens the in-app web page for a link's url parameter. If the url is on one of the app's own
 * hosts, the user's id, channel, phone and name are appended as query parameters; any other url is
 * passed unchanged. All other parameters are copied into the same Bundle, and ARouter opens the
 * web activity with it in a new task.
 */
package com.galdefen.recite.service.router

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.user.UserManager
import com.galdefen.android.framework.ApkChannelReader
import java.util.HashMap

/**
 * 打开H5页面，URL path: /web<br/>
 * url： 目标页面
 * ```
 *  path = todoenword://app/web?url=URL
 * ```
 */
class WebPageAction(
    override var args: Map<String, String> = HashMap()
) : ProtocolAction {

    override fun action(context: Context) {
        val user = UserManager.getInstance(context).getUser()
        val bundle = Bundle()
        var finalUrl = ""
        for ((key, value) in args) {
            if (key == "url") {
                if (isAppDomain(value!!)) {
                    finalUrl = value + (if (value.contains("?")) "&" else "?") + "userId=" + user.id +
                        "&channel=" + Uri.encode(ApkChannelReader.getChannel(context)) +
                        "&telPhone=" + Uri.encode(user.phone) + "&name=" + Uri.encode(user.username)
                } else {
                    finalUrl = value
                }
                bundle.putString(key, finalUrl)
            } else {
                bundle.putString(key, value)
            }
        }
        // Without a url parameter, or with an empty one, no page is opened.
        if (finalUrl.isEmpty()) {
            return
        }
        // FLAG_ACTIVITY_NEW_TASK is needed because no activity is passed to navigation, so the
        // start does not come from an activity context.
        ARouter.getInstance()
            .build(PathProvider.PATH_WEB_ACTIVITY)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .with(bundle)
            .navigation()
    }


    /**
     * Returns true when the url's host equals the host of any of the four configured addresses. A
     * url with no host matches only if one of those addresses also parses without a host.
     */
    private fun isAppDomain(url: String): Boolean {
        val uri = Uri.parse(url)
        val host = uri.host
        var isAppHost = false
        if (host == Uri.parse(HostConfigManager.hostConfig.httpHost).host) {
            isAppHost = true
        } else if (host == Uri.parse(HostConfigManager.hostConfig.positionUrl).host) {
            isAppHost = true
        } else if (host == Uri.parse(HostConfigManager.hostConfig.wordHost).host) {
            isAppHost = true
        } else if (host == Uri.parse(HostConfigManager.hostConfig.recordUrl).host) {
            isAppHost = true
        }
        return isAppHost
    }



}
