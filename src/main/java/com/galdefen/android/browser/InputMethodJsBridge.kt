/*
 * Exposes an "input" handler to the web page that opens a native text panel over the activity and
 * answers the page's callback with the result. Each call parses the request. showInputMethod then
 * builds an InputMethodPanel only when no view with the panel id exists, so at most one panel is
 * open at a time. The panel's done and close events become JSON replies, and its bottom-area
 * height goes into a LiveData that falls back to 0 when the panel leaves the window.
 */
package com.galdefen.android.browser

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import org.json.JSONObject
import timber.log.Timber

class InputMethodJsBridge(private val activity: AppCompatActivity): JsBridge {

    companion object {
        private const val LOG_TAG = "浏览器"
    }

    /**
     * Looked up by id on every read, so it tells whether a panel is currently in the view tree;
     * null means none is open.
     */
    private val panelView get() = activity.findViewById<View?>(R.id.browser_input_method_panel)

    /**
     * Last reported height in pixels of the panel's bottom area; 0 while no panel is showing.
     */
    private val keyboardHeight = MutableLiveData<Int>(0)

    val keyBoardHeight: LiveData<Int> get() = keyboardHeight

    /**
     * 注册 js 调用的原生方法
     */
    override fun register(webView: TodoBridgeWebView) {
        webView.registerHandler("input", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction) {
                Timber.tag(LOG_TAG).d("js call [input]:$data")
                try {
                    // Expects {"data":{"text":"abc"}}, giving "abc"; a missing "data" object gives
                    // null and a missing "text" gives "". Null or malformed data throws here,
                    // which is logged below and leaves the page callback unanswered.
                    val text = JSONObject(data)
                        .optJSONObject("data")
                        ?.optString("text")
                    showInputMethod(activity, text, function)
                } catch (e: Exception) {
                    Timber.tag(LOG_TAG).e(e,"input: json parse fail")
                }
            }
        })
    }

    /**
     * 显示输入法
     */
    private fun showInputMethod(activity: AppCompatActivity, defaultText: String?, callBackFunction: CallBackFunction) {
        // A second request while a panel is open is dropped, and its callback is never answered.
        if (panelView != null) {
            Timber.tag(LOG_TAG).w("inputPanel exists")
            return
        }
        val inputPanel = InputMethodPanel(
            activity = activity,
            onInput = { text ->
                val result = JSONObject().also {
                    it.put("type", "done")
                    it.put("text", text)
                }.toJsResponse()
                callBackFunction.onCallBack(result)
            },
            onClose = {
                val result = JSONObject().also {
                    it.put("type", "close")
                    it.put("text", "")
                }.toJsResponse()
                callBackFunction.onCallBack(result)
            },
            onKeyBoardHeight = { height ->
                keyboardHeight.value = height
            }
        )
        inputPanel.id = R.id.browser_input_method_panel
        inputPanel.show(defaultText)
        // Without attachment the height is reset at once; otherwise the detach listener resets it
        // a single time and then unregisters itself.
        if (!ViewCompat.isAttachedToWindow(inputPanel)) {
            keyboardHeight.value = 0
        } else {
            inputPanel.addOnAttachStateChangeListener(object: View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(p0: View) {

                }

                override fun onViewDetachedFromWindow(p0: View) {
                    inputPanel.removeOnAttachStateChangeListener(this)
                    keyboardHeight.value = 0
                }
            })
        }
    }

    override fun unRegister() {
        panelView?.apply {
            val parent = parent as ViewGroup
            parent.removeView(this)
        }
    }
}
