/*
 * Holds one user's VIP state as a status code clamped to 1..3 plus an expiration time, with flags
 * for active and expired status computed once at construction. Parceling writes the status and
 * then the expiration time, and the Parcel constructor reads them back in that order through the
 * primary constructor. Equality and hashing use the status and the expiration time.
 */
package com.galdefen.android.framework.user

import android.os.Parcel
import android.os.Parcelable
import androidx.core.math.MathUtils

class Vip(
    vipStatus: Int,
    endTime: Long,
) : Cloneable, Parcelable {

    /**
     * 1 Not vip, 2 过期   3 vip正常
     */
    val vipStatus: Int = MathUtils.clamp(vipStatus, 1, 3)

    /**
     * 过期时间
     */
    val expirationTime: Long = endTime

    /**
     * vip正常
     */
    val isVip: Boolean = this.vipStatus == 3

    /**
     * vip过期
     */
    val vipOutOfDate = this.vipStatus == 2

    /**
     * Both deprecated fields have private setters and nothing in this class assigns them, so they
     * always read null.
     */
    @Deprecated("过时了，不用的字段")
    var vipDetail: VipDetail? = null
        private set

    /**
     * 具体的开通vip会员的哪些权益
     */
    @Deprecated("过时了，不用的字段")
    var vipRights: ArrayList<Int>? = null
        private set

    /**
     * Object.clone makes a shallow copy, so a clone shares any referenced objects with the
     * original.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Impl [Parcelable]
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here must match the Parcel constructor, which reads an int and then a long.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(vipStatus)
        parcel.writeLong(expirationTime)
    }

    constructor(vipStatus: Int, rights: ArrayList<Int>?, detail: VipDetail? = null) : this(vipStatus, 0L)

    /**
     * Unparceled values go through the primary constructor, so the status is clamped again.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readLong())

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Vip

        if (vipStatus != other.vipStatus) return false
        if (expirationTime != other.expirationTime) return false
        if (isVip != other.isVip) return false

        return true
    }

    override fun hashCode(): Int {
        // For example, status 3 with expiration 0 hashes to 3*31 + 0 = 93.
        return vipStatus * 31 + expirationTime.hashCode()
    }

    companion object CREATOR : Parcelable.Creator<Vip> {
        override fun createFromParcel(parcel: Parcel): Vip {
            return Vip(parcel)
        }

        override fun newArray(size: Int): Array<Vip?> {
            return arrayOfNulls(size)
        }

        /**
         * Status 0 clamps to 1, so this instance has vipStatus 1 and isVip false.
         */
        val NOT_VIP: Vip = Vip(0, 0L)
    }

    @Deprecated("过时了，不用的字段")
    data class VipDetail(
        val vipTypeCode: String,
        val vipTypeName: String,
        val rights: ArrayList<Int>?,
        val endTime: Long,
        val now: Long,
        val adviserUrl: String?
    )
}
