/*
 * Internal helpers for ShanYanSdk. One reads the debuggable flag and the other loads the app
 * label. Each catches exceptions and falls back to false or an empty label.
 */
@file:JvmName("ShanYanSdkKt")

package com.galdefen.recite

import android.content.Context
import android.content.pm.ApplicationInfo

internal fun isDebugMode(context: Context): Boolean {
    var isDebug = false
    try {
        if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            isDebug = true
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return isDebug
}

internal fun getAppName(context: Context): CharSequence {
    return try {
        context.applicationInfo.loadLabel(context.packageManager)
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}
