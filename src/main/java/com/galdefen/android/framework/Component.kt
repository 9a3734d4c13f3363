package com.galdefen.android.framework

import android.content.Context

/**
 * A part of the app that is looked up through [ComponentLoader] by its interface and set up once at start.
 */
interface Component {
    fun init(context: Context)
}
