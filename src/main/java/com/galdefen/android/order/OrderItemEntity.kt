/*
 * Mutable record of one order's fields; every property has a default, so it can be built without
 * arguments and filled later, with prices held as strings.
 */
package com.galdefen.android.order

data class OrderItemEntity(
    var orderno: String? = null,
    var originalPrice: String? = null,
    var orderPrice: String? = null,
    var payState: Int = 0,
    var ordertime: String? = null,
    var goodsName: String? = null,
    var courseId: Int = 0,
    var orderType: Int = 0,
    var countDown: Long = 0,
    var payPrice: String? = null,
    var goodsCode: String? = null,
    var contractJumpPath: String? = null
)
