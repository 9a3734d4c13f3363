/*
 * Values for a pay request, in which addressId, goodsCode, ip and orderCode cannot be null.
 */
package com.galdefen.android.order

data class GoodsPayParams(
    val addressId: Int,
    val contractCode: String?,
    val goodsCode: String,
    val ip: String,
    val orderCode: String,
    val payMap: PayMap?
)
