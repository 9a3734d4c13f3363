package com.galdefen.recite.user

import com.galdefen.android.framework.net.HttpResult
import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * Success depends only on whether "uploadUrl" is present; the payload text comes from "msg" in
 * both branches.
 */
fun LoginApiService.uploadFile(file: File): Single<HttpResult<String>> {
    return uploadFile( MultipartBody.Part.createFormData(
        "filename", "user-icon.png", RequestBody.create(null, file)
    )).map {
        if(it.has("uploadUrl")) {
            HttpResult("A000000","成功", it["msg"].asString)
        } else {
            HttpResult("0",it["msg"].asString, null)
        }
    }
}
