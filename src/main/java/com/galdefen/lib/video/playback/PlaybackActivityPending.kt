package com.galdefen.lib.video.playback

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * TEMPORARY, until the replay issue brings PlaybackActivity.kt into the build: the course study page opens replays
 * through PlaybackActivity.start, so this holds that one member, with the same intent as PlaybackActivity.kt. Delete
 * this file when PlaybackActivity.kt leaves excluded-sources.txt.
 */
class PlaybackActivity : AppCompatActivity() {
    companion object {
        fun start(context: Context, courseId: String, lessonId: String, position: Long) {
            context.startActivity(
                Intent(context, PlaybackActivity::class.java)
                    .putExtra("courseId", courseId)
                    .putExtra("lessonId", lessonId)
                    .putExtra("position", position)
            )
        }
    }
}
