/*
 * Wraps a speech evaluation SDK evaluator in suspend functions that score English reading of a
 * word or sentence and return a parsed EvaluateResult. Each public call first sets the evaluator's
 * parameters on the main thread. performStart then starts the session and suspends until the SDK
 * delivers its last result XML or an error. EvaluatorParser parses that XML on the IO dispatcher.
 * startFileEvaluating also pushes a file's bytes into the running session and ends input itself,
 * while startAudioEvaluating writes no bytes and simply waits for the session to end. One
 * evaluator per instance serves every call, so a configure step throws while a session is active,
 * and close releases the evaluator.
 */
package com.galdefen.android.evaluator2

import android.content.Context
import android.os.Bundle
import com.iflytek.cloud.EvaluatorListener
import com.iflytek.cloud.EvaluatorResult
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechEvaluator
import com.iflytek.cloud.SpeechUtility
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import timber.log.Timber

class AudioEvaluator(context: Context, val appId: String = "YOUR_APP_ID") : AutoCloseable {

    companion object {
        private const val LOG_TAG = "AudioEvaluator"

        // 保证只被创建一次
        private val CREATED = AtomicBoolean(false)
    }

    /**
     * Runs before the speechEvaluator initializer below because Kotlin initialises in declaration
     * order, so the utility exists when the evaluator is created. Only the first instance in the
     * process passes compareAndSet, so a later instance's context and appId are never applied
     * here, and close never clears the flag.
     */
    init {
        if (CREATED.compareAndSet(false, true)) {
            SpeechUtility.createUtility(context, "appid=$appId")
        }
    }

    /**
     * Single evaluator owned by this instance; every configure, start, write, stop, cancel and
     * destroy call goes to it.
     */
    internal val speechEvaluator = SpeechEvaluator.createEvaluator(context,null)

    internal val resultParser = EvaluatorParser()

    public suspend fun startAudioEvaluating(
        originText: String,
        singleWord: Boolean,
        audioFile: File,
    ): EvaluateResult {
        // Configuration and start run on Main. No bytes are written here, so the suspension lasts
        // until the SDK ends the session itself or stop is called.
        return withContext(Dispatchers.Main) {


            configAudioEvaluate(singleWord, audioFile)

            val resultXml = performStart(originText, singleWord)

            // Only parsing moves to IO; the same singleWord flag that chose the category picks the
            // parser, so both agree on word versus sentence.
            withContext(Dispatchers.IO) {
                if (singleWord) {
                    resultParser.parseWordResult(resultXml)
                } else {
                    resultParser.parseSentenceResult(resultXml)
                }
            }
        }
    }

    public suspend fun startFileEvaluating(
        originText: String,
        singleWord: Boolean,
        audioFile: File,
    ): EvaluateResult = coroutineScope {

        // Completed just before performStart is called, so the writer below cannot feed audio
        // before evaluation has been requested.
        val configured = CompletableDeferred<Unit>()

        val evaluatingJob = async(Dispatchers.Main) {

            configFileEvaluating(singleWord, audioFile)

            configured.complete(Unit)
            performStart(originText, singleWord)
        }

        // 等待评测启动后再写入音频
        configured.await()
        // The Main task that calls startEvaluating finishes before this Main dispatch runs.
        withContext(Dispatchers.Main) {}

        withContext(Dispatchers.IO) {

            // Reads the entire file into one array (the 8 KiB buffer only affects reading) and
            // hands it to the session in a single writeAudio call. stopEvaluating then marks the
            // end of input so the session can finish.
            val fileToByteArray = BufferedInputStream(FileInputStream(audioFile), 1024 * 8).use { it.readBytes() }
            speechEvaluator.writeAudio(fileToByteArray, 0, fileToByteArray.size)
            speechEvaluator.stopEvaluating()

            val resultXml = evaluatingJob.await()

            if (singleWord) {
                resultParser.parseWordResult(resultXml)
            } else {
                resultParser.parseSentenceResult(resultXml)
            }

        }
    }

    /**
     * Throws IllegalArgumentException when a session is already active, before any parameter is
     * touched. ise_audio_path is set to the caller's file.
     */
    internal fun configAudioEvaluate(singleWord: Boolean, audioFile: File) {

        if (speechEvaluator.isEvaluating) {
            throw IllegalArgumentException("正在评测中")
        }

        //设置评测语种
        speechEvaluator.setParameter("language", "en_us")
        //设置评测题型
        //单字和单词都是read_word，读句：read_sentence
        val category = if (singleWord) "read_word" else "read_sentence"
        speechEvaluator.setParameter("category", category)
        //设置原文编码格式
        speechEvaluator.setParameter("text_encoding", "utf-8")
        //设置语音超时时长，单位为ms
        speechEvaluator.setParameter("speech_timeout", "10000")
        //设置结果等级
        speechEvaluator.setParameter("result_level", "complete")
        //设置录音格式
        speechEvaluator.setParameter("audio_format", "wav")
        //设置音频结果保存路径
        speechEvaluator.setParameter("ise_audio_path", audioFile.absolutePath)
        //设置是否产生动态修正结果
        speechEvaluator.setParameter("plev", "0")
    }

