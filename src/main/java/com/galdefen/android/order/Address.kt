/*
 * Mutable address record: addressId must be given, userId defaults to 0, and every other field
 * defaults to null.
 */
package com.galdefen.android.order

data class Address (
    var addressId: Int,
    var area: String? = null,
    var city: String? = null,
    var code: String? = null,
    var createTime: String? = null,
    var detailed: String? = null,
    var name: String? = null,
    var orderCode: String? = null,
    var phone: String? = null,
    var prefecture: String? = null,
    var province: String? = null,
    var userId: Int? = 0
)
