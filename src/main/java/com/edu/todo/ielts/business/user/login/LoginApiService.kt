/*
 * Declares the Retrofit endpoints for logging in and editing the profile: sending an SMS code,
 * logging in by code or by token, checking the session again, uploading a file, and changing the
 * nickname or avatar. Most calls return an RxJava Single wrapping the server's HttpResult
 * envelope. Token login returns an Observable instead, and the raw upload returns a bare
 * JsonObject. Request bodies are the nested data classes.
 */
package com.edu.todo.ielts.business.user.login

import com.google.gson.JsonObject
import com.galdefen.android.framework.net.HttpResult
import com.galdefen.android.framework.user.User
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface LoginApiService {

    data class VerifyCodeParams(val mobile: String)

    //用户登陆的验证码
    @Deprecated("安全性较差", ReplaceWith("getLoginVerifyCode"), level = DeprecationLevel.ERROR)
    @POST("user/send/login/code")
    fun requestLoginVerificationCode(@Body params: VerifyCodeParams): Single<HttpResult<Boolean>>

    /**
     * Replaces the endpoint above, whose ERROR deprecation level makes any call to it fail to
     * compile.
     */
    @POST("sms/send/login/code")
    fun getLoginVerifyCode(@Body params: LoginVerifyCodeParams): Single<HttpResult<Any>>

    /**
     * Carries the mobile number together with the code the user received by SMS.
     */
    data class VerifyCodeLoginParams(val mobile: String, val verificationCode: String)

    //使用验证码登陆，获取User
    @POST("user/login/code")
    fun loginWithVerificationCode(@Body params: VerifyCodeLoginParams): Single<HttpResult<User>>

    //使用token值获取User
    @POST("user/login/token/v2")
    fun loginWithAuth(@Body body: JsonObject): Observable<HttpResult<User>>

    //再次登陆验证
    @GET("userinfo/index")
    fun reLoginAuth(): Single<HttpResult<UserInfo>>

    //上传文件
    @Multipart
    @POST("ufile/upload.do?name=123")
    fun uploadFile(
        @Part file: MultipartBody.Part,
        @Part enctype: MultipartBody.Part = MultipartBody.Part.createFormData("enctype", "multipart/form-data"),
        @Part url: MultipartBody.Part = MultipartBody.Part.createFormData("url", "uploadUrl")
    ): Single<JsonObject>


    /**
     * Sends the account id in the body next to the new nickname, while the avatar update below
     * puts the user id in the URL path.
     */
    data class UserNameParams(val id: Int, val nickName: String)

    //更改用户名
    @POST("account/updateNickname")
    fun changeUserName(@Body params: UserNameParams): Single<HttpResult<String>>


    data class UserIconParams(val uhrl: String)

    //更改用户头像
    @POST("account/update/{userId}")
    fun updateUserIcon(@Path("userId") userId: Int, @Body params: UserIconParams): Single<HttpResult<String>>
}
