/*
 * Hands out SharedPreferences backed by MMKV instances keyed by file name. MMKV is initialized
 * with the application context the first time a factory is built, and a companion flag shared by
 * every factory stops later factories from initializing it again.
 */
package com.galdefen.android.framework.util

import android.content.Context
import android.content.SharedPreferences
import com.tencent.mmkv.MMKV
import java.util.concurrent.atomic.AtomicBoolean

class PreferenceFactory private constructor(private val context: Context) {
    init {
        // 防双重保险
        if (!initialize.get()) {
            MMKV.initialize(context)
            initialize.set(true)
        }
    }

    fun get(fileName: String): SharedPreferences {
        return MMKV.mmkvWithID(fileName)
    }

    companion object {
        @Volatile
        private var initialize = AtomicBoolean(false)

        fun with(context: Context): PreferenceFactory {
            return PreferenceFactory(context.applicationContext)
        }
    }

}
