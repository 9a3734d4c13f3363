/*
 * Shared ad constants and helpers: the time-window check and cache file paths named by the MD5 hex
 * of the ad url.
 */
@file:JvmName("AdManagerKt")

package com.galdefen.android.ad

import android.content.Context

import com.blankj.utilcode.util.EncryptUtils

import java.io.File

internal const val AD_FILE_SUFFIX = ".ad"

internal const val AD_DOWNLOADING_FILE_SUFFIX = ".ad.download"

internal const val LOG_TAG = "闪屏广告"

internal fun Ad.isValidTime(): Boolean {
    val now = System.currentTimeMillis()
    // Both ends inclusive: with startTime 1000 and endTime 2000, any now from 1000 through 2000 is
    // valid.
    return this.startTime <= now && this.endTime >= now
}

internal fun getAdCacheDir(context: Context): File {
    return File(context.cacheDir, "ad")
}

internal fun Ad.getAdCacheFile(context: Context): File {
    return File(getAdCacheDir(context), EncryptUtils.encryptMD5ToString(url) + AD_FILE_SUFFIX)
}

internal fun Ad.getAdDownloadingFile(context: Context): File {
    return File(getAdCacheDir(context), EncryptUtils.encryptMD5ToString(url) + AD_DOWNLOADING_FILE_SUFFIX)
}
