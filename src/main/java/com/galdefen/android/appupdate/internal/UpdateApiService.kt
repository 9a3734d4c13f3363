/*
 * Retrofit API that fetches the latest app version, sending the version, app name and terminal as
 * headers. Terminal defaults to "android", and the AppVersion in the result may be null.
 */
package com.galdefen.android.appupdate.internal

import com.galdefen.android.appupdate.AppVersion
import com.galdefen.android.framework.net.HttpResult
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Header

interface UpdateApiService {

    @GET("/app/version/latest")
    fun getNewAppVersion(
        @Header("version") version: String,
        @Header("appname") appName: String,
        @Header("terminal") terminal: String = "android"
    ): Single<HttpResult<AppVersion?>>
}
