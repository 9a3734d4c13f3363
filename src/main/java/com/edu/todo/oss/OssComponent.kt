/*
 * Uploads a local file to object storage and returns the URL under which it is served. uploadFile
 * switches to the default dispatcher and gets the storage config and a client, each through a
 * per-user subject holder. It then builds a put request with a random key and a progress callback,
 * and suspends in performUpload until the SDK's async callback resumes it. The client holder reads
 * the config holder itself, so both depend on the same config request. Any failure other than
 * cancellation reaches the caller as UploadException.
 */
package com.edu.todo.oss

import android.content.Context
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.net.RetrofitProvider
import com.galdefen.android.framework.user.getUserManager
import java.io.File
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import timber.log.Timber

object OssComponent {
    private const val LOG_TAG = "Oss上传"

    /**
     * Keyed by the current user's id from the user manager; a response with null data becomes an
     * IllegalStateException carrying the server's message.
     */
    private val ossConfigSubject = object : UserCompanionSubject<OssConfig>() {
        override fun getUserId(context: Context): Int = getUserManager(context).userId

        override suspend fun createSubject(context: Context): OssConfig {
            val resp = getApiService(context).getOssConfig()
            return resp.data ?: throw IllegalStateException("获取OSS配置失败," + resp.msg)
        }
    }

    private val ossClientSubject = object : UserCompanionSubject<OSSClient>() {
        override fun getUserId(context: Context): Int = getUserManager(context).userId

        override suspend fun createSubject(context: Context): OSSClient {
            val config = getOssConfig(context)
            // A relative api path gets the HTTP host prepended, so "/token" becomes httpHost +
            // "/token", while anything starting with "http" (including "https") is used unchanged
            // as the credentials provider's token URL.
            val fullUrl = if (config.api.startsWith("http")) config.api else HostConfigManager.hostConfig.httpHost + config.api
            // Built with the application context so the cached client does not keep the caller's
            // context alive.
            return OSSClient(
                context.applicationContext,
                config.endpoint,
                OSSAuthCredentialsProvider(fullUrl)
            )
        }
    }

    private fun getApiService(context: Context): OssApiService2 {
        return RetrofitProvider.getInstance(context.applicationContext).getServiceKt(HostConfigManager.hostConfig.httpHost, OssApiService2::class.java)
    }

    private suspend fun getOssConfig(context: Context): OssConfig {
        return ossConfigSubject.getSubject(context)
    }

    private suspend fun getOssClient(context: Context): OSSClient {
        return ossClientSubject.getSubject(context)
    }


    /**
     * 上传文件
     * @param context Context
     * @param file File 要上传的文件
     * @param progress ((Long, Long) -> Unit)?  上传进度回调，参数一当前上传长度，参数二文件长度
     * @return String 上传成功后文件的URL地址
     */
    @Throws(UploadException::class)
    suspend fun uploadFile(context: Context, file: File, progress: ((Long, Long) -> Unit)? = null): String = withContext(Dispatchers.Default) {
        return@withContext try {
            val ossConfig = getOssConfig(context.applicationContext)
            Timber.tag(LOG_TAG).d("ossConfig:" + ossConfig.toString())
            val oss = getOssClient(context.applicationContext)
            val task = createObjectRequest(ossConfig, file, progress)
            performUpload(oss, task, ossConfig)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw UploadException("上传失败", cause = e)
        }
    }


    /**
     * 创建上传请求
     * @param ossConfig OssConfig
     * @param file File 要上传的文件
     * @param progress ((Long, Long) -> Unit)?  上传进度回调，参数一当前上传长度，参数二文件长度
     */
    private fun createObjectRequest(ossConfig: OssConfig, file: File, progress: ((Long, Long) -> Unit)?): PutObjectRequest {
        // The dashes are stripped from the UUID, giving 32 hex characters plus "_" plus the file
        // name, e.g. "3f2a…9c_photo.jpg"; ossConfig.folder is prepended as is, with no separator
        // added.
        val key = UUID.randomUUID().toString().replace("-", "") + "_" + file.name
        return PutObjectRequest(
            ossConfig.bucket, ossConfig.folder + key, file.absolutePath
        ).apply {
            progressCallback = object : OSSProgressCallback<PutObjectRequest> {
                override fun onProgress(request: PutObjectRequest?, current: Long, total: Long) {
                    // The SDK reports progress off the main thread, so each event launches a
                    // coroutine on the main dispatcher to run the caller's lambda; these
                    // coroutines live in GlobalScope and are not children of the upload, so they
                    // are not cancelled with it.
                    GlobalScope.launch(Dispatchers.Main.immediate) {
                        progress?.invoke(current, total)
                        Timber.tag(LOG_TAG).d("upload progress $current/$total")
                    }
                }
            }
        }
    }

    private suspend fun performUpload(
        oss: OSS,
        request: PutObjectRequest,
        ossConfig: OssConfig,
    ): String {
        // Bridges the SDK's callback API to a suspend call that returns the file URL or throws the
        // SDK error.
        return suspendCancellableCoroutine<String> { continuation ->
            val task = oss.asyncPutObject(request, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(putRequest: PutObjectRequest, result: PutObjectResult) {
                    // The URL is always https, using the configured CDN host and the full object
                    // key, folder included.
                    val url = "https://" + ossConfig.cdnHost + "/" + putRequest.objectKey
                    Timber.tag(LOG_TAG).i("UploadSuccess," + url)
                    // The isActive check keeps a callback that arrives after cancellation from
                    // resuming the continuation.
                    if (continuation.isActive) continuation.resume(url)
                }

                override fun onFailure(putRequest: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                    // A client-side exception is preferred, then a service exception, with a
                    // generic error if the SDK passes neither.
                    val error = clientException ?: serviceException ?: RuntimeException("UnKnow Error")
                    Timber.tag(LOG_TAG).e(error, "UploadFail")
                    if (continuation.isActive) continuation.resumeWithException(error)
                }
            }
            )
            // Cancelling the awaiting coroutine also cancels the SDK upload task unless it is
            // already cancelled.
            continuation.invokeOnCancellation {
                if (!task.isCanceled) {
                    task.cancel()
                }
            }
        }
    }
}
