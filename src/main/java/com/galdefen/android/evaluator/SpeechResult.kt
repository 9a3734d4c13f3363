/*
 * Holds a speech evaluation's four integer scores and a display text, and implements Parcelable so
 * a result can be written to and rebuilt from a Parcel.
 */
package com.galdefen.android.evaluator

import android.os.Parcel
import android.os.Parcelable

@Deprecated("含义不清晰")
data class SpeechResult(var totalScore:Int = 0, var accuracyScore: Int = 0, var fluencyScore:Int = 0,
                        var integrityScore:Int = 0, var displayResult:CharSequence? = "") : Parcelable {
    /**
     * Fields are written in a fixed order that the Parcel constructor below reads back in the same
     * order, so adding or reordering a field means changing both places together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(totalScore)
        parcel.writeInt(accuracyScore)
        parcel.writeInt(fluencyScore)
        parcel.writeInt(integrityScore)
        // Only plain text is written, so any spans on a Spanned displayResult are lost after a
        // round trip.
        parcel.writeString(displayResult?.toString())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SpeechResult> {
        override fun createFromParcel(parcel: Parcel): SpeechResult {
            return SpeechResult(parcel)
        }

        override fun newArray(size: Int): Array<SpeechResult?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()
    ) {
    }
}
