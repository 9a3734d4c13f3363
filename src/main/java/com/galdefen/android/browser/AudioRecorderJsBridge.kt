/*
 * Exposes audio recording to web pages through three bridge handlers: start, stop and a volume
 * query. A start request asks for the microphone permission, parses the JSON options, picks a WAV
 * or AAC recorder and records to a new file in the external cache. The recorder's listener then
 * pushes onStart, onStop or onError events back into the page. The single recorder and the last
 * reported volume are fields shared by the handlers and the listener. unRegister cancels any
 * recording when the host page goes away.
 */
package com.galdefen.android.browser

import android.app.Activity
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.blankj.utilcode.util.ToastUtils
import com.galdefen.android.audiorecorder.AacAudioRecorder
import com.galdefen.android.audiorecorder.AudioRecorder
import com.galdefen.android.audiorecorder.WavAudioRecorder
import com.yanzhenjie.permission.AndPermission
import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import timber.log.Timber

class AudioRecorderJsBridge(private val activity: Activity) : JsBridge {

    companion object {
        private const val LOG_TAG = "录音JsBridge"
        private const val RECORDER = "recorder."
        /**
         * Used when the request omits duration: 2 minutes, that is 120000 ms.
         */
        private val DEFAULT_DURATION = TimeUnit.MINUTES.toMillis(2)
    }

    /**
     * Last level reported by onVolumeChange, returned as is by the decibels handler. It drops back
     * to 0 at start, completion and error, so a query between recordings reads 0.
     */
    private var volume = 0F
    /**
     * At most one recorder is held at a time; performStartRecord replaces it and unRegister
     * cancels and clears it.
     */
    private var recorder: AudioRecorder? = null

    /**
     * Called from the host activity's onDestroy so that a recording in progress does not outlive
     * the page.
     */
    override fun unRegister() {
        recorder?.cancel()
        recorder = null
    }

    /*录音*/
    private fun registerAudioStart(webView: TodoBridgeWebView) {
        webView.registerHandler("${RECORDER}start") { data, callBack ->
            Timber.tag(LOG_TAG).i("js call [${RECORDER}start],params:$data")
            // When permission is denied the page gets no callback and no onError event, only the
            // toast and the log, so the script must not wait for a reply.
            AndPermission.with(activity)
                .runtime()
                .permission("android.permission.RECORD_AUDIO")
                .onGranted {
                    // 授予权限
                    startRecord(webView, data, callBack)
                }
                .onDenied {
                    // 没有授予权限
                    ToastUtils.showShort("请开启录音权限")
                    Timber.tag(LOG_TAG).w("没有录音权限")
                }
                .start()
        }
    }

    private fun registerAudioStop(webView: TodoBridgeWebView) {
        // Ignores both its data and its callback; the page learns the outcome from the onStop
        // event sent by the listener's onRecordCompleted. A stop with no recorder, or with an idle
        // one, does nothing.
        webView.registerHandler("${RECORDER}stop") { _, _ ->
            Timber.tag(LOG_TAG).i("js call [${RECORDER}stop]")
            recorder?.let {
                if (it.isRecording) {
                    it.stopRecord()
                }
            }
        }
    }

    private fun registerAudioDecibels(webView: TodoBridgeWebView) {
        // Answers at once with the cached volume rather than querying the recorder.
        webView.registerHandler("${RECORDER}decibels") { _, callBack ->
            Timber.tag(LOG_TAG).i("js call [${RECORDER}decibels] , ${volume}db")
            callBack.onCallBack(volume.toJsResponse())
        }
    }

