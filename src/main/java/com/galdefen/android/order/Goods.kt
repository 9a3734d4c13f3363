/*
 * Goods item with cover URL, title, original and discount prices.
 */
package com.galdefen.android.order

data class Goods(
    val code: String,
    val coverUrl: String?,
    //折扣价
    val discountPrice: Int,
    val goodsCode: String,
    val title: String,
    //原价
    val price: Int
)
