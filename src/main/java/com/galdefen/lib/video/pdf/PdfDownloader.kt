/*
 * Downloads the PDF named by a PdfDesc into a target file through a blocking OkHttp call,
 * reporting whole-percent progress through a callback. When the server answers with gzip content
 * encoding, the compressed body is first saved to a sibling ".gzip" file and then inflated into
 * the target. Otherwise the body is streamed straight to the target. Progress is computed from the
 * response content length and is only reported when that length is known.
 */
package com.galdefen.lib.video.pdf

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.zip.GZIPInputStream
import kotlin.io.copyTo
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber

private const val LOG_TAG = "PdfDownloader"

class PdfDownloader(
    private val pdfDesc: PdfDesc,
    private val okHttpClient: OkHttpClient,
    private val downloadProgress: (Int) -> Unit
) {

    // Last reported download percentage
    private var progress = 0

    /**
     * Blocks until the file is fully written, so it must run off the main thread; a non-2xx
     * response or a missing body throws IOException.
     */
    fun download(targetFile: File) {
        // Because Accept-Encoding is set explicitly, OkHttp does not decompress the body
        // transparently, which is why the gzip branch inflates it by hand.
        val request = Request.Builder().get()
            .addHeader("Accept-Encoding", "gzip")
            .url(pdfDesc.uri.toString())
            .build()
        val response = okHttpClient.newCall(request).execute()
        if (!response.isSuccessful) {
            response.close()
            throw IOException("request fail,response code:${response.code}")
        }
        val body = response.body ?: throw IOException("empty body")
        targetFile.parentFile?.mkdirs()

        if (response.headers("content-encoding").contains("gzip")) {
            val gzipFile = File(targetFile.parent, "${targetFile.name}.gzip")
            // Stale leftovers are removed first; deleteOnExit is only a fallback for when the
            // delete after inflating is never reached.
            gzipFile.delete()
            gzipFile.deleteOnExit()
            using {
                // Progress here counts compressed bytes against the compressed content length.
                autoClose(body.byteStream())
                    .copyTo(body.contentLength(), autoClose(gzipFile.outputStream().buffered()))
            }

            using {
                autoClose(gzipFile.inputStream().let(::GZIPInputStream).buffered())
                    .copyTo(autoClose(targetFile.outputStream().buffered()))
            }
            gzipFile.delete()
        } else {
            using {
                autoClose(body.byteStream())
                    .copyTo(body.contentLength(), autoClose(targetFile.outputStream().buffered()))
            }
        }
    }

    /**
     * Copies the stream in buffer-sized chunks and returns the byte count. The callback fires only
     * when the integer percentage changes, e.g. 50,000 of 200,000 bytes gives 25. A totalLength of
     * zero or below, as OkHttp reports for an unknown length, disables progress.
     */
    private fun InputStream.copyTo(totalLength: Long, out: OutputStream): Long {
        var byteCopied = 0L
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        var bytes = read(buffer)
        while (bytes >= 0) {
            out.write(buffer, 0, bytes)
            byteCopied += bytes
            if (totalLength > 0) {
                val pro = (byteCopied * 100 / totalLength).toInt()
                if (pro != progress) {
                    progress = pro
                    Timber.tag(LOG_TAG).d("download progress:$progress")
                    downloadProgress(progress)
                }
            }
            bytes = read(buffer)
        }
        return byteCopied
    }
}
