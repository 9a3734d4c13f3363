package com.galdefen.android.browser

import android.content.Context
import android.os.BatteryManager
import android.os.Build
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.Utils
import com.galdefen.android.framework.ApkChannelReader

/**
 * Device facts that app pages get as cookies (see [WebViewSetting.configCookies]).
 */
internal object CookieParamProvider {

    /** Battery level in percent. */
    val battery: Int
        get() = (Utils.getApp().getSystemService(Context.BATTERY_SERVICE) as BatteryManager)
            .getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)

    val mobileDeviceId: String
        get() = DeviceUtils.getAndroidID()

    val channel: String
        get() = ApkChannelReader.getChannel(Utils.getApp())

    val systemVersion: String
        get() = Build.VERSION.RELEASE

    val connectedType: String
        get() = NetworkUtils.getNetworkType().name

    val ipAddress: String
        get() = NetworkUtils.getIPAddress(true)
}
