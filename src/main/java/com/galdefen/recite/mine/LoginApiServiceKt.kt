package com.galdefen.recite.mine

import com.galdefen.android.framework.net.HttpResult
import io.reactivex.Single
import java.io.File
import okhttp3.MultipartBody
import okhttp3.RequestBody

fun LoginApiService.uploadFile(file: File): Single<HttpResult<out String?>>{
    val filePart = MultipartBody.Part
        .createFormData("filename", "user-icon.png", RequestBody.create(null, file))
   return uploadFile(filePart)
        .map {
            // On success the uploaded file's URL is returned in "msg"; otherwise "msg" holds the error text
            if (it.has("uploadUrl")){
                HttpResult("A000000", "成功", it.get("msg").asString)
            } else {
                // A response without "msg" throws here, and the Single errors.
                HttpResult("0", it.get("msg").asString, null)
            }
        }
}
