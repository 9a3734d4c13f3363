/*
 * Wraps exactly one PayCash in a property named cash.
 */
package com.galdefen.android.order

data class PayMap(
    val cash: PayCash
)
