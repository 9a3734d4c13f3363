/*
 * Parcelable record of a PDF's id, name and Uri, for Bundles and Intents.
 */
package com.galdefen.lib.video.pdf

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PdfDesc(
    val id: String,
    val name: String,
    val uri: Uri
) : Parcelable
