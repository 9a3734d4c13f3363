/*
 * Alipay payment arguments returned by the server for one order.
 */
package com.galdefen.android.order

data class GoodsAliPayArgs (
    val orderCode: String,
    val payCode: String,
    val payParam: String
)
