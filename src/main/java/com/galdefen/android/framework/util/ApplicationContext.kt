/*
 * Marks a parameter, field or local variable that should hold the application context; the mark is
 * kept in class files but not visible through reflection.
 */
package com.galdefen.android.framework.util

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.LOCAL_VARIABLE)
annotation class ApplicationContext
