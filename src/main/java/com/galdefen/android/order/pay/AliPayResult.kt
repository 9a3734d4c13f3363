package com.galdefen.android.order.pay

import com.galdefen.android.order.pay.goods.GoodsAliPayResult

/** Alipay's payV2 answer (resultStatus, result, memo): the same reading as the goods orders'. */
typealias AliPayResult = GoodsAliPayResult
