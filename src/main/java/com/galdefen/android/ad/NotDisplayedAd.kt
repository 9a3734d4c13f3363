package com.galdefen.android.ad

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

//不显示广告，如开屏页面等
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class NotDisplayedAd
