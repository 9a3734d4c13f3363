/*
 * Drives the app-update flow from the home screen: creating HomeActivity starts a version check,
 * and a newer version shows an update dialog. The tests click through that dialog and take the
 * service start the app requested from Robolectric's queue. They then run DownloadApkService by
 * hand with that intent and inspect the installer intent, the toasts and the downloaded file.
 * Further versions are fed in directly through AppUpdateComponent.showUpdateDialog, and each test
 * picks its dialog by the version name shown.
 */
package com.galdefen.android.appupdate

import android.app.Application
import android.app.Dialog
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.galdefen.android.appupdate.internal.AppUpdateUtil
import com.galdefen.android.appupdate.internal.DownloadApkService
import com.galdefen.android.order.OrderBackend
import com.galdefen.recite.freshInstall
import com.galdefen.recite.main.HomeActivity
import com.galdefen.recite.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The app update that the home tab checks (app/version/latest on the backend stand-in: 2.4.0 for this 2.3.8). */
@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var home: HomeActivity

    @Before
    fun setUp() {
        freshInstall(app)
        OrderBackend.signIn(app, "135${(10_000_000..99_999_999).random()}")
        // a new process: the check has not run yet
        AppUpdateUtil.checkVersionSuccess = false
        AppUpdateUtil.newAppVersionLiveData.value = null
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    /** The update dialog shown last. */
    private fun updateDialog(): Dialog = waitFor {
        // Polls for a dialog that is showing and holds an update button. lastOrNull takes the
        // newest, because dialogs from earlier steps stay in ShadowDialog's list.
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.update_button) != null }
    }

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The download that the app asked the service for last. */
    private fun startedDownload(): Intent =
        generateSequence { shadowOf(app).nextStartedService }.first { it.hasExtra(DownloadApkService.APK_URL) }

    /** Runs the download service as the system would for the intent that the app started it with. */
    private fun runDownload(intent: Intent): DownloadApkService =
        Robolectric.buildService(DownloadApkService::class.java, intent).create().get().also {
            // buildService().create() only runs onCreate, so onStartCommand is called here with
            // the start intent and start id 1.
            it.onStartCommand(intent, 0, 1)
        }

    @Test
    fun aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() {
        // Waits for the dialog that the check started in setUp opens.
        val dialog = updateDialog()
        assertEquals("版本号: 2.4.0", dialog.text(R.id.version_name))
        // a reminder may be put off
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.dismiss_button).visibility)

        dialog.findViewById<View>(R.id.update_button).performClick()
        assertEquals("下载中...", ShadowToast.getTextOfLatestToast())
        // startedDownload skips queued service starts until it finds one that carries APK_URL.
        val download = startedDownload()
        assertEquals(DownloadApkService::class.java.name, download.component!!.className)
        runDownload(download)

        // The installer is expected as the next activity start once the download has finished.
        val install = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The package is written to externalCacheDir as new.apk, and its full length of 4096 bytes
        // must be there.
        assertEquals(4096L, File(app.externalCacheDir, "new.apk").length())
    }

    @Test
    fun aForcedUpdateCanNotBePutOff() {
        // The regular 2.4.0 dialog is awaited first, so the forced dialog opened next is the
        // newest one shown.
        updateDialog()
        AppUpdateComponent.showUpdateDialog(home, AppVersion("http://127.0.0.1/none.apk", "必须更新", AppVersion.FORCE_UPDATE, "3.0.0"))
        // Matching on the version name keeps the still-listed 2.4.0 dialog from being picked.
        val forced = waitFor { updateDialog().takeIf { it.text(R.id.version_name) == "版本号: 3.0.0" } }
        assertEquals(View.GONE, forced.findViewById<View>(R.id.dismiss_button).visibility)
        // A forced update leaves no dismiss button and cannot be cancelled by back or an outside
        // tap.
        assertFalse(shadowOf(forced).isCancelable)
    }

    @Test
    fun aFailedDownloadOffersARetry() {
        // with notifications off the progress shows in the app, which binds to the download service
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
        // The service is created by hand, and its binder is registered for that component. When
        // the app binds to DownloadApkService, it therefore talks to this same instance, whose
        // onStartCommand is called below.
        val download = Robolectric.buildService(DownloadApkService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, DownloadApkService::class.java), download.onBind(null))
        updateDialog()
        // a version whose package is on port 1 of this machine, where nothing listens
        val dead = "http://127.0.0.1:1/new.apk"
        AppUpdateComponent.showUpdateDialog(home, AppVersion(dead, "修复已知问题", AppVersion.REMIND_UPDATE, "2.4.1"))
        waitFor { updateDialog().takeIf { it.text(R.id.version_name) == "版本号: 2.4.1" } }.findViewById<View>(R.id.update_button).performClick()
        // Runs work queued on the main thread by the click, such as the bind and the service
        // start.
        shadowOf(Looper.getMainLooper()).idle()
        // The download fails because the connection to port 1 is refused.
        download.onStartCommand(startedDownload(), 0, 1)

        // Polls for a showing AlertDialog whose positive button reads 重试. The failure toast is
        // checked after that dialog appears.
        val retry = waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing && it.getButton(AlertDialog.BUTTON_POSITIVE)?.text == "重试" } }
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast())
        // Retrying must show the downloading toast again and request a new service start with the
        // same unreachable URL.
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("下载中...", ShadowToast.getTextOfLatestToast())
        assertEquals(dead, startedDownload().getStringExtra(DownloadApkService.APK_URL))
    }
}
