/*
 * Records mono 16 kHz 16-bit PCM from the voice-communication source and hands the live
 * AudioRecord to an EncodeThread that writes the target file. The callbacks given to EncodeThread
 * report volume and encoding failure by posting to a main-looper Handler. startRecord raises the
 * isRecording flag, opens the recorder, starts the thread and begins a self-reposting tick task.
 * stop tears these down in the order ticker, recorder, thread, and clears the flag last. The tick
 * task enforces the maximum duration, and the public control methods are marked for the main
 * thread.
 */
package com.galdefen.android.audiorecorder

import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.annotation.MainThread
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

class WavAudioRecorder(private val context: Context) : AudioRecorder {

    private val mainHandler = Handler(Looper.getMainLooper())

    private var audioRecord: AudioRecord? = null
    private var encodeThread: EncodeThread? =
        null // thread init in startRecording, and thread quit in stop()
    private var recordListener: AudioRecorder.RecordListener? =
        null

    private var startTime = 0L  //uptimemillis
    private var maxMillis = 0L
    /**
     * Blocks a second start while one is running and keeps the tick task alive; only stop clears
     * it.
     */
    private val isRecording = AtomicBoolean(false)

    private val updateTimeTask = object : Runnable {
        override fun run() {
            if (isRecording.get()) {
                // Reposting comes first so ticks keep coming about every 33 ms (1000f / 30 = 33.3,
                // truncated to 33). elapsed uses uptimeMillis, the same clock as startTime.
                mainHandler.postDelayed(this, (1000f / 30).toLong()) // 30fps UI 刷新
                val elapsed = SystemClock.uptimeMillis() - startTime
                recordListener?.onTimeTick(elapsed)
                if (elapsed >= maxMillis) {
                    // stop
                    Timber.tag(WavAudioRecorder.LOG_TAG).i("到达最大时长，停止")
                    // stop(false) suppresses its own completion callback, so the next line reports
                    // completion exactly once, with the max-reached flag true; stop also removes
                    // the repost queued above.
                    stop(false)
                    recordListener?.onRecordCompleted(elapsed, true)
                }
            }
        }
    }


    override fun isRecording(): Boolean {
      return isRecording.get()
    }

    @MainThread
    override fun startRecord(
        filePath: String,
        maxMs: Int,
        listener: AudioRecorder.RecordListener
    ) {
        // The listener is stored before the in-recording check, so a rejected second call still
        // replaces the listener of the running recording.
        recordListener = listener

        if (isRecording.get()){
            Timber.tag(LOG_TAG).w( "in recording")
            return
        }
        try {
            recordListener?.onStartRecord()
            maxMillis = maxMs.toLong()
            Timber.tag(LOG_TAG).i("start")
            // 初始化录音 开启thread等
            isRecording.set(true)
            val samplingRate = 16000
            val audioFormat = AudioFormat.ENCODING_PCM_16BIT

            // The same size is reused as the first EncodeThread argument. A negative error value
            // here makes the AudioRecord constructor throw, which lands in the catch below.
            val minBufferSize = AudioRecord.getMinBufferSize(
                samplingRate,
                AudioFormat.CHANNEL_IN_MONO, audioFormat
            )

            audioRecord = AudioRecord(
                MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                samplingRate,
                AudioFormat.CHANNEL_IN_MONO,
                audioFormat,
                minBufferSize
            )

            audioRecord?.startRecording()

            audioRecord?.run {
                // sampleRate and channelCount are read back from the AudioRecord itself inside
                // run, not from the local constants.
                encodeThread = EncodeThread(minBufferSize,
                    this,
                    sampleRate,
                    channelCount,
                    getBitsPerSample(audioFormat),
                    File(filePath),
                    {
                        db ->
                        mainHandler.post {
                            recordListener?.onVolumeChange(db)
                        }
                    },
                    {
                        mainHandler.post {
                            stop(false)
                            recordListener?.onException("编码失败")
                        }
                    })
                encodeThread?.start()
            }

            // startTime is taken after the thread starts, so setup time is not counted toward
            // maxMillis.
            startTime = SystemClock.uptimeMillis()
            mainHandler.post(updateTimeTask)
        } catch (e: Exception) {
            // The failure path reports onException instead of onRecordCompleted.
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
    private fun stop(callStop: Boolean) {
        Timber.tag(LOG_TAG).i("stop")
        // Removing the ticker first keeps it from firing during teardown.
        mainHandler.removeCallbacks(updateTimeTask)
        try {
            audioRecord?.stop()
            audioRecord?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        audioRecord = null
        encodeThread?.interrupt()
        encodeThread = null

        // callStop is true only from stopRecord. The isRecording check makes repeated stops report
        // completion once.
        if (isRecording.get() && callStop) {
            recordListener?.onRecordCompleted(SystemClock.uptimeMillis() - startTime, false)
        }

        isRecording.set(false)
    }

    @MainThread
    override fun cancel() {
       stop(false)
        // A null token removes every pending post on this handler, including queued volume and
        // failure callbacks.
        mainHandler.removeCallbacksAndMessages(null)
    }

    // bits per sample for the given AudioFormat encoding
    private fun getBitsPerSample(format: Int): Int {
        // Any other encoding maps to 0.
        return when (format) {
            AudioFormat.ENCODING_PCM_16BIT -> 16
            AudioFormat.ENCODING_PCM_8BIT -> 8
            else -> 0
        }
    }

    companion object {
        const val LOG_TAG = "WavAudioRecorder"
    }
}
