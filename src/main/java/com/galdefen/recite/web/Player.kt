package com.galdefen.recite.web

import android.media.MediaPlayer
import timber.log.Timber
import java.io.IOException

/**
 * Plays back a recorded answer of the past-exam page. [play] is true while it plays, [pause] once paused.
 */
class Player {
    val mediaPlayer = MediaPlayer()
    var play = false
    var pause = false

    /** Starts the file or URL at [url] from its beginning, as soon as it is prepared. */
    fun playUrl(url: String) {
        try {
            mediaPlayer.reset()
            mediaPlayer.setDataSource(url)
            mediaPlayer.setOnPreparedListener { if (!pause) it.start() }
            mediaPlayer.prepareAsync()
            play = true
            pause = false
        } catch (e: IOException) {
            Timber.tag("Player").e(e, "cannot play %s", url)
            play = false
            pause = false
        }
    }

    fun pause() {
        if (mediaPlayer.isPlaying) mediaPlayer.pause()
        play = false
        pause = true
    }

    /** Resumes where [pause] stopped. */
    fun play() {
        mediaPlayer.start()
        play = true
        pause = false
    }
}
