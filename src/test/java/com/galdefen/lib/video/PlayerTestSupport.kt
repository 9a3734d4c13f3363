package com.galdefen.lib.video

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.fragment.app.FragmentActivity
import com.galdefen.recite.findText
import com.galdefen.recite.tap
import com.galdefen.recite.waitFor
import org.robolectric.Shadows.shadowOf
import java.time.Duration

private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/**
 * Taps [word] on a player; its controls slide away after a while, and a tap on the video at ([x], [y]) of the screen,
 * away from them, shows them again. A slide (200 ms) ends first, so that the word and its control stand together.
 */
fun Activity.tapOnThePlayer(word: String, x: Float = 1 / 4f, y: Float = 1 / 3f) {
    idle(400)
    if (window.decorView.findText(word)?.let { it.isShown && it.width > 0 } != true) {
        val root = window.decorView
        val time = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, root.width * x, root.height * y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, root.width * x, root.height * y, 0))
        idle(400)
    }
    window.decorView.tap(word)
}

/** The timed question pops up over the player: its sheet is closed as a user does, and slides away. */
fun FragmentActivity.closeTheQuestion() {
    val sheet = waitFor { idle(100); supportFragmentManager.findFragmentByTag("answer_board_dialog")?.view }
    idle(400)
    window.decorView.tap("关闭")
    waitFor { idle(100); sheet.takeIf { it.parent == null } }
}
