/*
 * Log tag shared by the update code's Timber calls.
 */
package com.galdefen.android.appupdate.internal

internal const val LOG_TAG = "app升级"
