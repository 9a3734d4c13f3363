package com.galdefen.android.device

import android.app.Application
import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import com.galdefen.android.device.msa.MsaManager
import com.galdefen.android.device.openudid.GaldefenOpenUDIDManager
import timber.log.Timber
import java.io.UnsupportedEncodingException
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * 统一的设备唯一标识提供者
 *
 * 使用方式：
 *   1. 在 Application 的 onCreate 里调用 DeviceUniqueIdProvider.init(this)
 *   2. 使用 DeviceUniqueIdProvider.getXXX 方法 获取一些列列的标识数据
 * */

object DeviceUniqueIdProvider {
    /**
     * Marked volatile so that once init sets it on one thread, other threads see it too. Every
     * getter calls check(hasInit), which throws IllegalStateException until init has run.
     */
    @Volatile
    private var hasInit = false

    /**
     * 建议在 [Application.onCreate] 中调用
     * 注：在调用不同的方法前，记得先调用本方法进行初始化
     */
    fun init(application: Application) {
        // 初始化MSA数据
        MsaManager.init(application)

        // 同步 OpenUDID
        GaldefenOpenUDIDManager.sync(application.applicationContext)

        // Set only after the MSA init and the OpenUDID sync have returned, so a getter passes its
        // check only after both have run.
        hasInit = true
    }

    /**
     * 获取OpenUDID
     * 未完成初始化时返回 null
     */
    val openUdid: String?
        get() {
            check(hasInit) { "请先调用 init 方法进行初始化" }
            // Init does not guarantee the OpenUDID is ready. While the manager reports it is not
            // initialized, null is returned instead of reading it.
            return if (GaldefenOpenUDIDManager.isInitialized()) GaldefenOpenUDIDManager.getOpenUDID() else null
        }

    /**
     * 获取md5加密android id
     */
    fun getMd5EncodeAndroidId(context: Context): String {
        check(hasInit) { "请先调用 init 方法进行初始化" }

        val originalAndroidId = getOriginalAndroidId(context)
        // The raw Android ID becomes a 32-character lowercase hex MD5 digest.
        return md5Encode(originalAndroidId)
    }

    /**
     * 获取原始android id
     */
    fun getOriginalAndroidId(context: Context): String {
        check(hasInit) { "请先调用 init 方法进行初始化" }

        val androidID = Settings.Secure.getString(
            context.contentResolver, Settings.Secure.ANDROID_ID
        )
        return androidID
    }

    /**
     * 获取设备ID (imei)
     * @return String
     */
    fun getDeviceId(context: Context): String {
        check(hasInit) { "请先调用 init 方法进行初始化" }

        // 防止系统抛异常
        try {
            // The inner catch logs a SecurityException, such as one raised when the phone-state
            // permission is missing. The outer catch swallows any other Throwable from the system
            // service. Either way the caller gets an empty string rather than an exception.
            try {
                val imeiId =
                    (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
                        .deviceId
                return imeiId
            } catch (e: SecurityException) {
                Timber.tag("deviceId").e("e:" + e.message)
                return ""
            }
        } catch (ignored: Throwable) {
            return ""
        }
    }

    /**
     * 获取OAID广告标识符
     */
    val oaid: String
        get() {
            check(hasInit) { "请先调用 init 方法进行初始化" }

            return MsaManager.oaid
        }

    /**
     * 获取VAID广告标识符
     */
    val vaid: String?
        get() {
            check(hasInit) { "请先调用 init 方法进行初始化" }

            return MsaManager.vaid
        }

    /**
     * 获取AAID广告标识符
     */
    val aaid: String?
        get() {
            check(hasInit) { "请先调用 init 方法进行初始化" }

            return MsaManager.aaid
        }

    private fun md5Encode(content: String): String {
        val bytes: ByteArray
        try {
            val digest = MessageDigest.getInstance("MD5")
            bytes = digest.digest(content.toByteArray(Charset.forName("UTF-8")))
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException("NoSuchAlgorithmException", e)
        } catch (e: UnsupportedEncodingException) {
            throw RuntimeException("UnsupportedEncodingException", e)
        }

        // The signum of 1 makes the 16 digest bytes read as a positive number, so no minus sign
        // appears.
        val hexString = BigInteger(1, bytes)

        // Pad with leading zeros
        return String.format("%032x", hexString)
    }

    private fun md5Encode16(content: String): String {
        val md5Encoded = md5Encode(content)
        // This keeps hex characters 8 through 23, the middle 16 of the 32, which are digest bytes
        // 4 to 11.
        return md5Encoded.substring(8, 24)
    }
}
