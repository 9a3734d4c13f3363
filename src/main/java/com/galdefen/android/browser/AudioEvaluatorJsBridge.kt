/*
 * Exposes an "evaluator" handler to page JavaScript. Each call parses JSON parameters, scores the
 * referenced audio file against the reference text on a background dispatcher, and returns the
 * converted result as a string through the bridge callback. The AudioEvaluator is created lazily
 * on first use. unRegister cancels pending coroutines so late results are not delivered, and
 * closes the evaluator only if it was ever created.
 */
package com.galdefen.android.browser

import android.app.Activity
import android.net.Uri
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.galdefen.android.evaluator2.AudioEvaluator
import com.galdefen.android.evaluator2.EvaluateResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import timber.log.Timber

class AudioEvaluatorJsBridge(private val activity: Activity) : JsBridge {

    private val mainScope = MainScope()

    private val lazyEvaluator = lazy {
        AudioEvaluator(context = activity)
    }

    override fun register(webView: TodoBridgeWebView) {
        // 语音评测
        webView.registerHandler("evaluator") { data: String, function: CallBackFunction ->
            Timber.tag(LOG_TAG).i("js call [evaluator],params:$data")
            // The coroutine runs in MainScope, so the JS callback is invoked on the main thread;
            // startEvaluator does the work on Default.
            mainScope.launch {
                val result: String = startEvaluator(data).toString()
                Timber.tag(LOG_TAG).i("evaluatorResult:$result")
                function.onCallBack(result)
            }
        }
    }

    private suspend fun startEvaluator(paramsJson: String): JsResponse<EvaluatorJsResult> {
        return withContext(Dispatchers.Default) {
            // Bad JSON, a missing "data" object or a failed evaluation is logged and becomes a
            // null result wrapped in JsResponse instead of being thrown.
            val res: EvaluatorJsResult? = try {
                val paramsJson = JSONObject(paramsJson)
                val params = paramsJson.getJSONObject("data")
                Timber.tag(LOG_TAG).i("evaluator($params)")
                val referenceText = params.optString("reference")
                // category defaults to 1, meaning sentence scoring; any other value, e.g. 2, sets
                // singleWord to true.
                val category = params.optInt("category", 1)
                val audioFile = Uri.parse(params.optString("audio")).toAppFile()
                val evaluateResult =
                    getEvaluator().startFileEvaluating(
                        originText = referenceText,
                        singleWord = category != 1,
                        audioFile = audioFile
                    )
                evaluateResult.toJsResult()
            } catch (e: Exception) {
                Timber.tag(LOG_TAG).e(e)
                null
            }
            JsResponse(res)
        }
    }

    override fun unRegister() {
        mainScope.cancel()
        // Checking isInitialized avoids building an evaluator just to close it.
        if (lazyEvaluator.isInitialized()) {
            getEvaluator().close()
        }
    }

    private fun getEvaluator(): AudioEvaluator {
        return lazyEvaluator.value
    }

    companion object {
        private const val LOG_TAG = "语音评测JsBridge"
    }
}

private fun EvaluateResult.toJsResult(): EvaluatorJsResult {
    // toInt truncates fractional scores, so 87.9 becomes 87.
    val score = EvaluatorJsResult.Score(
        accuracy = this.accuracyScore.toInt(),
        fluency = this.fluencyScore.toInt(),
        integrity = this.integrityScore.toInt(),
        sylls = this.syllScore.toInt(),
        total = this.totalScore.toInt(),
    )

    val words = this.words?.map {
        EvaluatorJsResult.Word(
            content = it.content,
            score = it.totalScore.toInt()
        )
    }

    // A null word list is sent as an empty list.
    return EvaluatorJsResult(
        content = this.content,
        score = score,
        words = words ?: emptyList()
    )
}
