/*
 * Holds a goods order's details; payMap, price and status can be reassigned, while the other
 * fields cannot.
 */
package com.galdefen.android.order

data class GoodsOrderDetail(
    val address: Address? = null,
    val addressId: Int? = 0,
    val channel: String? = null,
    val code: String? = null,
    val contractCode: String? = null,
    val contractJumpPath: String? = null,
    val delivery: Int = 0,
    val goods: Goods?,
    val goodsCode: String?,
    val ip: String? = null,
    var payMap: PayMap?,
    var price: Int?,
    var status: Int?
) {
    /**
     * True only when delivery is 1; the default 0 gives false.
     */
    fun needInputAddress(): Boolean = delivery == 1
}
