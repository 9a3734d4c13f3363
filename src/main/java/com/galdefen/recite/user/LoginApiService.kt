/*
 * Declares the Retrofit endpoints for the login flow and for profile edits: sending and checking
 * SMS codes, token login, fetching user info, uploading a file, and changing the avatar or
 * nickname. Most calls return an RxJava Single of HttpResult, and token login returns an
 * Observable. The raw upload returns a JsonObject, which the uploadFile extension turns into an
 * HttpResult.
 */
package com.galdefen.recite.user

import com.google.gson.JsonObject
import com.galdefen.android.framework.net.HttpResult
import com.galdefen.android.framework.user.User
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import java.io.File

interface LoginApiService {

    //调用API的业务方法

    //请求验证码
    @POST("user/send/login/code")
    fun requestLoginVerificationCode(@Body params: VerifyCodeParams): Single<HttpResult<Boolean>>

    //用验证码登录
    @POST("user/login/code")
    fun loginWithVerificationCode(@Body codeParam: VerifyCodeLoginParams) : Single<HttpResult<User>>


    //使用token登陆
    @POST("user/login/token")
    fun loginWithAuth(@Body jsonObject: JsonObject): Observable<HttpResult<User>>


    //使用Token登陆，获取数据
    @GET("userinfo/index")
    fun reLoginAuth(): Single<HttpResult<UserInfo>>


    //单上传
    @Multipart
    @POST("ufile/upload.do?name=123")
    fun uploadFile(
        @Part file: MultipartBody.Part,
        @Part enctype: MultipartBody.Part = MultipartBody.Part.createFormData("enctype", "multipart/form-data"),
        @Part url: MultipartBody.Part = MultipartBody.Part.createFormData("url", "uploadUrl")
    ): Single<JsonObject>


    //修改用户头像
    @POST("account/update/{userId}")
    fun updateUserIcon(@Path("userId") userId: Int, @Body params:UserIconParams): Single<HttpResult<String>>

    //修改用户昵称
    @POST("account/updateNickname")
    fun changeUserName(@Body params:UserNameParams): Single<HttpResult<String>>

    /**
     * Request bodies for the POST calls above, one class per endpoint.
     */
    data class VerifyCodeParams(val mobile: String)
    data class VerifyCodeLoginParams(val mobile: String, val verificationCode: String)
    data class UserIconParams(val uhrl: String)
    data class UserNameParams(val id: Int,val nickName: String)

}

/**
 * Uploads the file as the part "filename" with the name user-icon.png and no media type, then
 * adapts the reply.
 */
fun LoginApiService.uploadFile(file: File): Single<HttpResult<String?>> {
    return uploadFile( MultipartBody.Part.createFormData(
        "filename", "user-icon.png", RequestBody.create(null, file)
    )).map {
        // Whether uploadUrl is present decides success, but both branches take their text from
        // msg. On success, msg becomes the data with code A000000; otherwise it becomes the
        // message, with code 0 and null data.
        if(it.has("uploadUrl")) {
            HttpResult("A000000","成功", it["msg"].asString)
        } else {
            HttpResult("0",it["msg"].asString, null)
        }
    }
}
