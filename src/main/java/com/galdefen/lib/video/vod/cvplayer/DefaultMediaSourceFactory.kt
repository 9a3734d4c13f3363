/*
 * Creates a progressive ExoPlayer source by parsing the play id's uri string and reading it
 * through the injected data source factory; each call builds a new source for one item.
 */
package com.galdefen.lib.video.vod.cvplayer

import android.net.Uri
import com.galdefen.lib.video.vod.cvplayer.entity.ICVPlayId
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource

/**
 * Builds a progressive (whole-file) source for the play id's uri.
 */
class DefaultMediaSourceFactory(private val dataSourceFactory: DataSource.Factory) : MediaSourceFactory {
    override fun create(cvPlayInfo: ICVPlayId): MediaSource {
        return ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(cvPlayInfo.uri))
    }
}
