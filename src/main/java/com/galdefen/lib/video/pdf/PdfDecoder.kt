/*
 * Turns an encoded PDF into a decoded file: each source line has two characters cut from both ends
 * and is Base64-decoded, and the bytes go to a side file that is renamed over the target only
 * after writing ends. A failure while decoding therefore leaves any existing target untouched.
 */
package com.galdefen.lib.video.pdf

import android.util.Base64
import java.io.File
import java.io.IOException
import java.nio.charset.Charset

fun fastDecodePdf(encodePdf: File, decodePdf: File) {
    val tempFile = File("${decodePdf.absolutePath}.temp")
    if (tempFile.exists()) {
        tempFile.delete()
    }

    using {
        val output = tempFile.outputStream().buffered().autoClose()
        PdfJsonReader(encodePdf).autoClose().map { trimLine(it) }.map { decodeLine(it) }.forEach { bytes ->
            output.write(bytes)
        }
    }
    if (decodePdf.exists()) {
        decodePdf.delete()
    }
    if (!tempFile.renameTo(decodePdf)) {
        throw IOException("rename fail")
    }
}

/**
 * Cuts two characters from each end, so "ab1234cd" becomes "1234".
 */
private fun trimLine(line: String): String {
    return if (line.length > 2) {
        line.subSequence(2, line.length - 2).toString()
    } else {
        line
    }
}

private fun decodeLine(line: String): ByteArray {
    // Base64 text comes in four-character groups, so a six-character line is rejected.
    if (line.length % 4 != 0) {
        throw IOException("line length must be divisible by 4")
    }
    return try {
        Base64.decode(line.toByteArray(charset = Charset.defaultCharset()), Base64.DEFAULT)
    } catch (e: IllegalArgumentException) {
        // Every decoding failure reaches callers as an IOException.
        throw IOException(e)
    }
}
