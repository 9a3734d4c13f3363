/*
 * Declares account-related Retrofit POST endpoints, with request and response shapes nested as
 * data classes. Each call returns an RxJava Single; both upload methods post to the same multipart
 * URL and differ in how the extra form fields are supplied and how the reply is decoded.
 */
package com.galdefen.recite.mine

import com.google.gson.JsonObject
import com.galdefen.android.framework.net.HttpResult
import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface LoginApiService {
    @POST("personal/feedback/alpha")
    fun feedback(@Body body: FeedbackParams): Single<HttpResult<Any>>

    @POST("account/updateNickname")
    fun changeUserName(@Body params: UserNameParams): Single<HttpResult<Any>>

    /**
     * userId fills the {userId} path segment, while the icon address travels in the body.
     */
    @POST("account/update/{userId}")
    fun updateUserIcon(@Path("userId") userId: Int, @Body params: UserIconParams): Single<HttpResult<Any>>

    /**
     * Default enctype and url parts let callers pass only the file; the reply stays a raw
     * JsonObject, which the File extension in LoginApiServiceKt turns into an HttpResult.
     */
    @Multipart
    @POST("ufile/upload.do?name=123")
    fun uploadFile(
        @Part file: MultipartBody.Part,
        @Part enctype: MultipartBody.Part = MultipartBody.Part.createFormData("enctype", "multipart/form-data"),
        @Part url: MultipartBody.Part = MultipartBody.Part.createFormData("url", "uploadUrl")
    ): Single<JsonObject>

    /**
     * Here the caller supplies the url and enctype bodies, and the reply is decoded into
     * UploadResp.
     */
    @Multipart
    @POST("ufile/upload.do?name=123")
    fun uploadFileMin(
        @Part file: MultipartBody.Part,
        @Part("url") url: RequestBody,
        @Part("enctype") enctype: RequestBody
    ): Single<UploadResp>

    data class UploadResp(
        var sucess: Boolean,
        var msg: String,
        var uploadUrl: String,
        var yyzzpicPath: String,
        var attrPath: String
    )

    data class UserNameParams(
        val id: Int,
        val nickName: String
    )

    data class UserIconParams(
        val uhrl: String
    )

    data class FeedbackParams(
        val userid: Int,
        val title: String,
        val message: String,
        val userContact: String,
        val feedbackPic: String
    )
}
