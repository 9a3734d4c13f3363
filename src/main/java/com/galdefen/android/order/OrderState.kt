/*
 * Serializable payment result for one order; only payStatus 1 counts as paid.
 */
package com.galdefen.android.order

import java.io.Serializable

data class OrderState(
    val courseId: String,
    val orderNo: String,
    val payStatus: Int,
    val jumpPath: String?
) : Serializable {
    //1-已支付
    fun paySuccess(): Boolean = payStatus == 1
}
