/*
 * Carries an order's result; being Serializable, it can be serialized whole.
 */
package com.galdefen.android.order

import java.io.Serializable

data class GoodsOrderState(
    val orderCode: String?,
    val status: Int,
    val jumpPath: String?
) : Serializable {
    /**
     * Only status 4 counts as paid.
     */
    fun paySuccess(): Boolean = status == 4
}
