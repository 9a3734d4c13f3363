/*
 * Holds four string flags for favorite, wrong, unanswered and right items, each "1" by default,
 * and carries them through an Android Parcel. Equality and hashing use all four values.
 */
package com.edu.todo.ielts.business.vocabulary.lesson.model

import android.os.Parcel
import android.os.Parcelable

class SetFilter(
        var is_favorite: String? = "1",
        var is_wrong: String? = "1",
        var is_unanswered: String? = "1",
        var is_right: String? = "1"

) : Parcelable {
    /**
     * Reads the strings in the same order writeToParcel writes them, so the two orders must change
     * together.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeString(is_favorite)
        parcel?.writeString(is_wrong)
        parcel?.writeString(is_unanswered)
        parcel?.writeString(is_right)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        // Compares all four flags, so filters with equal values are equal, matching hashCode.
        return other is SetFilter && is_favorite == other.is_favorite && is_wrong == other.is_wrong && is_right == other.is_right && is_unanswered == other.is_unanswered
    }

    override fun hashCode(): Int {
        // A null flag adds 0; for example, four null flags give a hash of 0.
        var result = is_favorite?.hashCode() ?: 0
        result = result * 31 + (is_wrong?.hashCode() ?: 0)
        result = result * 31 + (is_unanswered?.hashCode() ?: 0)
        result = result * 31 + (is_right?.hashCode() ?: 0)
        return result
    }

    /**
     * Android looks for a static field named CREATOR to rebuild Parcelable objects, so this
     * companion object must keep that name.
     */
    companion object CREATOR : Parcelable.Creator<SetFilter> {
        override fun createFromParcel(parcel: Parcel): SetFilter {
            return SetFilter(parcel)
        }

        override fun newArray(size: Int): Array<SetFilter?> {
            return arrayOfNulls(size)
        }
    }
}
