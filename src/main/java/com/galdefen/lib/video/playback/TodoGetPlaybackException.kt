/*
 * An IOException that also carries a numeric code for failed playback lookups.
 */
package com.galdefen.lib.video.playback

import java.io.IOException

class TodoGetPlaybackException(val errorCode: Int, message: String, cause: Throwable? = null) :
    IOException(message, cause)
