/*
 * Reads the APK's distribution channel through Walle once, keeps it in memory, and checks whether
 * it is the Google Play channel.
 */
package com.galdefen.android.framework

import android.content.Context
import com.meituan.android.walle.WalleChannelReader

object ApkChannelReader {
    private var channel: String? = null

    fun getChannel(context: Context): String {
        // A null read is not kept, so each later call asks Walle again and returns "UNKNOWN" until
        // a channel is found.
        return channel ?: getApkChannel(context).also { channel = it } ?: "UNKNOWN"
    }

    /**
     * 获取应用的渠道。
     */
    private fun getApkChannel(context: Context): String? {
        return WalleChannelReader.getChannel(context)
    }

    // 是否谷歌分发
    fun isGooglePlay(context: Context) = getChannel(context).equals("GooglePlay", true)

}
