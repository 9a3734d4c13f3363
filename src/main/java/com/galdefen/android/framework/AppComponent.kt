package com.galdefen.android.framework

import android.content.Context
import android.content.Intent

/**
 * What the app offers the other modules: its home page and its browser.
 */
interface AppComponent : Component {
    fun getHomePageIntent(context: Context): Intent

    fun startHomePage(context: Context)

    fun startBrowser(context: Context, url: String)
}
