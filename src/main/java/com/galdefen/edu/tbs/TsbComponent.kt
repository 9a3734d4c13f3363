/*
 * Applies the Tencent X5 loader settings through QbSdk only once, since the atomic flag makes
 * repeated or concurrent fastInit calls skip after the first succeeds.
 */
package com.galdefen.edu.tbs

import android.app.Application

import com.tencent.smtt.sdk.QbSdk

import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 腾讯tbs (X5) 快速初始化
 */
object TsbComponent {
    private val hadInit = AtomicBoolean(false)

    fun fastInit(app: Application) {
        if (hadInit.compareAndSet(false, true)) {
            val map: MutableMap<String, Any> = HashMap(2)
            map["use_speedy_classloader"] = true
            map["use_dexloader_service"] = true
            QbSdk.initTbsSettings(map)
        }
    }
}
