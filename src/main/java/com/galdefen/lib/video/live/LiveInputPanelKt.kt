/*
 * Holds the log tag used by the live input panel's Timber calls.
 */
@file:JvmName("LiveInputPanelKt")

package com.galdefen.lib.video.live

internal const val LOG_TAG = "LiveInputPanel"
