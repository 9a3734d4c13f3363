/*
 * Keeps this package's HttpResult name as a deprecated alias for the framework type.
 */
package com.galdefen.recite.service

@Deprecated("过时了", ReplaceWith("com.galdefen.android.framework.net.HttpResult<T>"))
typealias HttpResult<T> = com.galdefen.android.framework.net.HttpResult<T>
