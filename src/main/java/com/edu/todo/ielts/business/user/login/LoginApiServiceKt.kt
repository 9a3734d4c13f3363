/*
 * Lets callers upload a plain File through the multipart endpoint and get the reply back as an
 * HttpResult instead of raw JSON.
 */
@file:JvmName("LoginApiServiceKt")

package com.edu.todo.ielts.business.user.login

import com.galdefen.android.framework.net.HttpResult
import io.reactivex.Single
import java.io.File
import okhttp3.MultipartBody
import okhttp3.RequestBody

fun LoginApiService.uploadFile(file: File): Single<HttpResult<String?>> {
    val body =
        MultipartBody.Part.createFormData("filename", "user-icon.png", RequestBody.create(null, file))
    // Only the file part is passed, so the enctype and url parts take their interface defaults.
    return uploadFile(body).map {
        if (it.has("uploadUrl")) {
            HttpResult("A000000", "成功", it.get("msg").asString)
        } else {
            HttpResult("0", it.get("msg").asString, null)
        }
    }
}
