/*
 * Serializable bill linking an order to its goods; goodsType defaults to 0.
 */
package com.galdefen.android.order

import java.io.Serializable

data class PayBill(
    val orderId: String,
    val goodsId: String,
    val goodsName: String,
    val goodsPrice: String,
    val goodsType: Int = 0
) : Serializable
