/*
 * Fetches splash ads for a logged-in user, caches each ad's image on disk, and later picks one ad
 * to show. loadAd runs the request on an IO thread. On a successful result, doOnSuccess first
 * deletes cached files that belong to no returned ad, then downloads the missing images one by
 * one. Only after that does the subscriber save the list through adDao. getValidAd reads that
 * saved list back, and it can be gated by the time that updateLastShowAdTime records.
 */
package com.galdefen.android.ad

import android.app.Application
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.net.OkHttpProvider
import com.galdefen.android.framework.net.RetrofitProvider
import com.galdefen.android.framework.user.getUserManager
import com.galdefen.android.framework.util.ImageUrlUtil
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.Request
import timber.log.Timber
import java.io.File
import java.io.FilenameFilter
import java.util.concurrent.TimeUnit

class AdRepository(private val application: Application) {

    /**
     * Built on first use and shared by every method here.
     */
    private val adDao by lazy { AdDao(application) }

    /**
     * 如果用户未登录不加载，加载成功的广告存储到数据库，文件保存到缓存目录
     * 获取广告失败时只记录日志
     */
    fun loadAd() {
        // A logged-out user returns before any request, and preLoad is skipped as well.
        if (!getUserManager(application).isLogin) {
            Timber.tag("闪屏广告").i("用户未登录，不加载闪屏广告")
            return
        }
        Timber.tag("闪屏广告").i("开始加载闪屏广告")
        RetrofitProvider.getInstance(application)
            .getServiceKt(HostConfigManager.getHostConfig().getHttpHost(), AdApiService::class.java)
            .getAdList()
            .subscribeOn(Schedulers.io())
            .doOnSuccess { result ->
                if (result.isSuccess) {
                    // A null data field becomes an empty list, so clearOverdueFiles then deletes
                    // every cached ad file.
                    val adList = result.data?.content ?: emptyList()
                    // 清除无效文件
                    clearOverdueFiles(adList)
                    // 优先下载图片
                    result.data?.content?.onEach { ad ->
                        val adFile = ad.getAdCacheFile(application)
                        // Downloads run synchronously inside doOnSuccess, so the list is saved
                        // only after every download has finished or failed.
                        if (!adFile.exists()) {
                            downloadFile(
                                ImageUrlUtil.getUrl(ad.url),
                                adFile,
                                ad.getAdDownloadingFile(application)
                            )
                        }
                    }
                }
            }
            .subscribe({ result ->
                if (!result.isSuccess) {
                    // On a failed result nothing is saved and no cached file is touched, because
                    // the cleanup in doOnSuccess runs only on success.
                    Timber.tag("闪屏广告").i("获取闪屏广告失败," + result.msg)
                    return@subscribe
                }
                Timber.tag("闪屏广告").i("获取闪屏广告成功，共" + result.data?.total + "条")
                // 保存广告列表
                adDao.insertOrUpdateAdList(result.data?.content ?: emptyList())
            }, { throwable ->
                Timber.tag("闪屏广告").e(throwable, "加载广告失败")
            })
        // Called right after subscribing, without waiting for the request, so adDao.preLoad works
        // on whatever list it already held.
        preLoad()
    }

    /**
     * adDao.preLoad runs on the IO scheduler, and onFinish is then invoked on the main thread.
     */
    fun preLoad(onFinish: (() -> Unit)? = null) {
        Completable.fromAction {
                adDao.preLoad()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                onFinish?.invoke()
            }

    }

    // 更新上次展示广告时间
    fun updateLastShowAdTime(ms: Long) {
        adDao.updateShowLastAdTime(ms)
    }

    private fun clearOverdueFiles(adList: List<Ad>) {
        // Only files with these two suffixes are candidates, so any other file in the cache
        // directory is left alone.
        val filter = FilenameFilter { dir, name -> name.endsWith(".ad") || name.endsWith(".ad.download") }
        getAdCacheDir(application).listFiles(filter)?.forEach { file ->
            val valid = adList.any { ad -> ad.getAdCacheFile(application) == file || ad.getAdDownloadingFile(application) == file }
            if (!valid) file.delete()
        }
    }

    /**
     * 下载文件到指定目录
     * @param url 文件远端地址
     * @param dest 文件存储地址
     * @param downloadingFile 文件下载中临时存储地址
     */
    private fun downloadFile(url: String, dest: File, downloadingFile: File) {
        try {
            val request = Request.Builder().get().url(url).build()
            val response = OkHttpProvider.getInstance(application).provideOkHttpClient().newCall(request).execute()
            // A non-success status writes nothing, so the ad stays without an image and getValidAd
            // skips it.
            if (!response.isSuccessful) {
                Timber.tag("闪屏广告").e("下载失败,http code = ${response.code}")
                response.close()
                return
            }
            // 下载并保存到临时文件
            dest.delete()
            dest.parentFile?.mkdirs()
            // Stale copies are removed before writing, so the temp file holds only this response's
            // bytes.
            downloadingFile.delete()
            downloadingFile.parentFile?.mkdirs()
            response.body?.use { body ->
                downloadingFile.outputStream().use { out ->
                    body.byteStream().copyTo(out)
                }
            }
            // Because the image is written under the temp name first, it appears under dest, which
            // getValidAd checks, only after the copy has finished.
            downloadingFile.renameTo(dest)
            Timber.tag("闪屏广告").d("下载成功:$url")
        } catch (throwable: Exception) {
            Timber.tag("闪屏广告").e(throwable, "下载失败")
        }
    }

    fun getValidAd(controlInterval: Boolean): Ad? {
        if (!getUserManager(application).isLogin) return null
        val adList = adDao.getAdList()
        if (controlInterval) {
            // The interval comes from the first ad only. With no ads or a null interval it is
            // 1,800,000 ms. For example, a show 600,000 ms ago is within that interval, so the
            // method returns null.
            val interval = adList.firstOrNull()?.interval ?: TimeUnit.MINUTES.toMillis(30) // 默认30分钟
            if (System.currentTimeMillis() - adDao.getLastShowAdTime() <= interval) return null
        }
        // Each ad that is in its valid time and has a downloaded image is equally likely to be
        // picked.
        return adList.filter { ad -> ad.isValidTime() && ad.getAdCacheFile(application).exists() }
            .let { if (it.isNotEmpty()) it.random() else null } // 随机返回一条结果
    }

}
