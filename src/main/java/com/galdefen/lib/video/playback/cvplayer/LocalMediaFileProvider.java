package com.galdefen.lib.video.playback.cvplayer;

import android.net.Uri;

/**
 * Define how to obtain the local video file Uri
 */
public interface LocalMediaFileProvider {
    /**
     * Return the Uri of the local video file.
     *
     * @param videoRecordId a key identifying the video
     * @return the Uri of the local video file
     */
    Uri provideLocalFile(String videoRecordId);
}
