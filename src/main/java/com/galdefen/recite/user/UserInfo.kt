/*
 * Holds a user's profile as Gson reads it from JSON, matching each field to a JSON key by its own
 * name or by its @SerializedName value.
 */
package com.galdefen.recite.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable lets an instance be written with Java serialization; every field is a String except
 * rosterType and isSign.
 */
data class UserInfo(
    @SerializedName("userid") val userId: String,
    val mobile:String,
    @SerializedName("uhrl") val headerUrl:String,
    val nickname:String,
    @SerializedName("workstate") val workState:String,
    val industry:String,
    val job:String,
    val school:String,
    val grade:String,
    val alias:String,
    @SerializedName("createdate") val createDate:String,
    @SerializedName("updatedate") val updateDate:String,
    val address:String,
    @SerializedName("rostertype") val rosterType:Int,
    val userChannel:String,
    @SerializedName("userLable") val userLabel:String,
    val countDown:String,
    val target:String,
    val signNum:String,
    val isSign:Boolean
) : Serializable
