package com.galdefen.lib.video.live

import android.net.Uri

/**
 * Handles a custom message of the live room, read as a URI (host and path name the message, e.g.
 * `answersheet/current?id=&pcode=`). Each handler ignores the hosts that are not its own.
 */
interface LiveCustomMessageHandler {
    fun handleMessage(uri: Uri)
}
