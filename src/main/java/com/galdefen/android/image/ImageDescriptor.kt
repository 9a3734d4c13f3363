package com.galdefen.android.image

import android.os.Parcel
import android.os.Parcelable

/**
 * url, image width and image height.
 *
 */
data class ImageDescriptor(
    /**
     * The url of the image.
     */
    val url: String,
    /**
     * The real width of the image.
     */
    val imageWidth: Int,
    /**
     * The real height of the image.
     */
    val imageHeight: Int
) : Parcelable {

    /**
     * Reads url, width and height in the same order writeToParcel writes them; a null url is read
     * back as an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(), parcel.readInt(), parcel.readInt()
    )

    /**
     * Keep this field order in step with the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeInt(imageWidth)
        parcel.writeInt(imageHeight)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ImageDescriptor> {

        override fun createFromParcel(parcel: Parcel): ImageDescriptor {
            return ImageDescriptor(parcel)
        }

        override fun newArray(size: Int): Array<ImageDescriptor?> {
            return arrayOfNulls(size)
        }
    }
}
