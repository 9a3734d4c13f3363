/*
 * OkHttp interceptor that rebuilds each outgoing request with user, app, device and network
 * headers before passing it down the chain. The public addHeader does the stamping, so it can also
 * fill a builder outside the chain. The two token headers are added only when the user manager
 * reports a login. All other headers are sent on every request.
 */
package com.galdefen.recite.service

import android.content.Context
import com.galdefen.android.framework.ApkChannelReader
import com.galdefen.android.framework.AppConfig
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.user.UserManager
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class HeaderInterceptor(private val userManager: UserManager, private val app: Context) :
    Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val orig = chain.request()
        val builder = orig.newBuilder()
        // The original request is left as it is; only the rebuilt copy proceeds.
        return chain.proceed(addHeader(builder).build())
    }

    /**
     * 添加请求头
     */
    fun addHeader(builder: Request.Builder): Request.Builder {
        if (userManager.isLogin) {
            builder.addHeader("token", userManager.getUser().sign)
            builder.addHeader("tokenid",userManager.getUser().id.toString() )
        }
        // Battery, network type, IP and device id are queried here on every request and are not
        // cached by this class.
        val androidUtil = AndroidUtil(app)
        //安卓device标识
        builder.addHeader("terminal", "android")
        //app 应用标识
        builder.addHeader("appname", AppConfig.getInstance().appname)
        //手机型号标识
        builder.addHeader("mobile", AndroidUtil.getMobile())
        //app版本号
        builder.addHeader("version", "2.3.8")
        //电量
        builder.addHeader("power", "" + androidUtil.getBattery())
        // A null device id becomes an empty string so the header is still added. The same id is
        // sent again as X-Device-Id.
        builder.addHeader("phoneIMEI", androidUtil.getMobileDeviceId() ?: "")
        // 添加渠道
        builder.addHeader("channel", ApkChannelReader.getChannel(app))
        //系统
        builder.addHeader("system", AndroidUtil.getSystemVersion())
        //分辨率
        builder.addHeader("resolution", androidUtil.getResolution())
        //网络类型
        builder.addHeader("netStatus", androidUtil.getConnectedType() ?: "")
        builder.addHeader("ip", androidUtil.getIpAddress() ?: "")
        builder.addHeader("X-App-Type", AppConfig.getInstance().appType)
        builder.addHeader("X-Client-Id", "3")
        // The client secret is read from the host config on each request rather than stored in
        // this class.
        builder.addHeader("X-Client-Secret", HostConfigManager.getHostConfig().clientSecret)
        builder.addHeader("Accept", "application/json")
        builder.addHeader("X-Device-Id", androidUtil.getMobileDeviceId() ?: "")

        return builder
    }
}
