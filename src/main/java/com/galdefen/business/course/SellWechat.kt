/*
 * Holds a nullable wechat id and a nullable codeQr value.
 */
package com.galdefen.business.course

data class SellWechat(
        val wechat: String?,
        var codeQr: String?
)
