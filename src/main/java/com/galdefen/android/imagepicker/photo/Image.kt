package com.galdefen.android.imagepicker.photo

import android.net.Uri
import android.os.Parcelable
import java.io.File
import kotlinx.parcelize.Parcelize

/**
 * A picked picture: its file [path] and the [contentUri] that it is read through (a media-store
 * picture's content uri; a file uri for a photo that the camera wrote to the app's own folder).
 */
@Parcelize
data class Image(val path: String, val contentUri: Uri = Uri.fromFile(File(path))) : Parcelable
