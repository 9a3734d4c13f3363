/*
 * Wraps the SpeechEvaluator SDK for English read-aloud scoring. The companion init registers the
 * SDK utility before any instance is built. The constructor creates one evaluator and sets its
 * default parameters. Both startEvaluating overloads store the caller's listener and pass the
 * shared evaluateListener to the SDK. That listener forwards only the last result string and
 * errors. The file overload reads a whole audio file into memory and writes it to the evaluator in
 * one chunk. onDestroy cancels and releases the evaluator.
 */
package com.galdefen.android.evaluator

import android.content.Context
import android.os.Bundle
import com.iflytek.cloud.EvaluatorListener
import com.iflytek.cloud.EvaluatorResult
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechEvaluator
import com.iflytek.cloud.SpeechUtility
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import timber.log.Timber

@Deprecated("这个封装很多方法的含义模糊，不建议使用", ReplaceWith("SpeechEvaluatorWrapper2"))
class SpeechEvaluatorWrapper(context: Context) {

    /**
     * Each startEvaluating call replaces this listener, so callbacks reach whichever listener was
     * set last.
     */
    var speechEvaluatorListener: SpeechEvaluatorListener? = null


    companion object {
        private const val LOG_TAG = "SpeechEvaluator"

        fun init(context: Context) {
            SpeechUtility.createUtility(context, "appid=YOUR_APP_ID")
        }
    }

    private var mSpeechEvaluator: SpeechEvaluator = SpeechEvaluator.createEvaluator(context, null)

    init {
        mSpeechEvaluator.setParameter("language", "en_us")
        mSpeechEvaluator.setParameter("category", "read_sentence")
        mSpeechEvaluator.setParameter("text_encoding", "utf-8")
        mSpeechEvaluator.setParameter("speech_timeout", "10000")
        mSpeechEvaluator.setParameter("result_level", "complete")
        mSpeechEvaluator.setParameter("audio_format", "wav")
        // The path is computed once, here, so every session of this instance is given the same
        // path.
        mSpeechEvaluator.setParameter("ise_audio_path", SpeechRecordPathProvider.provideSpeechRecordPath())
        mSpeechEvaluator.setParameter("plev", "0");
    }

    fun startEvaluating(sentence: String, param: String?, listener: SpeechEvaluatorListener) {
        this.speechEvaluatorListener = listener
        mSpeechEvaluator.startEvaluating(sentence, param, evaluateListener)
    }


    /**
     * Locks on the instance, so two file evaluations can't interleave their parameter changes and
     * writes; the String overload takes no lock.
     */
    @Synchronized
    @Throws(IOException::class, InterruptedException::class)
    fun startEvaluating(
        sentence: String,
        questionType: String,
        file: File,
        listener: SpeechEvaluatorListener,
    ) {

        //设置测评
        var inputText = sentence
        // category stays set on the evaluator, so each call sets it again. For example,
        // "vacabulary" with "apple" sends "[word]\napple" under read_word, while any type other
        // than "vacabulary" or "phrase" sends the sentence unchanged.
        when (questionType) {
            "vacabulary" -> {
                mSpeechEvaluator.setParameter("category", "read_word")
                inputText = "[word]\n$sentence"
            }
            "phrase" -> {
                mSpeechEvaluator.setParameter("category", "read_sentence")
                inputText = "[content]\n$sentence"
            }
            else -> {
                mSpeechEvaluator.setParameter("category", "read_sentence")
            }
        }
        // -1: the audio is fed manually through writeAudio
        mSpeechEvaluator.setParameter("audio_source", "-1")
        mSpeechEvaluator.setParameter("audio_format", "wav")

        this.speechEvaluatorListener = listener

        // Reads the file in chunks of 1024 bytes until read returns 0 or -1.
        val buffer = ByteArray(1024)
        val inputStream = FileInputStream(file.absoluteFile)
        val byteArrayOutputStream = ByteArrayOutputStream()
        var len: Int = inputStream.read(buffer)
        while (len > 0) {
            byteArrayOutputStream.write(buffer, 0, len)
            len = inputStream.read(buffer)
        }
        inputStream.close()

        val audioBytes = byteArrayOutputStream.toByteArray()

        // Audio is written only when the session starts with code 0; otherwise the bytes are
        // dropped and this method reports no error itself.
        val errorCode = mSpeechEvaluator.startEvaluating(inputText, null, evaluateListener)
        if (errorCode == 0) {
            Thread.sleep(100)
            mSpeechEvaluator.writeAudio(audioBytes, 0, audioBytes.size)
            mSpeechEvaluator.stopEvaluating()
        }
    }

    private val evaluateListener = object : EvaluatorListener {
        // Intermediate results are ignored; only the last one's resultString is passed on, or null
        // if that result is null.
        override fun onResult(evaluatorResult: EvaluatorResult?, isLast: Boolean) {
            if (isLast) {
                speechEvaluatorListener?.onResult(evaluatorResult?.resultString)
            }
        }

        override fun onBeginOfSpeech() {
            Timber.tag(LOG_TAG).d("evaluator begin")
        }

        override fun onEndOfSpeech() {
            Timber.tag(LOG_TAG).d("evaluator end")
        }

        override fun onError(error: SpeechError?) {
            // A null error gives a null code and an empty message.
            speechEvaluatorListener?.onError(error?.errorCode, error?.message ?: "")
        }

        override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?) {
            // For event type 20001 the session id from the bundle is logged as an error; all other
            // events are ignored.
            if (20001 == eventType) {
                val sid = obj?.getString("session_id")
                Timber.tag(LOG_TAG).e("语音评测失败，session id = $sid")
            }
        }

        override fun onVolumeChanged(p0: Int, p1: ByteArray?) {
        }
    }

    fun stopEvaluating() {
        mSpeechEvaluator.stopEvaluating()
    }

    fun onDestroy() {
        // Exceptions are printed, not thrown; if cancel throws, destroy is skipped.
        try {
            mSpeechEvaluator.cancel()
            mSpeechEvaluator.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Receives the final result string, or an error code and message, from either startEvaluating
     * overload.
     */
    interface SpeechEvaluatorListener {
        fun onResult(result: String?)
        fun onError(code: Int?, msg: String)
    }

}
