/*
 * Address item that can be passed through an Android Parcel; writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, or values shift into the wrong
 * properties.
 */
package com.galdefen.android.order

import android.os.Parcel
import android.os.Parcelable

data class AddressEntity(
    var id: Int = 0,
    var name: String? = null,
    var addressstatus: Int = 0,
    var province: String? = null,
    var phone: String? = null,
    var detailed: String? = null,
    var defult: Boolean = false,
    var isCheck: Boolean = false //是否选中
) : Parcelable {
    /**
     * Reads id, name, addressstatus, province, phone and detailed, then two bytes for defult and
     * isCheck, where any nonzero byte counts as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(addressstatus)
        parcel.writeString(province)
        parcel.writeString(phone)
        parcel.writeString(detailed)
        // Each flag is written as a single byte, 1 for true and 0 for false.
        parcel.writeByte(if (defult) 1 else 0)
        parcel.writeByte(if (isCheck) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddressEntity> {
        override fun createFromParcel(parcel: Parcel): AddressEntity {
            return AddressEntity(parcel)
        }

        override fun newArray(size: Int): Array<AddressEntity?> {
            return arrayOfNulls(size)
        }
    }

}
