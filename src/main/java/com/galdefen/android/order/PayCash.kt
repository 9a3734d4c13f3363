/*
 * Immutable cash payment record; unlike the order prices, amount is an Int.
 */
package com.galdefen.android.order

data class PayCash(
    val amount: Int,
    val code: String,
    val payType: Int,
    val promoteCode: String,
    val resourceCode: String,
    val status: Int,
    val unit: String,
    val userId: Int
)
