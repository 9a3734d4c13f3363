/*
 * Runs a WeChat goods payment in two stages. It checks that WeChat is installed, fetches pay
 * arguments for the order from the order API on an IO thread, then on the main thread builds a
 * PayReq and hands it to the WeChat SDK. The outcome arrives later as a local broadcast caught by
 * an inner receiver, which reports to the shared callback. destroy releases the pending request
 * and the receiver.
 */
package com.galdefen.android.order.pay.goods

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.tencent.mm.opensdk.modelpay.PayReq
import com.galdefen.android.order.GoodsOrderDetail
import com.galdefen.android.order.GoodsPayParams
import com.galdefen.android.order.OrderInjection
import com.galdefen.android.order.WxPayArgs
import com.galdefen.android.wechatwrapper.WxHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class GoodsWeChatPayTask(context: Context, callback: GoodsPayTask.PayTaskCallback) : GoodsPayTask(context, callback) {

    /**
     * Receiver for the current payment; replaced on each startWechatPay call and unregistered in
     * destroy.
     */
    private var payResultReceiver: PayResultReceiver? = null
    /**
     * Pending pay-argument request; disposed before a new one starts, so only the latest response
     * reaches startWechatPay.
     */
    private var getWechatPayArgsDisposable: Disposable? = null

    /**
     * Fails at once through callback.onError when WeChat is missing; otherwise the result comes
     * asynchronously, either as a request error or later through PayResultReceiver.
     */
    override fun startPay(activity: Activity, orderDetail: GoodsOrderDetail) {
        if (!WxHelper.isWeChatAppInstalled()) {
            callback.onError("请先安装微信客户端")
            Timber.tag(LOG_TAG).i("微信支付失败，未安装微信")
            return
        }
        getWechatPayArgsDisposable?.dispose()
        getWechatPayArgsDisposable = OrderInjection.getGoodsOrderApiService(activity)
            .getWxPayArgs(
                GoodsPayParams(
                    addressId = orderDetail.addressId ?: 0,
                    contractCode = orderDetail.contractCode,
                    goodsCode = orderDetail.goodsCode!!,
                    ip = orderDetail.ip ?: "10.17.136.13",
                    orderCode = orderDetail.code ?: "",
                    payMap = orderDetail.payMap
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A response that arrives but reports failure is passed on with the server's
                // message; transport errors go to the second lambda with a fixed network message.
                if (!it.isSuccess) {
                    Timber.tag(LOG_TAG).e("获取微信支付参数失败,${it.msg}")
                    callback.onError("获取微信支付参数失败," + it.msg)
                } else {
                    Timber.tag(LOG_TAG).i("获取微信支付参数成功,发起微信支付")
                    startWechatPay(activity, it.data!!)
                }
            }, {
                callback.onError("获取微信支付参数失败,网络错误")
                Timber.tag(LOG_TAG).e(it, "获取微信支付参数失败")
            })
    }


    /**
     * Builds the request from the app's WeChat ids plus the server's nonce and prepay id, stamps
     * it with the current time, sends it, then starts listening for the result.
     */
    private fun startWechatPay(context: Activity, weChatPayArgs: WxPayArgs) {
        val payReq = PayReq()
        payReq.appId = WxHelper.getAppId()
        payReq.partnerId = WxHelper.getMchId()
        payReq.nonceStr = weChatPayArgs.noncestr
        // Whole seconds since the epoch, e.g. 1700000000123 ms becomes "1700000000".
        payReq.timeStamp = (System.currentTimeMillis() / 1000).toString()
        payReq.packageValue = "Sign=WXPay"
        payReq.prepayId = weChatPayArgs.prepayId
        // 签名
        payReq.sign = "1111"
        WxHelper.getWxApi().sendReq(payReq)
        // A receiver from an earlier attempt is dropped first, so only one listens for the result
        // broadcast.
        payResultReceiver?.let {
            LocalBroadcastManager.getInstance(context.applicationContext).unregisterReceiver(it)
        }
        // The order code from the server's pay arguments, not the local order detail, is what
        // onSuccess later reports.
        payResultReceiver = PayResultReceiver(weChatPayArgs.orderCode)
        payResultReceiver?.let {
            LocalBroadcastManager.getInstance(context.applicationContext).apply {
                unregisterReceiver(it)
                registerReceiver(it, IntentFilter("wechat_pay_result_broadcast"))
            }

        }
    }

    /**
     * Inner, so it can reach the task's callback.
     */
    private inner class PayResultReceiver(private val orderId: String) : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra reads as -1 and is handled as failure.
            val errCode = intent.getIntExtra("wechat_pay_result_code", -1)
            // 0 means success, -2 cancellation, and any other code failure.
            when (errCode) {
                0 -> { //成功
                    callback.onSuccess(orderId, 1)
                }
                -1 -> { //失败
                    callback.onError("支付失败")
                }
                -2 -> { //取消
                    callback.onError("支付取消")
                }
                else -> { //失败
                    callback.onError("支付失败")
                }
            }
            // One-shot: after any result it unregisters itself, so later broadcasts are ignored
            // until the next payment registers a new receiver.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
        }
    }

    /**
     * Can run before any payment started, since both fields are null-checked.
     */
    override fun destroy() {
        payResultReceiver?.let {
            LocalBroadcastManager.getInstance(context.applicationContext)
                .unregisterReceiver(it)
        }
        getWechatPayArgsDisposable?.dispose()
    }

    companion object {
        private const val LOG_TAG = "订单模块"
    }
}
