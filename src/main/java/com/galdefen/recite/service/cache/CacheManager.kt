/*
 * Exposes the Glide image cache size and cache clearing as Singles that run their work on the
 * computation scheduler.
 */
package com.galdefen.recite.service.cache

import android.content.Context
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

object CacheManager {

    private val glideCacheUtil = GlideCacheUtil.getInstance()

    /**
     * 获取缓存大小
     */
    fun getCacheSize(context: Context): Single<Long> {
        // defer postpones the size scan until subscription, so it runs on the computation thread
        // and not on the caller's thread.
        return Single.defer {
            return@defer Single.just(glideCacheUtil.getCacheSize(context.applicationContext))
        }.subscribeOn(Schedulers.computation())
    }

    /**
     * 清理缓存
     */
    fun clearCache(context: Context): Single<Boolean> {
        return Single.defer {
            // Emits true once clearing returns. If clearing throws, the Single emits an error
            // instead.
            glideCacheUtil.clearImageAllCache(context.applicationContext)
            return@defer Single.just(true)
        }.subscribeOn(Schedulers.computation())
    }

}
