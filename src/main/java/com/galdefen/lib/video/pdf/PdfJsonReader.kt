/*
 * Streams the elements of a JSON file's top-level "pptx_data" array as strings, one at a time. The
 * reader opens lazily on first use and is left positioned inside that array. Because iterator
 * returns this, the sequence can be walked only once.
 */
package com.galdefen.lib.video.pdf

import com.google.gson.stream.JsonReader
import java.io.BufferedReader
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader

internal class PdfJsonReader(encodePdf: File) : Sequence<String>, Iterator<String>, Closeable {

    private val jsonReader: JsonReader by lazy {
        val jsonStream = InputStreamReader(FileInputStream(encodePdf), Charsets.UTF_8)
        JsonReader(BufferedReader(jsonStream, 8192)).apply {
            try {
                findPPTX(this)
            } catch (e: Throwable) {
                // Closing here before rethrowing keeps the file from staying open when the search
                // fails.
                this.close()
                throw e
            }
        }
    }

    /**
     * Skips other top-level members. It throws IOException if the key is absent or its array is
     * empty. For example, {"a":1,"pptx_data":[]} throws.
     */
    private fun findPPTX(reader: JsonReader) {
        var pptxExisted = false
        reader.beginObject()
        El@ while (reader.hasNext()) {
            if (reader.nextName() == "pptx_data") {
                reader.beginArray()
                pptxExisted = reader.hasNext()
                break@El
            } else {
                reader.skipValue()
            }
        }
        if (!pptxExisted) {
            throw IOException("`pptx_data` not found or empty.")
        }
    }

    override fun hasNext(): Boolean {
        return jsonReader.hasNext()
    }

    override fun next(): String {
        // Elements must be strings or numbers, or this throws.
        return jsonReader.nextString()
    }

    override fun iterator(): Iterator<String> {
        return this
    }

    override fun close() {
        jsonReader.close()
    }
}
