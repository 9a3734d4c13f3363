/*
 * Converts files to app-file URIs and back, and answers a WebView request for one by streaming the
 * file or returning a 404.
 */
package com.galdefen.android.browser

import android.net.Uri
import android.webkit.WebResourceResponse

import java.io.File
import java.io.FileInputStream

import timber.log.Timber

const val APP_FILE_SCHEME = "app-file"



fun File.toAppUri(): Uri {
    return Uri.Builder().scheme(APP_FILE_SCHEME).path(absolutePath).build()
}

fun Uri.toAppFile(): File {
    // Throws when the URI has no path; a URI built by toAppUri maps back to the same absolute
    // file.
    return File(this.path!!)
}

fun Uri.getLocalFileResponse(): WebResourceResponse {
    val localFile = toAppFile()
    Timber.tag("浏览器").i("getLocalFileResponse,$this")
    if (!localFile.exists()) {
        return WebResourceResponse("unknown", "utf-8", 404, "Not found", emptyMap(), null)
    }

    return WebResourceResponse("unknown", "utf-8", 200, "OK",
        mapOf("Access-Control-Allow-Origin" to "*"),
        FileInputStream(localFile)
    )
}
