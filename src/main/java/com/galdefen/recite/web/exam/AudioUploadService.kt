package com.galdefen.recite.web.exam

import com.galdefen.android.framework.net.HttpResult
import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface AudioUploadService {
    @POST("subject/fileAdd")
    fun notifyFileAdded(@Body param: NotifyFileAddedParams): Single<HttpResult<String>>

    /**
     * The enctype argument travels under the part name "enctype"; name=111 is fixed in the path.
     */
    @Multipart
    @POST("ufile/upload.do?name=111")
    fun uploadFile(
        @Part file: MultipartBody.Part,
        @Part("url") url: RequestBody,
        @Part("enctype") enctype: RequestBody
    ): Single<UploadResp>

    /**
     * Defaults let callers fill only what a log needs; actionType 2 means voice.
     */
    data class NotifyFileAddedParams(
        var content: String = "",//试题内容
        var userId: String = "",//用户ID
        var subjectID: String = "",//试题ID
        var sourceType: String = "",//日志类型 "exam":笔试； "writing":一二面； "meetting":外教
        var actionType: Int = 2,//1:文字2:语音3:链接
        var testNumber: String = "",//笔试分组
        var bookName: String = "",//"笔试教材 vocabulary:同步词汇 word_book：词汇书"
    )


    /**
     * Returned as is, not wrapped in HttpResult like the other call.
     */
    data class UploadResp(
        var sucess: Boolean,
        var msg: String,
        var uploadUrl: String,
        var yyzzpicPath: String,
        var attrPath: String,
    )
}
