/*
 * Holds app-wide settings for the library and starts MMKV storage. init must run before context is
 * read, since reading an unset lateinit property throws.
 */
package com.lxj.androidktx

import android.content.Context
import com.tencent.mmkv.MMKV

object AndroidKtxConfig {

    lateinit var context: Context

    var isDebug:Boolean = true

    var defaultLogTag:String = "androidktx"

    var sharedPrefName:String = "androidktx"

    /**
     * Parameters left out keep their current values.
     */
    fun init(context: Context, isDebug: Boolean = true, defaultLogTag: String = AndroidKtxConfig.defaultLogTag, sharedPrefName: String = AndroidKtxConfig.sharedPrefName) {
        this.context = context
        this.isDebug = isDebug
        this.defaultLogTag = defaultLogTag
        this.sharedPrefName = sharedPrefName
        MMKV.initialize(context)
    }
}
