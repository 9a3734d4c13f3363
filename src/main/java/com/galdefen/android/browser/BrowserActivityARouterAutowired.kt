/*
 * Copies launch extras from a BrowserActivity's intent into its fields when ARouter injects
 * autowired values. Missing extras leave each field's current value, except webUrl, which becomes
 * empty text.
 */
package com.galdefen.android.browser

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the name "<Activity>$$ARouter$$Autowired"
class `BrowserActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null
    
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if target is null or not a BrowserActivity.
        val substitute = target as BrowserActivity
        
        substitute.webUrl = substitute.intent.getStringExtra("url") ?: ""
        // The current field value is the default, so a missing extra keeps what the activity set.
        substitute.fullScreen = substitute.intent.getIntExtra("fullScreen", substitute.fullScreen)
        substitute.showProgress = substitute.intent.getBooleanExtra("showProgress", substitute.showProgress)
        substitute.showSystemTitle = substitute.intent.getBooleanExtra("showSystemTitle", substitute.showSystemTitle)
    }
}
