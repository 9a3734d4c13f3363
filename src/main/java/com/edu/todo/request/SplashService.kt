/*
 * Retrofit interface with one suspend GET that yields HttpResult<PrivacyResp>.
 */
package com.edu.todo.request

import com.galdefen.android.framework.net.HttpResult
import retrofit2.http.GET

interface SplashService {
    @GET("/ompScript/api_omp.php?c=app_document&m=get_version")
    suspend fun fetchCMSPage(): HttpResult<PrivacyResp>
}
