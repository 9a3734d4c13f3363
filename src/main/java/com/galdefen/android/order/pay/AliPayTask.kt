/*
 * Runs an Alipay payment in two stages. First it requests the payment arguments from the order API
 * on an IO thread. Then it hands the returned order string to the Alipay SDK's blocking payV2
 * call, also off the main thread. Both outcomes reach the callback on the main thread. Each stage
 * keeps its own disposable: a repeat call disposes the previous one first, and destroy cancels
 * both.
 */
package com.galdefen.android.order.pay

import android.app.Activity
import android.content.Context
import com.galdefen.android.framework.user.getUserManager
import com.galdefen.android.order.OrderApiService
import com.galdefen.android.order.OrderInjection
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.Callable

internal class AliPayTask(context: Context, callback: PayTask.PayTaskCallback) : PayTask(context, callback) {

    companion object {
        private const val LOG_TAG = "订单模块"
    }

    /**
     * Each field holds only the latest subscription of its stage, so an older request that is
     * still running cannot reach the callback after a new one starts.
     */
    private var getPayArgsDisposable: Disposable? = null
    private var aliPayDisposable: Disposable? = null

    override fun startPay(activity: Activity, goodsId: String, addressId: Int, orderDetail: OrderDetail) {
        getPayArgsDisposable?.dispose()
        val apiService = OrderInjection.getOrderApiService(activity)
        getPayArgsDisposable = apiService.getAliPayArgs(OrderApiService.AliPayParams(
                productName = orderDetail.courseName,
                courseid = goodsId,
                userId = activity.getUserManager().getUserId(),
                total_amount = orderDetail.actualPrice,
                address = addressId
        ))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // A response that fails isSuccess stops here, so startAliPay never runs and the
                // server message is appended to the error text.
                if (!it.isSuccess) {
                    Timber.tag(LOG_TAG).e("获取支付宝支付参数失败," + it.msg)
                    callback.onError("获取支付宝支付参数失败," + it.msg)
                    return@Consumer
                }

                Timber.tag(LOG_TAG).i("获取支付宝支付参数成功,发起支付宝支付")
                // Relies on data being present whenever isSuccess is true; the order id from this
                // response is the one later reported on success.
                val aliparam = it.data!!.aliparam
                this@AliPayTask.startAliPay(activity, aliparam.orderstr, aliparam.orderid)
            }, Consumer {
                callback.onError("获取支付宝支付参数失败,网络错误")
                Timber.tag(LOG_TAG).e(it, "获取支付宝支付参数失败")
            })
    }

    private fun startAliPay(activity: Activity, orderContent: String, orderId: String) {
        aliPayDisposable?.dispose()
        // defer delays the blocking payV2 call until subscription, so subscribeOn(io) keeps it off
        // the main thread; only resultStatus from the parsed result is passed downstream.
        aliPayDisposable = Single.defer(Callable<SingleSource<out String>> {
            val aliPayTask = com.alipay.sdk.app.PayTask(activity)
            val result = aliPayTask.payV2(orderContent,true)
            val aliPayResult = AliPayResult(result)
            return@Callable Single.just(aliPayResult.resultStatus)
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // Alipay result status: "9000" paid, "6001" cancelled by the user
                when (it) {
                    "9000" -> callback.onSuccess(orderId, 2)
                    "6001" -> callback.onError("支付取消")
                    else -> {
                        // Any other status is echoed, for example a status of 4000 gives
                        // "支付失败,4000".
                        callback.onError("支付失败," + it)
                    }
                }
            }, Consumer {
                // Reached when payV2 or the result parsing throws, not for a returned failure
                // status.
                callback.onError("支付失败")
                Timber.tag(LOG_TAG).e(it, "支付宝支付失败")
            })
    }

    /**
     * Disposing both stages means no callback fires after the owner is torn down, whichever stage
     * is in progress.
     */
    override fun destroy() {
        getPayArgsDisposable?.dispose()
        aliPayDisposable?.dispose()
    }
}
