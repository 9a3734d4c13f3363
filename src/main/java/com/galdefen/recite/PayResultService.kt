/*
 * Routes a successful payment to a result screen through ARouter and passes the PayResultEntity as
 * the parcelable extra "result". init does nothing.
 */
package com.galdefen.recite

import android.content.Context

import com.alibaba.android.arouter.launcher.ARouter
import com.galdefen.android.order.pay.result.PayResultEntity
import com.galdefen.android.order.pay.result.GaldefenPayResultService

class PayResultService : GaldefenPayResultService {
    override fun init(context: Context?) {
    }

    override fun onSuccess(payResult: PayResultEntity) {
        // An orderType of 0 opens the course page, and every other value, such as 1, opens the
        // product page.
        if (payResult.orderType == 0) {
            ARouter.getInstance().build("/course/paySuccess")
                .withParcelable("result", payResult)
                .navigation()
        } else {
            ARouter.getInstance().build("/pay/result/product")
                .withParcelable("result", payResult)
                .navigation()
        }
    }
}
