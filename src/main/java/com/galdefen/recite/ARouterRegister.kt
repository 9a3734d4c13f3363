package com.galdefen.recite

import com.alibaba.android.arouter.core.LogisticsCenter

/**
 * Stands in for arouter-register, ARouter's build-time registration: its Gradle plugin writes a
 * `LogisticsCenter.register("<table class>")` call into `LogisticsCenter.loadRouterMap()` for every route table in
 * `com.alibaba.android.arouter.routes`, so that ARouter.init has the tables without looking for them in the APK's dex
 * (a Robolectric run has no dex to look in). The app makes the same calls, to the same private method, just before
 * ARouter.init, which keeps what they loaded (its own scan still runs, as the plugin's flag is set only inside
 * loadRouterMap, and adds nothing: no dex under Robolectric, the same tables on a device). The tables: arouter-api's
 * own (the interceptor and autowired services) and the app's.
 */
object ARouterRegister {
    private val TABLES = listOf(
        "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$arouterapi",
        "com.alibaba.android.arouter.routes.ARouter\$\$Providers\$\$arouterapi",
        "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$app",
        "com.alibaba.android.arouter.routes.ARouter\$\$Providers\$\$app",
    )

    fun registerRouteTables() {
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        TABLES.forEach { register.invoke(null, it) }
    }
}
