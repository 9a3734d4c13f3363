package com.galdefen.lib.video.pdf

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.io.Closeable
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import timber.log.Timber

private const val LOG_TAG = "PdfLoader"

/**
 * 对外暴露加载信息
 */
class PdfLoader(context: Context, private val pdfList: List<PdfDesc>) : Closeable {
    init {
        // An empty list is rejected here, so later code never has to handle zero files.
        require(pdfList.isNotEmpty())
    }

    /**
     * Work is launched on the main thread and switched to IO inside each loader. Once close()
     * cancels this scope, later loadDocuments() or retry() calls start nothing.
     */
    private val scope = MainScope()

    private val appContext = context.applicationContext

    private val mutableLoadState = MutableLiveData<LoadState>()
    val loadState: LiveData<LoadState> get() = mutableLoadState

    private val installer = PdfInstaller(context, pdfList)

    private val mutableDocuments = MutableLiveData<List<PdfDocument>>()
    val documents: LiveData<List<PdfDocument>> get() = mutableDocuments

    /**
     * Built only when a download actually runs, so loading already installed documents never
     * creates a client.
     */
    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    fun loadDocuments() {
        scope.launch {
            // Installed documents are read back. Otherwise every file is downloaded and converted
            // again.
            if (installer.alreadyExists()) {
                getDocument()
            } else {
                initDocument()
            }
        }
    }

    /**
     * Always takes the full download path, even if documents are already installed.
     */
    fun retry() {
        scope.launch {
            initDocument()
        }
    }

    private suspend fun getDocument() {
        withContext(context = Dispatchers.IO) {
            try {
                // This runs on IO, so state is sent with postValue rather than setValue.
                Timber.tag("PdfLoader").i("加载文档开始")
                mutableLoadState.postValue(LoadState.Processing("加载中"))

                mutableDocuments.postValue(installer.getDocuments())
                // 成功了
                mutableLoadState.postValue(LoadState.Ready)
                Timber.tag("PdfLoader").i("加载文档完成")
            } catch (e: Exception) {
                Timber.tag("PdfLoader").e(e, "加载文档失败")
                mutableLoadState.postValue(LoadState.Error("加载失败"))
            }
        }
    }

    private suspend fun initDocument() {
        withContext(context = Dispatchers.IO) {
            try {
                mutableLoadState.postValue(LoadState.Downloading(0))
                // Downloads run one after another in list order. The first failure stops the rest.
                val jsonList = pdfList.mapIndexed { i, pdfDesc ->
                    runWithTag("下载") {
                        pdfDesc to download(i, pdfList.size, pdfDesc)
                    }
                }

                mutableLoadState.postValue(LoadState.Processing("解压中"))
                // For each file: the json is decoded to a pdf, then the json is removed. The pdf
                // is removed only after createDocument returns.
                val documents = jsonList.map { (pdfDesc, json) ->
                    val pdfRoot = appContext.getPdfRoot()
                    val pdf = File(pdfRoot, pdfDesc.name + ".pdf")

                    runWithTag("解码pdf") {
                        fastDecodePdf(json, pdf)
                    }
                    json.delete()

                    runWithTag("创建文档") {
                        installer.createDocument(pdfDesc, pdf)
                    }.apply {
                        pdf.delete()
                    }
                }

                // Saved only after every document was created, so a partial run saves nothing.
                runWithTag("保存文档") {
                    installer.saveDocuments(documents)
                }

                mutableDocuments.postValue(documents)
                // 成功了
                mutableLoadState.postValue(LoadState.Ready)
            } catch (e: LoadPdfException) {
                Timber.tag("PdfLoader").e(e, "初始化pdf")
                mutableLoadState.postValue(LoadState.Error("${e.stage}失败"))
            }
        }

    }

    private fun download(index: Int, count: Int, pdfDesc: PdfDesc): File {
        // The hint is shown only for several files. For example, index 0 of 3 gives "正在下载第1个,共3个".
        val hint = if (count > 1) {
            "正在下载第${index + 1}个,共${count}个"
        } else {
            null
        }
        // The same state object is updated and posted again for every progress tick.
        val downloading = LoadState.Downloading(0, hint)
        mutableLoadState.postValue(downloading)
        val pdfRoot = appContext.getPdfRoot()
        val json = File(pdfRoot, pdfDesc.name + ".json")
        val pdfDownloader = PdfDownloader(
            pdfDesc,
            okHttpClient,
            downloadProgress = { progress ->
                downloading.progress = progress
                mutableLoadState.postValue(downloading)
            }
        )
        pdfDownloader.download(json)
        return json
    }

    override fun close() {
        scope.cancel()
    }
}

/**
 * Logs the start, the elapsed milliseconds and any failure. Any Exception is rethrown as a
 * LoadPdfException carrying this tag.
 */
private inline fun <T> runWithTag(tag: String, block: () -> T): T {
    try {
        Timber.tag(LOG_TAG).i("${tag}开始")
        val start = System.currentTimeMillis()
        val result = block()
        val end = System.currentTimeMillis()
        Timber.tag(LOG_TAG).i("${tag}完成,耗时${end - start}ms")
        return result
    } catch (e: Exception) {
        Timber.tag(LOG_TAG).e(e, "${tag}失败")
        throw LoadPdfException(tag, e)
    }
}
