/*
 * Uploads local files to Aliyun OSS and returns a CDN URL for each one. getOssConfig fetches the
 * bucket config from the app host and takes a token from its api field. It then fetches STS info
 * and, on the main thread, builds the credential provider and OSS client. uploadFie uploads at
 * once when the client exists; otherwise it queues a callback in getOssCallbacks and starts the
 * fetch. Every queued callback gets the outcome once and is then cleared, so ossConfig and oss are
 * set before asyncUploadFie runs.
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
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.net.RetrofitProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.io.IOException
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 阿里云OSS直传服务
 */
@Deprecated("代码太乱了，Api不明确", ReplaceWith("OssComponent"))
class OssService {

    /**
     * Replaced on every config response, even one that is later rejected, and read by
     * asyncUploadFie with non-null assertions.
     */
    private var ossConfig: OssConfig? = null
    private var stsInfo: StsInfo? = null
    private var credentialProvider: OSSCredentialProvider? = null
    /**
     * Non-null only after a successful fetch; uploadFie takes this as the sign that setup is done.
     */
    private var oss: OSS? = null

    /**
     * Guards against overlapping fetches; it is volatile so a reset on the main thread is seen by
     * later callers on any thread.
     */
    @Volatile
    private var gettingConfig = false
    /**
     * Pending (success, error) callbacks from uploads that arrived before the client existed; it
     * is copy-on-write so adds can happen while a result is being delivered.
     */
    private val getOssCallbacks = CopyOnWriteArrayList<(Boolean, String?) -> Unit>()

    fun getOssConfig(context: Context) {
        // A second call during a fetch returns here, and its queued callback is served by the
        // fetch already running.
        if (gettingConfig) {
            return
        }
        gettingConfig = true

        val ossApiService = RetrofitProvider.getInstance(context.applicationContext)
            .getServiceKt(HostConfigManager.getHostConfig().httpHost, OssApiService::class.java)

        ossApiService.getOssConfig()
            .retry(3)
            .flatMap {
                ossConfig = it.data
                val api = it.data?.api
                if (it.isSuccess && !api.isNullOrEmpty()) {
                    // Takes the text after the last equals sign, e.g. "/sts?token=ab" gives "ab";
                    // with no equals sign lastIndexOf gives -1, so index is 0 and the whole string
                    // is used.
                    val index = api.lastIndexOf("=") + 1
                    val token = api.substring(index) //拿到等号后面的token

                    ossApiService.getStsInfo(token)
                } else {
                    // Thrown inside flatMap, so it reaches the error handler below and its message
                    // goes to the queued callbacks.
                    throw IOException("请求失败,${it.msg}")
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate {
                // Both terminate and dispose reset the flag, so a later upload can start a new
                // fetch.
                gettingConfig = false
            }
            .doOnDispose {
                gettingConfig = false
            }
            .subscribe({
                // A status other than "200" counts as failure even though the request itself
                // succeeded.
                if (it.StatusCode == "200") {
                    stsInfo = it
                    credentialProvider = OSSAuthCredentialsProvider(
                        HostConfigManager.getHostConfig().httpHost + ossConfig?.api
                    )
                    oss = OSSClient(
                        context.applicationContext,
                        ossConfig?.endpoint,
                        credentialProvider
                    )
                    getOssCallbacks.forEach { callback ->
                        callback.invoke(true, null)
                    }
                    // Cleared after delivery, so each callback runs at most once.
                    getOssCallbacks.clear()
                } else {
                    onGetOssError("获取OSS凭证失败")
                }
            }, {
                Timber.tag(LOG_TAG).e(it, "获取oss配置")
                // Falls back to a generic network message when the throwable has none.
                onGetOssError(it.message ?: "网络错误")
            })
    }

    private fun onGetOssError(message: String) {
        getOssCallbacks.forEach { callback ->
            callback.invoke(false, message)
        }
        getOssCallbacks.clear()
    }

    fun uploadFie(
        context: Context,
        fileName: String,
        uploadFilePath: String,
        resultListener: (ok: Boolean, urlOrError: String) -> Unit,
        progressListener: ((Long, Long) -> Unit)? = null
    ) {
        // Without a client, the upload waits until the fetch succeeds; if the fetch fails, the
        // listener gets a setup error message instead.
        if (oss == null) {
            getOssCallbacks.add { getUrlSuccess, _ ->
                if (getUrlSuccess) {
                    asyncUploadFie(
                        fileName, uploadFilePath, progressListener, resultListener
                    )
                } else {
                    resultListener(false, "配置上传组件失败")
                }
            }
            getOssConfig(context)
        } else {
            asyncUploadFie(fileName, uploadFilePath, progressListener, resultListener)

        }

    }

    private fun asyncUploadFie(
        fileName: String,
        uploadFilePath: String,
        progressListener: ((Long, Long) -> Unit)?,
        resultListener: (ok: Boolean, url: String) -> Unit
    ) {
        val uuid = UUID.randomUUID().toString()
        // A dash-free UUID prefix keeps keys unique for equal names, e.g. folder "img/" and
        // "a.png" give "img/<32 hex chars>_a.png".
        val filename = uuid.replace("-", "") + "_" + fileName
        // 构造上传请求
        val put = PutObjectRequest(ossConfig!!.bucket, ossConfig!!.folder + filename, uploadFilePath)
        // Passes bytes sent so far and the total size to the optional listener.
        put.progressCallback = OSSProgressCallback { _, currentSize, totalSize ->
            progressListener?.invoke(currentSize, totalSize)
        }

        // 异步上传时可以设置进度回调
        oss!!.asyncPutObject(
            put,
            object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(
                    request: PutObjectRequest?,
                    result: PutObjectResult
                ) {
                    Timber.tag(LOG_TAG).i("UploadSuccess")
                    // Built from the CDN host and the object key, not from the OSS endpoint.
                    val url = "https://${ossConfig!!.cdnHost}/${request?.objectKey}"
                    resultListener(true, url)
                }

                override fun onFailure(
                    request: PutObjectRequest?,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    // 请求异常
                    if (clientException != null) {
                        // 本地异常如网络异常等
                        Timber.tag(LOG_TAG).e(clientException, "客户端请求异常")
                        // Client errors are checked before service errors, so a client error wins
                        // when both are set.
                        resultListener(false, "请求异常")
                    } else if (serviceException != null) {
                        // 服务异常
                        Timber.tag(LOG_TAG)
                            .e("服务异常  %s", serviceException.toString())
                        resultListener(false, "服务异常")
                    } else {
                        // When neither exception is given, the failure is reported as a generic
                        // request error.
                        resultListener(false, "请求异常")
                    }
                }
            })
    }


    companion object {
        /**
         * Tag used for every Timber log in this class.
         */
        private const val LOG_TAG = "OSSServer"

    }
}
