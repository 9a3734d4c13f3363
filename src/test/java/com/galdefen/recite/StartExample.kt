/*
 * Launches SplashActivity once in a Robolectric sandbox with native graphics. It prints the
 * visible, named or texted views of the screen and of any showing dialog, then renders both into a
 * PNG under target. It starts TestBackend and initialises MMKV itself instead of calling
 * freshInstall.
 */
package com.galdefen.recite

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.tencent.mmkv.MMKV
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The start example (README): starts the backend stand-in, lets Robolectric create the application from the manifest,
 * launches the launcher activity, prints what the screen shows and writes target/start-screen.png.
 * Run with `mvn -B test -Dtest=StartExample`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartExample {

    @Test
    fun start() {
        val app: Application = RuntimeEnvironment.getApplication()
        println("backend stand-in: " + TestBackend.start().baseUrl())
        MMKV.initialize(app)
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Waits for either a showing dialog or the primary navigation fragment; the as? cast keeps
        // only a dialog, so without one the value is null and only the screen is dumped and drawn.
        val dialog = waitFor {
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: activity.supportFragmentManager.primaryNavigationFragment
        } as? android.app.Dialog

        val screen = activity.window.decorView
        println("== ${activity.javaClass.simpleName}")
        dump(screen, "  ")
        dialog?.window?.decorView?.let {
            println("== dialog")
            dump(it, "  ")
        }

        // coerceAtLeast(1) keeps createBitmap from rejecting a zero width or height when the view
        // has not been laid out.
        val bitmap = Bitmap.createBitmap(screen.width.coerceAtLeast(1), screen.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        dialog?.window?.decorView?.let { dialogView ->
            canvas.save()
            // Centres the dialog over the screen: a 1080 by 1920 screen and an 800 by 600 dialog
            // shift it by 140 and 660.
            canvas.translate((screen.width - dialogView.width) / 2f, (screen.height - dialogView.height) / 2f)
            dialogView.draw(canvas)
            canvas.restore()
        }
        val png = File("target/start-screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen written to " + png.absolutePath)
    }

    private fun dump(view: View, indent: String) {
        // An invisible or gone view is skipped together with all its children.
        if (view.visibility != View.VISIBLE) return
        // getResourceEntryName can throw for an id missing from the resources; such a view prints
        // without an id.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
        // Only views with an id or non-blank text are printed, but children are still visited
        // below.
        if (id != null || text != null) {
            println(indent + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + (text?.let { ": " + it.replace("\n", " ") } ?: ""))
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), "$indent  ")
    }
}
