package com.galdefen.recite.service

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.Build
import android.telephony.TelephonyManager
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * Facts about the device that go with every request (see [HeaderInterceptor]).
 */
class AndroidUtil(private val context: Context) {

    /** The battery level in percent. */
    fun getBattery(): Int =
        (context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager)
            ?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: 0

    /** The IMEI, or null where the system does not give it. */
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getMobileDeviceId(): String? = try {
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.deviceId
    } catch (e: SecurityException) {
        null
    }

    fun getResolution(): String =
        context.resources.displayMetrics.let { "${it.widthPixels}x${it.heightPixels}" }

    /** "WIFI", "MOBILE" and so on; null without a network. */
    @Suppress("DEPRECATION")
    fun getConnectedType(): String? =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo
            ?.takeIf { it.isConnected }?.typeName

    /** The first IPv4 address that is not the loopback one. */
    fun getIpAddress(): String? = try {
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { !it.isLoopbackAddress && it is Inet4Address }?.hostAddress
    } catch (e: Exception) {
        null
    }

    companion object {
        /** The device model. */
        @JvmStatic
        fun getMobile(): String = Build.MODEL

        @JvmStatic
        fun getSystemVersion(): String = Build.VERSION.RELEASE
    }
}
