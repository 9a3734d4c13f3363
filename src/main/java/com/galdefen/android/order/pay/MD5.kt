package com.galdefen.android.order.pay

import java.security.MessageDigest

object MD5 {
    /** The MD5 digest of [buffer] as 32 lower-case hex digits. */
    @JvmStatic
    fun getMessageDigest(buffer: ByteArray): String =
        MessageDigest.getInstance("MD5").digest(buffer).joinToString("") { "%02x".format(it) }
}
