/*
 * Exposes page-callable handlers for sharing a URL or an image, saving an image and copying text
 * to the clipboard. Each handler parses its JSON payload in a coroutine on the shared main scope,
 * decodes any Base64 image on the IO dispatcher, calls Share or the clipboard helper, and answers
 * the page with code 0 on success or 1 on any exception. unRegister cancels that scope.
 */
package com.galdefen.android.browser

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import com.github.lzyzsd.jsbridge.CallBackFunction
import com.galdefen.android.framework.util.copyToClipboard
import com.galdefen.android.share.Share

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

import timber.log.Timber

class ShareJsBridge(private val activity: Activity): JsBridge {

    /**
     * MainScope runs on the main thread, so Share and the callbacks run there while only decoding
     * moves off it; the scope lives until unRegister.
     */
    private val mainScope = MainScope()

    companion object {
        private const val LOG_TAG = "分享的JsBridge"
    }

    override fun register(webView: TodoBridgeWebView) {
        webView.registerHandler("share.image") { data, function ->
            shareImage(data, function)
        }
        webView.registerHandler("save.photo") { data, function ->
            saveImage(data, function)
        }
        webView.registerHandler("share.url") { data, function ->
            shareUrl(data, function)
        }
        webView.registerHandler("pasteboard.text") { data, function ->
            savePasteBoard(data, function)
        }
    }

    /**
     * 分享URL，{"data": {"platform", "url", "title", "desc", "image"}}
     */
    private fun shareUrl(data: String?, function: CallBackFunction) {
        mainScope.launch {
            try {
                val jsonObject = JSONObject(data ?: "")
                val shareData = jsonObject.getJSONObject("data")

                val platform = shareData.getInt("platform")
                val url = shareData.getString("url")
                // Only platform and url are required; the others default to empty, and an empty
                // image means no bitmap is passed.
                val title = shareData.optString("title", "")
                val image = shareData.optString("image", "")
                val desc = shareData.optString("desc", "")

                var bitmap: Bitmap? = null
                if (image.isNotEmpty()) {
                    // A non-empty image that fails to decode yields null, so the URL is shared
                    // without a picture instead of failing.
                    bitmap= fromBase64(image)
                }

                Share.shareUrl(activity, platform, url, title, desc, bitmap, null, null)
                function.onCallBack(toJsResponse(code = 0))
            } catch (e: Exception) {
                Timber.tag(LOG_TAG).e(e, "分享Url")
                function.onCallBack(toJsResponse(code = 1))
            }
        }
    }

    /**
     * 分享图片 {"data": {"platform": 0, "image": str}}
     */
    private fun shareImage(data: String?, function: CallBackFunction) {
        mainScope.launch {
            try {
                val jsonObject = JSONObject(data ?: "")
                val shareData = jsonObject.getJSONObject("data")
                val platform = shareData.getInt("platform")
                val image = shareData.getString("image")

                // A null bitmap from undecodable data becomes an exception so that the page gets
                // code 1.
                val bitmap = fromBase64(image) ?: throw IllegalStateException("图片解码失败")
                Share.shareImage(activity, platform, bitmap)

                function.onCallBack(toJsResponse(code = 0))
            } catch (e: Exception) {
                Timber.tag(LOG_TAG).e(e, "分享图片")
                function.onCallBack(toJsResponse(code = 1))
            }
        }
    }

    /**
     * 保存图片 {"data": str}
     */
    private fun saveImage(data: String?, function: CallBackFunction) {
        mainScope.launch {
            try {
                val jsonObject = JSONObject(data ?: "")
                // Here data is the Base64 string itself, not a nested object.
                val image = jsonObject.getString("data")

                val bitmap = fromBase64(image) ?: throw IllegalStateException("图片解码失败")
                Share.saveImage(activity, bitmap)

                function.onCallBack(toJsResponse(code = 0))
            } catch (e: Exception) {
                Timber.tag(LOG_TAG).e(e, "保存图片")
                function.onCallBack(toJsResponse(code = 1))
            }
        }
    }

    private fun savePasteBoard(data: String?, function: CallBackFunction) {
        mainScope.launch {
            try {
                val jsonObject = JSONObject(data ?: "")
                // A missing data key makes getString throw, which is reported as code 1.
                val string = jsonObject.getString("data")
                copyToClipboard(activity, string ?: throw IllegalStateException("保存剪贴板失败，文字为空"))
                function.onCallBack(toJsResponse(code = 0))
            } catch (e: Exception) {
                Timber.tag(LOG_TAG).e(e, "保存剪贴板失败")
                function.onCallBack(toJsResponse(code = 1))
            }
        }
    }

    override fun unRegister() {
        // After this the scope stays cancelled, so handlers invoked later never run their bodies.
        mainScope.cancel()
    }
}

/**
 * Decodes Base64 with default flags into bytes, then into a Bitmap, off the main thread; returns
 * null when the bytes are not an image, and throws IllegalArgumentException on malformed Base64.
 */
private suspend fun fromBase64(base64Str: String): Bitmap? {
    return withContext(Dispatchers.IO) {
        val decode = Base64.decode(base64Str, Base64.DEFAULT)
        BitmapFactory.decodeByteArray(decode, 0, decode.size)
    }
}
