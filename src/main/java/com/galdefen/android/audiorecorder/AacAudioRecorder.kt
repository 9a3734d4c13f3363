package com.galdefen.android.audiorecorder

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.annotation.MainThread
import java.io.File
import kotlin.math.log10
import timber.log.Timber

/**
 * Records 16 kHz mono AAC (ADTS) with MediaRecorder. Listener callbacks run on the main thread.
 */
class AacAudioRecorder(private val context: Context) : AudioRecorder {

    private val mainHandler = Handler(Looper.getMainLooper())
    private var mediaRecorder: MediaRecorder? = null
    private var recordListener: AudioRecorder.RecordListener? = null
    private var startTime = 0L
    private var maxMillis = 0L

    private val updateTimeTask = object : Runnable {
        override fun run() {
            val recorder = mediaRecorder ?: return
            mainHandler.postDelayed(this, TICK_MS)
            val current = SystemClock.uptimeMillis() - startTime
            recordListener?.onTimeTick(current)
            recordListener?.onVolumeChange(toVolume(recorder.maxAmplitude))
            if (current >= maxMillis) {
                Timber.tag(LOG_TAG).i("到达最大时长，停止")
                stop(false)
                recordListener?.onRecordCompleted(current, true)
            }
        }
    }

    override fun isRecording(): Boolean = mediaRecorder != null

    @MainThread
    override fun startRecord(filePath: String, maxMs: Int, listener: AudioRecorder.RecordListener) {
        recordListener = listener
        if (isRecording()) {
            Timber.tag(LOG_TAG).w("in recording")
            return
        }
        try {
            File(filePath).parentFile?.mkdirs()
            maxMillis = maxMs.toLong()
            val recorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(context) else MediaRecorder()
            mediaRecorder = recorder
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            recorder.setAudioSamplingRate(16000)
            recorder.setAudioChannels(1)
            recorder.setOutputFile(filePath)
            recorder.prepare()
            recorder.start()
            startTime = SystemClock.uptimeMillis()
            recordListener?.onStartRecord()
            mainHandler.post(updateTimeTask)
        } catch (e: Exception) {
            stop(false)
            recordListener?.onException("录音失败")
            Timber.tag(LOG_TAG).e(e, "初始化录音失败")
        }
    }

    @MainThread
    override fun stopRecord() {
        stop(true)
    }

    @MainThread
    override fun cancel() {
        stop(false)
        mainHandler.removeCallbacksAndMessages(null)
    }

    @MainThread
    private fun stop(callStop: Boolean) {
        mainHandler.removeCallbacks(updateTimeTask)
        val recorder = mediaRecorder ?: return
        mediaRecorder = null
        try {
            recorder.stop()
        } catch (e: Exception) {
            Timber.tag(LOG_TAG).e(e, "stop")
        }
        recorder.release()
        if (callStop) {
            recordListener?.onRecordCompleted(SystemClock.uptimeMillis() - startTime, false)
        }
    }

    // Same scale as PcmDbUtil.getPcmDB: 0 to 100.
    private fun toVolume(amplitude: Int): Float {
        if (amplitude <= 0) return 0f
        return PcmDbUtil.getSafeValue((20 * log10(amplitude.toDouble()).toFloat() - 60f) * 4f)
    }

    companion object {
        private const val LOG_TAG = "AacAudioRecorder"
        private const val TICK_MS = 1000L / 30
    }
}
