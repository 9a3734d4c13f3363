/*
 * Builds a new timestamped wav path in a speech folder under the app's external cache, creates
 * that folder if needed, and stores the latest path in speechRecordPath.
 */
package com.galdefen.android.evaluator

import com.blankj.utilcode.util.Utils
import java.io.File

@Deprecated("这个封装很多方法的含义模糊，不建议使用")
object SpeechRecordPathProvider {
    var speechRecordPath: String? = null

    fun provideSpeechRecordPath(): String {
        val speechRoot = Utils.getApp().externalCacheDir?.let { it.absolutePath + File.separator + "speech" } ?: ""

        val parentFile = File(speechRoot)
        if (!parentFile.exists()) {
            parentFile.mkdirs()
        }
        // The file is named by the current time in milliseconds, e.g. record_1000.wav at time
        // 1000; only the path is built, and the file itself is not created.
        val speechFile = File(parentFile, "record_${System.currentTimeMillis()}.wav")
        speechRecordPath = speechFile.absolutePath
        return speechRecordPath!!
    }
}
