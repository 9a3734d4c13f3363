package com.galdefen.android.framework.util

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * 对于一个Activity挂载多个Fragment时，为了减少侵入性，Fragment解耦了对父类的依赖
 * 缺点是只能在onCreate之后，才能通过findFragmentByTag找到该Fragment
 *
 * 如果要在父类的onCreate中使用child Fragment，可以通过特定的annotation去做，在onCreate之前把对应的Fragment构建好
 */
@Target(AnnotationTarget.CLASS, AnnotationTarget.FILE)
@Retention(AnnotationRetention.RUNTIME)
annotation class FragmentService(val classNames: Array<String>, val tag: String = "")
