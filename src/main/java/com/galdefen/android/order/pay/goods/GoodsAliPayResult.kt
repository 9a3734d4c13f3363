/*
 * Wraps the map returned by the Alipay payment call, reading three required keys and throwing
 * IllegalStateException during construction if any is missing.
 */
package com.galdefen.android.order.pay.goods

class GoodsAliPayResult(rawResult: Map<String, String>) {
    val resultStatus: String = rawResult["resultStatus"] ?: throw IllegalStateException("resultStatus not found")
    val result: String = rawResult["result"] ?: throw IllegalStateException("result not found")
    val memo: String = rawResult["memo"] ?: throw IllegalStateException("memo not found")

    override fun toString(): String {
        return "resultStatus={$resultStatus};memo={$memo};result={$result}"
    }
}
