/*
 * Base for payment methods: a subclass starts a payment for an order, reports the paid order id
 * and pay type or an error message through PayTaskCallback, and releases its resources in destroy.
 */
package com.galdefen.android.order.pay

import android.app.Activity
import android.content.Context

internal abstract class PayTask(protected val context: Context, protected val callback: PayTaskCallback) {

    /**
     * 发起支付
     */
    abstract fun startPay(activity: Activity, goodsId: String, addressId: Int, orderDetail: OrderDetail)

    /**
     * 销毁
     */
    abstract fun destroy()

    interface PayTaskCallback {

        fun onSuccess(orderId: String, @PayType payType: Int)

        fun onError(errorMsg: String)
    }
}
