/*
 * Runs the privacy status request on the IO dispatcher, turning exceptions and timeouts into
 * HttpResult values with an empty PrivacyResp instead of throwing.
 */
package com.edu.todo.privacy

import com.edu.todo.request.PrivacyResp
import com.edu.todo.request.SplashApiRepo
import com.galdefen.android.framework.net.HttpResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import retrofit2.HttpException

object PrivacyPolicyPrefetcher {

    private const val PREFETCH_TIMEOUT = 2000L

    suspend fun prefetcherNewPrivacy(): HttpResult<PrivacyResp> {
        return withContext(Dispatchers.IO) {
            // Past 2000 ms this yields null, which the elvis below maps to a "fail"/"time out"
            // result.
            withTimeoutOrNull(PREFETCH_TIMEOUT) {
                try{
                    SplashApiRepo.getPrivacyStatus()
                } catch (e: Exception) {
                    // Rethrown so withTimeoutOrNull can return null on timeout and caller
                    // cancellation still propagates.
                    if (e is CancellationException) throw e
                    if (e is HttpException) {
                        HttpResult(e.code().toString(), e.toString(), PrivacyResp())
                    } else {
                        HttpResult("unkown", e.toString(), PrivacyResp())
                    }
                }

            } ?: HttpResult("fail", "time out", PrivacyResp())
        }
    }
}
