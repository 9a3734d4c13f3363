package com.edu.todo.ielts.business.user.cancellation

import com.galdefen.android.framework.net.HttpResult
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Cancelling the signed-in account (the request carries its token): a code is texted to the account's phone, and
 * the account is deleted once that code comes back.
 */
interface CancellationApiService {

    data class CancellationCodeParams(val mobile: String)

    data class CancellationHandle(val code: String)

    @POST("user/cancellation/code")
    fun requestCancellationCode(@Body params: CancellationCodeParams): Single<HttpResult<Any>>

    @POST("user/cancellation")
    fun cancellation(@Body params: CancellationHandle): Single<HttpResult<Any>>
}
