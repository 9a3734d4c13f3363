/*
 * Carries the order result shown after payment and implements Parcelable by hand, so it can travel
 * inside an Intent or Bundle.
 */
package com.galdefen.android.order.pay.result

import android.os.Parcel
import android.os.Parcelable

data class PayResultEntity(
    val goodsName: String,
    val goodsId: String,
    val actualPrice: String, //实际支付
    val jumpPath: String?,
    val orderType: Int = 0
) : Parcelable {
    /**
     * Reads fields in the exact order writeToParcel writes them; a null for any of the first three
     * strings becomes an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(goodsName)
        parcel.writeString(goodsId)
        parcel.writeString(actualPrice)
        parcel.writeString(jumpPath)
        parcel.writeInt(orderType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android framework finds it when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<PayResultEntity> {
        override fun createFromParcel(parcel: Parcel): PayResultEntity {
            return PayResultEntity(parcel)
        }

        override fun newArray(size: Int): Array<PayResultEntity?> {
            return arrayOfNulls(size)
        }
    }
}
