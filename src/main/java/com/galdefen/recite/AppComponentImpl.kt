/*
 * Implements AppComponent by passing each call to the static helpers of HomeActivity or
 * BrowserActivity. init does nothing, so the object holds no state.
 */
package com.galdefen.recite

import android.content.Context
import android.content.Intent

import com.galdefen.android.framework.AppComponent
import com.galdefen.recite.main.HomeActivity
import com.galdefen.recite.webview.BrowserActivity

/**
 * 公共能力，跳转首页，打开浏览器等功能
 */
class AppComponentImpl : AppComponent {
    override fun init(context: Context) {}

    override fun getHomePageIntent(context: Context): Intent {
        return HomeActivity.newIntent(context)
    }

    override fun startHomePage(context: Context) {
        HomeActivity.start(context)
    }

    override fun startBrowser(context: Context, url: String) {
        BrowserActivity.start(context, url)
    }
}
