/*
 * Pays for a goods order through Alipay in two steps. It first requests payment arguments from the
 * order API on an io thread, then passes the returned payParam to the Alipay SDK's PayTask on a
 * second io subscription. Results reach the caller on the main thread through the inherited
 * callback, and onSuccess carries the order code and pay type 2. Each step keeps its own
 * Disposable, which is disposed before that step runs again and in destroy.
 */
package com.galdefen.android.order.pay.goods

import android.app.Activity
import android.content.Context
import com.alipay.sdk.app.PayTask
import com.galdefen.android.order.GoodsOrderDetail
import com.galdefen.android.order.GoodsPayParams
import com.galdefen.android.order.OrderInjection
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class GoodsAliPayTask constructor(
    context: Context,
    callback: GoodsPayTask.PayTaskCallback
) : GoodsPayTask(context, callback) {

    private var getPayArgsDisposable: Disposable? = null
    private var aliPayDisposable: Disposable? = null

    override fun startPay(activity: Activity, orderDetail: GoodsOrderDetail) {
        // Cancels an earlier argument request so a repeated startPay leaves only the newest
        // subscriber active.
        getPayArgsDisposable?.dispose()

        // goodsCode!! throws synchronously from startPay when the order has no goods code, while a
        // missing address, ip or code falls back to 0 or an empty string.
        val result = OrderInjection.getGoodsOrderApiService(activity).getAliPayArgs(
            GoodsPayParams(
                orderDetail.addressId ?: 0,
                orderDetail.contractCode,
                orderDetail.goodsCode!!,
                orderDetail.ip ?: "",
                orderDetail.code ?: "",
                orderDetail.payMap
            )
        )
        getPayArgsDisposable = result.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ res ->
                if (!res.isSuccess) {
                    Timber.tag(LOG_TAG).e("获取支付宝支付参数失败,${res.msg}")
                    callback.onError("获取支付宝支付参数失败,${res.msg}")
                } else {
                    Timber.tag(LOG_TAG).i("获取支付宝支付参数成功,发起支付宝支付")
                    // A successful response with null data ends here, and no callback fires.
                    res.data?.let { startAliPay(activity, it.payParam, it.orderCode) }
                }
            }, {
                callback.onError("获取支付宝支付参数失败,网络错误")
                Timber.tag(LOG_TAG).e(it, "获取支付宝支付参数失败")
            })
    }

    private fun startAliPay(activity: Activity, orderContent: String, orderCode: String) {
        aliPayDisposable?.dispose()
        // defer runs the blocking payV2 call only on subscription, so it executes on the io
        // thread; a missing key in its map ends in the error branch.
        aliPayDisposable = Single.defer {
            val payTask = PayTask(activity)
            val payResult = payTask.payV2(orderContent, true)
            val result = GoodsAliPayResult(payResult)
            Single.just(result.resultStatus)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // "9000" is treated as success, "6001" as cancellation, and any other status as
                // failure with the status appended.
                when (it) {
                    "9000" -> callback.onSuccess(orderCode, 2)
                    "6001" -> callback.onError("支付取消")
                    else -> callback.onError("支付失败," + it)
                }
            }, Consumer {
                callback.onError("支付失败")
                Timber.tag(LOG_TAG).e(it, "支付宝支付失败")
            })
    }

    override fun destroy() {
        getPayArgsDisposable?.dispose()
        aliPayDisposable?.dispose()
    }

    companion object {
        private const val LOG_TAG = "订单模块"
    }
}
