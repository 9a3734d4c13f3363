/*
 * Carries lookup and parameter failures as an IOException, so DataSource.open can throw them.
 */
package com.galdefen.lib.video.vod.legacy

import java.io.IOException

class GaldefenVodSourceException(
    message: String?,
    cause: Throwable? = null
) : IOException(message, cause)
