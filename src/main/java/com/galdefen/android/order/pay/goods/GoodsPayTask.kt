/*
 * Base for payment tasks: a subclass starts payment for an order detail, reports the outcome
 * through PayTaskCallback, and releases its work in destroy.
 */
package com.galdefen.android.order.pay.goods

import android.app.Activity
import android.content.Context
import com.galdefen.android.order.GoodsOrderDetail

abstract class GoodsPayTask(
    protected val context: Context,
    protected val callback: PayTaskCallback
) {

    abstract fun startPay(activity: Activity, orderDetail: GoodsOrderDetail)

    abstract fun destroy()

    interface PayTaskCallback {
        fun onSuccess(orderId: String, payType: Int)

        fun onError(message: String)
    }
}
