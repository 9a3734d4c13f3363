/*
 * Serializable order data for payment: actualPrice and courseName are required, other fields
 * default to null or 0.
 */
package com.galdefen.android.order.pay

import java.io.Serializable

data class OrderDetail (
    val actualPrice: String,
    var addressDetail: String? = null,
    var addressid: Int = 0,
    val courseName: String,
    var discountPrice: String? = null,
    var name: String? = null,
    var phone: String? = null,
    var price: String? = null,
    var province: String? = null,
    var contractCode: String? = null,
    var contractVersion: String? = null,
    var contractJumpPath: String? = null,
): Serializable {

    /**
     * True for every addressid except 1, so the default 0 reports that input is needed.
     */
    fun needInputAddress(): Boolean {
        return addressid != 1
    }

}
