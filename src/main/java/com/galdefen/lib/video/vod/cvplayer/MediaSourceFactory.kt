/*
 * Builds an ExoPlayer MediaSource from the play id passed to create.
 */
package com.galdefen.lib.video.vod.cvplayer

import com.google.android.exoplayer2.source.MediaSource
import com.galdefen.lib.video.vod.cvplayer.entity.ICVPlayId

interface MediaSourceFactory {
  fun create(cvPlayInfo: ICVPlayId):MediaSource
}
