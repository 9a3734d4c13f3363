package com.galdefen.android.framework.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object ContextUtil {
    /**
     *  Get Activity From a context, unwrapping [ContextWrapper]s
     *  if no Activity is found, it will return null
     */
    @JvmStatic
    fun toActivity(c: Context): Activity? {
        var context = c
        // Stops at the first Activity in the wrapper chain; a chain ending in a non-Activity base
        // gives null.
        while (context is ContextWrapper && context !is Activity) {
            context = context.baseContext
        }
        return if (context is Activity) {
            context
        } else {
            null
        }
    }
}
