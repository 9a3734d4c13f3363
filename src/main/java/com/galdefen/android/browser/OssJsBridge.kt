/*
 * Registers the `oss.upload` handler, which reads `filePath` from the page's JSON, turns it into
 * an app file, uploads it and replies with the URL. Each upload is a coroutine in the instance's
 * own scope, and `unRegister` cancels that scope.
 */
package com.galdefen.android.browser

import android.app.Activity
import android.net.Uri
import com.edu.todo.oss.OssComponent
import com.github.lzyzsd.jsbridge.CallBackFunction
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONObject
import timber.log.Timber

/**
 * Uploads a file the app wrote for the page (e.g. a recording, given by its `app-file` address) to OSS.
 * JS `oss.upload` `{data:{filePath}}` → `{code:0,data:{url}}`, or code 1 when it fails.
 */
class OssJsBridge(private val activity: Activity) : JsBridge {

    companion object {
        private const val LOG_TAG = "OssJsBridge"
    }

    /**
     * `MainScope` runs on the main thread, so replies are sent from there; once cancelled, it runs
     * no new uploads.
     */
    private val mainScope = MainScope()

    override fun register(webView: TodoBridgeWebView) {
        webView.registerHandler("oss.upload") { data, function ->
            Timber.tag(LOG_TAG).i("js call [oss.upload],params:$data")
            upload(data, function)
        }
    }

    private fun upload(data: String?, function: CallBackFunction) {
        mainScope.launch {
            try {
                // Non-JSON data or a missing key throws here and goes to the catch, which replies
                // code 1; for example, `{data:{}}` has no `filePath`.
                val filePath = JSONObject(data ?: "").getJSONObject("data").getString("filePath")
                val url = OssComponent.uploadFile(activity, Uri.parse(filePath).toAppFile())
                function.onCallBack(JSONObject().put("url", url).toJsResponse())
            } catch (e: Exception) {
                Timber.tag(LOG_TAG).e(e, "oss.upload")
                function.onCallBack(toJsResponse(code = 1))
            }
        }
    }

    override fun unRegister() {
        mainScope.cancel()
    }
}
