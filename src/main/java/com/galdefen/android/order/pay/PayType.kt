package com.galdefen.android.order.pay

import androidx.annotation.IntDef
import com.galdefen.android.order.OrderComponent

/** How an order is paid: [OrderComponent.PAY_TYPE_WECHAT] or [OrderComponent.PAY_TYPE_ALIPAY]. */
@IntDef(OrderComponent.PAY_TYPE_WECHAT, OrderComponent.PAY_TYPE_ALIPAY)
@Retention(AnnotationRetention.SOURCE)
annotation class PayType