    /**
     * Bridges listener callbacks to a suspension. Only the final result (isLast) resumes, with its
     * string or an empty string when the result is null. Errors resume with the SpeechError, or
     * with a RuntimeException when none is given. The isActive checks stop a second resume after
     * cancellation or an earlier outcome.
     */
    internal suspend fun performStart(originText: String, singleWord: Boolean): String {
        return suspendCancellableCoroutine { cont ->

            val interCallback = object : EvaluatorListener {
                override fun onResult(result: EvaluatorResult?, isLast: Boolean) {
                    if (isLast && cont.isActive) {
                        cont.resume(result?.resultString ?: "")
                    }
                }

                override fun onBeginOfSpeech() {
                    Timber.tag(LOG_TAG).d("evaluator begin")
                }

                override fun onError(speechError: SpeechError?) {
                    if (cont.isActive) {
                        val e = speechError ?: RuntimeException("unknown exception")
                        cont.resumeWithException(e)
                    }
                }

                override fun onEndOfSpeech() {
                    Timber.tag(LOG_TAG).d("evaluator end")
                }

                // The session id is read and logged only for event type 20001; sid is local and
                // not kept.
                override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?) {
                    var sid: String? = null
                    // 获取与云端的会话id
                    if (20001 == eventType) {
                        sid = obj?.getString("session_id")
                        Timber.tag(LOG_TAG).e("语音评测失败，session id = $sid")
                    }
                }

                override fun onVolumeChanged(volume: Int, data: ByteArray?) {}
            }

            //设置评测文本
            val parseAudioContent =
                if (singleWord) "[word]\n$originText" else "[content]\n$originText"

            // For originText "apple" with singleWord true, the text sent is "[word]\napple";
            // sentences get the "[content]" header instead.
            val errorCode = speechEvaluator.startEvaluating(
                parseAudioContent,
                null,
                interCallback
            )

            // A non-zero code throws from inside the coroutine block, so the caller receives the
            // exception and the cancellation handler below is never registered.
            if (errorCode != 0) {
                throw IllegalArgumentException("评测启动失败,errorCode:$errorCode")
            }


            // Cancelling the caller cancels the SDK session. Any exception from cancel is printed
            // and swallowed, so cancellation itself does not fail.
            cont.invokeOnCancellation {
                try {
                    speechEvaluator.cancel()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }

    /**
     * Sets the same parameters as configAudioEvaluate plus audio_source, which startFileEvaluating
     * pairs with writing the file through writeAudio. Here ise_audio_path names the same file that
     * is read as input.
     */
    internal fun configFileEvaluating(singleWord: Boolean, audioFile: File) {
        if (speechEvaluator.isEvaluating) {
            throw IllegalArgumentException("正在评测中")
        }
        //设置评测语种
        speechEvaluator.setParameter("language", "en_us")
        //设置评测题型
        speechEvaluator.setParameter(
            "category",
            if (singleWord) "read_word" else "read_sentence"
        )
        //设置原文编码格式
        speechEvaluator.setParameter("text_encoding", "utf-8")
        //设置语音超时时长，单位为ms
        speechEvaluator.setParameter("speech_timeout", "10000")
        //设置结果等级
        speechEvaluator.setParameter("result_level", "complete")
        //设置录音格式
        speechEvaluator.setParameter("audio_format", "wav")
        //设置录音来源
        speechEvaluator.setParameter("audio_source", "-1")
        //设置音频结果保存路径
        speechEvaluator.setParameter("ise_audio_path", audioFile.absolutePath)
        //设置是否产生动态修正结果
        speechEvaluator.setParameter("plev", "0")
    }


    /**
     * Ends input for a running session; does nothing when no session is active.
     */
    public fun stop() {
        if (speechEvaluator.isEvaluating) {
            speechEvaluator.stopEvaluating()
        }
    }

    /**
     * 请在合适的时机销毁
     */
    override fun close() {
        // cancel runs first so a running session is aborted before destroy; exceptions from either
        // call are printed and swallowed.
        try {
            speechEvaluator.cancel()
            speechEvaluator.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
