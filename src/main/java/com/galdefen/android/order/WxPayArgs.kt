/*
 * Groups an order code with its pay code, prepay id, sign and nonce string as one value.
 */
package com.galdefen.android.order

data class WxPayArgs(
    val orderCode:String,
    val payCode: String,
    val prepayId: String,
    val sign: String,
    val noncestr: String
)
