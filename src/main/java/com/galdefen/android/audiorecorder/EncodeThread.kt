package com.galdefen.android.audiorecorder

import android.media.AudioRecord
import java.io.File
import java.io.FileOutputStream
import timber.log.Timber

/**
 * Reads PCM from [audioRecord] until interrupted (or the recorder stops giving data) and writes it to [file] as
 * WAV. Each buffer's loudness goes to [onVolume]; a write failure calls [onError]. Both run on this thread.
 */
internal class EncodeThread(
    private val bufferSize: Int,
    private val audioRecord: AudioRecord,
    private val sampleRate: Int,
    private val channelCount: Int,
    private val bitsPerSample: Int,
    private val file: File,
    private val onVolume: (Float) -> Unit,
    private val onError: () -> Unit,
) : Thread("EncodeThread") {

    override fun run() {
        try {
            file.parentFile?.mkdirs()
            var dataSize = 0
            FileOutputStream(file).use { out ->
                // Room for the header, written once the data size is known.
                out.write(ByteArray(WAV_HEADER_SIZE))
                val buffer = ByteArray(bufferSize)
                while (!isInterrupted) {
                    val read = audioRecord.read(buffer, 0, buffer.size)
                    if (read < 0) break
                    if (read > 0) {
                        out.write(buffer, 0, read)
                        dataSize += read
                        onVolume(PcmDbUtil.getPcmDB(buffer, read))
                    }
                }
            }
            WavUtil.writeHeader(
                file,
                WavUtil.generateWavFileHeader(dataSize + WAV_HEADER_SIZE - 8, sampleRate, channelCount, bitsPerSample)
            )
        } catch (e: Exception) {
            Timber.tag(WavAudioRecorder.LOG_TAG).e(e, "写入录音失败")
            onError()
        }
    }

    companion object {
        private const val WAV_HEADER_SIZE = 44
    }
}
