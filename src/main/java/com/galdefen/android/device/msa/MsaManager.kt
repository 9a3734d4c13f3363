/*
 * Fetches the device's oaid, vaid and aaid through MdidSdkHelper and keeps them in this singleton.
 * init must run first: it calls JLibrary.InitEntry and then starts the lookup. The lookup's
 * callback fills the three ids only when the device reports support and a supplier is given;
 * otherwise they keep their empty defaults. The code that InitSdk returns is only logged.
 */
package com.galdefen.android.device.msa

import android.app.Application
import android.content.Context
import com.bun.miitmdid.core.JLibrary
import com.bun.miitmdid.core.MdidSdkHelper
import timber.log.Timber

object MsaManager {
    private const val LOG_TAG = "MsaManager"

    private var supported = false
    @Volatile
    internal var oaid: String = ""
    @Volatile
    internal var vaid: String = ""
    @Volatile
    internal var aaid: String = ""


    fun init(application: Application) {
        //初始化
        JLibrary.InitEntry(application)
        getDeviceId(application.applicationContext)
    }

    private fun getDeviceId(context: Context) {
        val resultCode = MdidSdkHelper.InitSdk(
            context, true
        ) { supported, supplier ->
            this.supported = supported
            if (supplier != null && supported) {
                oaid = supplier.oaid
                vaid = supplier.vaid
                aaid = supplier.aaid

                Timber.tag(LOG_TAG).i(" 获取成功:\noaid:" + oaid + ", \nvaid:" + vaid + ", \naaid:" + aaid + " .")
            } else {
                Timber.tag(LOG_TAG).e("设备不支持oaid," + "supplier:" + supplier + ","+ "support:" + this.supported)
            }
        }
        // Result codes returned by MdidSdkHelper.InitSdk
        when (resultCode) {
            1008611 -> Timber.tag(LOG_TAG).e("获取oaid"+ "， " + "不支持的设备厂商.")
            1008612 -> Timber.tag(LOG_TAG).e("获取oaid"+ "， " + "不支持的设备.")
            1008613 -> Timber.tag(LOG_TAG).e("获取oaid"+ "， " + "加载配置文件出错.")
            // Unlike the other nonzero codes, 1008614 is logged at info level rather than as an
            // error.
            1008614 -> Timber.tag(LOG_TAG).i("获取oaid"+ "， " + "回调在工作线程.")
            1008615 -> Timber.tag(LOG_TAG).e("获取oaid"+ "， " + "反射调用出错.")
            0 -> Timber.tag(LOG_TAG).i("获取oaid"+ "，" + "调用成功.")
            else -> Timber.tag(LOG_TAG).e("获取oaid，结果未知,code=$resultCode")
        }
    }
}
