/*
 * Serializable message type with no fields; only its class carries meaning.
 */
package com.galdefen.android.order.pay

import java.io.Serializable

class GetAddressMessage: Serializable
