/*
 * Coroutine variant of the OSS config request, suspending until the HttpResult arrives.
 */
package com.edu.todo.oss

import com.galdefen.android.framework.net.HttpResult
import retrofit2.http.GET

interface OssApiService2 {

    @GET("aliyun/oss/config")
    suspend fun getOssConfig(): HttpResult<OssConfig>

}
