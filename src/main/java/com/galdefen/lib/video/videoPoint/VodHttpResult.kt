/*
 * Generic wrapper whose data field carries a response payload.
 */
package com.galdefen.lib.video.videoPoint

data class VodHttpResult<T>(val data: T)