    // {data:{duration:毫秒,format:"pcm/aac"}}
    internal fun startRecord(
        webView: TodoBridgeWebView,
        data: String?,
        callBack: CallBackFunction
    ) {
        // Every failure here is reported to the page as an onError event instead of through
        // callBack. This covers a null data string hitting !!, a missing "data" object and an
        // exception thrown while starting the recorder.
        try {
            val jsonObj = JSONObject(data!!).getJSONObject("data")
            // optLong falls back to the default when the key is missing or not a number, so
            // {"data":{}} records for at most 120000 ms.
            val duration: Long = jsonObj.optLong("duration", DEFAULT_DURATION)
            val format = jsonObj.optString("format", "pcm")
            if (!arrayOf("pcm", "aac").contains(format)) {
                Timber.tag(LOG_TAG).e("不能识别的音频格式,$format")
                callJsError(webView, "不能识别的音频格式,$format")
                return
            }
            // "pcm" is recorded into a WAV file and "aac" into an AAC file;
            // {"data":{"format":"aac"}} gives isWav=false.
            val isWav: Boolean = (format == "pcm")
            Timber.tag(LOG_TAG).i("js call [start],duration:$duration,format:$format")
            performStartRecord(webView, duration, isWav)
            // The reply 1 is sent once performStartRecord returns. The actual start, end and
            // errors arrive later as onStart, onStop and onError events.
            callBack.onCallBack(1.toJsResponse())
        } catch (e: Exception) {
            Timber.tag(LOG_TAG).e(e, "开始录制失败")
            callJsError(webView, "开始录制失败")
        }
    }

    private fun createAudioFile(isWav: Boolean): File {
        val lastName = if (isWav) ".wav" else ".aac"
        val audioFile =
            File(File(activity.externalCacheDir, "audio"), "${UUID.randomUUID()}${lastName}")
        // The file is only scheduled for removal when the VM exits, so it stays in place for the
        // page to use until then.
        audioFile.deleteOnExit()
        return audioFile
    }

    private fun performStartRecord(webView: TodoBridgeWebView, maxDuration: Long, isWav: Boolean) {
        // A start request while recording is ignored, so the running recording keeps its file and
        // settings.
        if (recorder?.isRecording == true) return
        // An idle previous recorder is cancelled before it is replaced, because each start builds
        // a new recorder of the requested type.
        recorder?.cancel()
        recorder = if (isWav) WavAudioRecorder(activity) else AacAudioRecorder(activity)

        //创建录音文件
        val audioFile = createAudioFile(isWav).absolutePath
        recorder?.startRecord(
            audioFile,
            maxDuration.toInt(),
            object : AudioRecorder.RecordListener {
                override fun onStartRecord() {
                    volume = 0F
                    callJsStart(webView)
                }

                override fun onTimeTick(currentDurationMill: Long) {
                }

                override fun onRecordCompleted(recordDuration: Long, timeEnd: Boolean) {
                    volume = 0F
                    // Reports the path captured above, the recorded duration and the file size in
                    // bytes; File.length() reads 0 if the file is absent.
                    callJsStop(webView, recordDuration, File(audioFile).toAppUri().toString(), File(audioFile).length())
                }

                override fun onVolumeChange(volume: Float) {
                    // Qualified because the parameter shadows the field that the decibels handler
                    // reads.
                    this@AudioRecorderJsBridge.volume = volume
                    Timber.tag(LOG_TAG).d("onVolumeChange:$volume")
                }

                override fun onException(message: String) {
                    volume = 0F
                    callJsError(webView, message)
                }

            })
    }
    /*录音结束*/

    /*Js调用*/
    private fun callJsStop(
        webView: TodoBridgeWebView,
        durationMs: Long,
        audioFileUri: String,
        fileSize: Long
    ) {
        val jsonObject = JSONObject().apply {
            put("duration", durationMs)
            put("filePath", audioFileUri)
            put("fileSize", fileSize)
        }
        val json = jsonObject.toJsResponse()
        Timber.tag(LOG_TAG).i("call js [onStop] $json")
        // No response handler is passed, so any reply from the page to this event is dropped.
        webView.callHandler("${RECORDER}onStop", json, null)
    }

    private fun callJsError(webView: TodoBridgeWebView, errMsg: String) {
        val jsonObject = JSONObject().apply {
            put("message", errMsg)
        }
        val json = jsonObject.toJsResponse()
        Timber.tag(LOG_TAG).i("call js [onError] $json")
        webView.callHandler("${RECORDER}onError", json, null)
    }

    private fun callJsStart(webView: TodoBridgeWebView) {
        Timber.tag(LOG_TAG).i("call js [onStart] ")
        webView.callHandler("${RECORDER}onStart", null, null)
    }

    /*Js调用*/

    override fun register(webView: TodoBridgeWebView) {
        // Only these three handlers are registered; the on* names are pushed to the page, not
        // handled here.
        registerAudioStart(webView)
        registerAudioStop(webView)
        registerAudioDecibels(webView)
    }
}
