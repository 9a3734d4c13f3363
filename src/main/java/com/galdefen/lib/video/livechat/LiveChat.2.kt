package com.galdefen.lib.video.livechat

/**
 * Returns seconds. Null, non-numeric, out-of-Int-range, zero or negative input gives the current
 * time, e.g. "abc" → now/1000.
 */
internal fun getTime(time: String?) = time?.toIntOrNull()?.takeIf { it > 0 } ?: (System.currentTimeMillis() / 1000).toInt()
