/*
 * Pays for an order through the WeChat app in two steps: it asks the order service for WeChat pay
 * arguments, then sends a PayReq and waits for the outcome as a local broadcast. A
 * PayResultReceiver bound to the server's order number turns that broadcast's result code into one
 * PayTaskCallback call and then unregisters itself. The pending request and receiver live in
 * fields, so a repeated startPay replaces them and destroy releases both.
 */
package com.galdefen.android.order.pay

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.galdefen.android.framework.user.getUserManager
import com.galdefen.android.order.OrderApiService
import com.galdefen.android.order.OrderInjection
import com.galdefen.android.wechatwrapper.WxHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.security.SecureRandom
import timber.log.Timber

internal class WeChatPayTask(context: Context, callback: PayTaskCallback) : PayTask(context, callback) {

    private var getWechatPayArgsDisposable: Disposable? = null
    private var payResultReceiver: PayResultReceiver? = null

    override fun startPay(activity: Activity, goodsId: String, addressId: Int, orderDetail: OrderDetail) {
        // Checked first so no pay arguments are requested when WeChat could not be opened.
        if (!WxHelper.isWeChatAppInstalled()) {
            callback.onError("请先安装微信客户端")
            Timber.tag(LOG_TAG).i("微信支付失败，未安装微信")
            return
        }
        // Disposing an in-flight request keeps a repeated call from starting two payments.
        getWechatPayArgsDisposable?.dispose()
        getWechatPayArgsDisposable = OrderInjection
            .getOrderApiService(activity)
            .getWechatPayArgs(
                OrderApiService.WeChatPayParams(
                    productName = orderDetail.courseName,
                    courseid = goodsId,
                    userId = activity.getUserManager().userId,
                    total_amount = orderDetail.actualPrice,
                    address = addressId
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    if (!it.isSuccess) {
                        Timber.tag(LOG_TAG).e("获取微信支付参数失败," + it.msg)
                        callback.onError("获取微信支付参数失败," + it.msg)
                    } else {
                        Timber.tag(LOG_TAG).i("获取微信支付参数成功,发起微信支付")
                        // A success is assumed to carry data; the server's order number, not
                        // goodsId, is what the receiver later passes to onSuccess.
                        it.data!!.let { data ->
                            startWechatPay(activity, data.prepayId, data.orderno)
                        }
                    }
                },
                {
                    callback.onError("获取微信支付参数失败,网络错误")
                    Timber.tag(LOG_TAG).e(it, "获取微信支付参数失败")
                }
            )
    }


    private fun startWechatPay(context: Context, prepayId: String, orderId: String) {
        val request = PayReq()
        request.appId = WxHelper.appId
        request.partnerId = WxHelper.mchId
        val nonceBytes = ByteArray(16)
        SecureRandom().nextBytes(nonceBytes)
        request.nonceStr = MD5.getMessageDigest(nonceBytes)
        // Unix time in whole seconds as text, e.g. 12_345_678 ms gives "12345".
        request.timeStamp = (System.currentTimeMillis() / 1000).toString()
        request.packageValue = "Sign=WXPay"
        request.prepayId = prepayId
        request.sign = "1111"
        WxHelper.getWxApi().sendReq(request)
        // Dropping the previous receiver means only the latest order's result reaches the
        // callback.
        payResultReceiver?.let { LocalBroadcastManager.getInstance(context.applicationContext).unregisterReceiver(it) }
        payResultReceiver = PayResultReceiver(orderId)
        payResultReceiver?.let { receiver ->
            LocalBroadcastManager.getInstance(context.applicationContext).apply {
                // Unregistering an unregistered receiver does nothing, so this only guards against
                // registering the same instance twice.
                this.unregisterReceiver(receiver)
                this.registerReceiver(receiver, IntentFilter("wechat_pay_result_broadcast"))
            }
        }
    }

    /**
     * After this, a late result broadcast invokes no callback.
     */
    override fun destroy() {
        payResultReceiver?.apply {
            LocalBroadcastManager.getInstance(context.applicationContext).unregisterReceiver(this)
        }
        getWechatPayArgsDisposable?.dispose()
    }


    private inner class PayResultReceiver(private val orderId: String) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra defaults to ERR_COMM and reports failure; only ERR_OK and
            // ERR_USER_CANCEL get distinct outcomes.
            when (intent.getIntExtra("wechat_pay_result_code", BaseResp.ErrCode.ERR_COMM)) {
                BaseResp.ErrCode.ERR_OK -> {
                    // Reports pay type 1 with the order number captured at registration.
                    callback.onSuccess(orderId, 1)
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    callback.onError("支付取消")
                }
                BaseResp.ErrCode.ERR_COMM -> {
                    callback.onError("支付失败")
                }
                else -> {
                    callback.onError("支付失败")
                }
            }
            // Unregistering after the first result limits each receiver to one callback.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
        }
    }

    companion object {
        private const val LOG_TAG = "订单模块"
    }

}
