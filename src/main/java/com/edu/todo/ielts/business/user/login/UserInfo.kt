/*
 * Holds a user profile read by Gson. The SerializedName keys map the server's field spellings onto
 * these properties, and the other properties use their own names. Being Serializable, it can go
 * into Java-serialized extras.
 */
package com.edu.todo.ielts.business.user.login

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserInfo(
    @SerializedName("userid") val userId: String,
    val mobile: String,
    @SerializedName("uhrl") val headerUrl: String,
    val nickname: String,
    @SerializedName("workstate") val workState: String,
    val industry: String,
    val job: String,
    val school: String,
    val grade: String,
    val alias: String,
    @SerializedName("createdate") val createDate: String,
    @SerializedName("updatedate") val updateDate: String,
    val address: String,
    @SerializedName("rostertype") val rosterType: Int,
    val userChannel: String,
    @SerializedName("userLable") val userLabel: String,
    val countDown: String,
    val target: String,
    val signNum: String,
    val isSign: Boolean
) : Serializable
