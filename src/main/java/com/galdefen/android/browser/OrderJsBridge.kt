/*
 * Listens for the page's paymentComplete call and, when the payload reports order type 1, sends an
 * in-app broadcast that the VIP state changed; malformed payloads are only logged.
 */
package com.galdefen.android.browser

import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import org.json.JSONObject

import timber.log.Timber

class OrderJsBridge: JsBridge {

    companion object {
        private const val LOG_TAG = "订单JsBridge"
    }

    override fun register(webView: TodoBridgeWebView) {
        // 支付完成
        webView.registerHandler("paymentComplete") { data, function ->
            Timber.tag(LOG_TAG).d("js call [paymentComplete],支付完成")
            payComplete(webView, data)
        }
    }

    private fun payComplete(webView: TodoBridgeWebView, data: String?) {
        try {
            // Expects {"data": {"orderType": n}}; a null payload becomes an empty string, which
            // JSONObject rejects, so it lands in the catch.
            val map = JSONObject(data ?: "")
            val paymentData = map.getJSONObject("data")
            val orderType = paymentData.getInt("orderType")
            if (orderType == 1) {
                // 发送VIP状态变化的广播
                LocalBroadcastManager.getInstance(webView.context).sendBroadcast(
                    Intent("todo_user_vip_state_change"))
            }
        } catch (e: Exception) {
            Timber.tag(LOG_TAG).e(e, "paymentComplete")
        }
    }

    /**
     * Nothing to release, since this bridge holds no scope or receiver.
     */
    override fun unRegister() {
    }
}
