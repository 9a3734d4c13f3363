/*
 * Models a PDF as an id, a name and a list of page images, each with an index, a width, a height
 * and a uri string. Moshi generates JSON adapters for both classes, and Image is also Parcelable.
 */
package com.galdefen.lib.video.pdf

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
class PdfDocument(val id: String, val name: String, val images: List<Image>) {
    @Parcelize
    @JsonClass(generateAdapter = true)
    class Image(val index: Int, val width: Int, val height: Int, val uri: String) : Parcelable {
        override fun toString(): String {
            return "Image(index=$index, width=$width, height=$height, uri='$uri')"
        }
    }
}
