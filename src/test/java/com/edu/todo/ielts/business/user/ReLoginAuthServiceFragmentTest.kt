/*
 * Tests ReLoginAuthServiceFragment, which init attaches to a bare AppCompatActivity as
 * MainFragment does. The fragment asks the server whether the stored session is still valid. Each
 * test signs in with a login time two minutes back. Logging the same phone in again on the server
 * replaces this device's session. The view model's disposable marks the check: waitForTheCheck
 * waits until it is disposed. The cases cover a replaced session, a screen that resumes within the
 * minute, and an unreachable server.
 */
package com.edu.todo.ielts.business.user

import android.app.Application
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.user.UserManager
import com.galdefen.recite.freshInstall
import com.galdefen.recite.shownDialog
import com.galdefen.recite.waitFor
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The check that the home screen attaches: is the session still the one the server knows? */
@RunWith(RobolectricTestRunner::class)
class ReLoginAuthServiceFragmentTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        freshInstall(app)
    }

    /** Attaches the check to a screen as MainFragment does, and gives the screen and the check's view model. */
    private fun attach(): Pair<ActivityController<AppCompatActivity>, ReLoginViewModel> {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val fragmentManager = controller.get().supportFragmentManager
        ReLoginAuthServiceFragment.init(fragmentManager)
        // init only queues the fragment transaction. Running it now puts the fragment into
        // fragments, where single expects exactly one.
        fragmentManager.executePendingTransactions()
        val fragment = fragmentManager.fragments.single { it is ReLoginAuthServiceFragment }
        return controller to ViewModelProvider(fragment).get(ReLoginViewModel::class.java)
    }

    /**
     * The value becomes non-null only once the disposable exists and is disposed.
     */
    private fun waitForTheCheck(viewModel: ReLoginViewModel) = waitFor { viewModel.disposable?.isDisposed?.takeIf { it } }

    @Test
    fun aSessionTheServerNoLongerKnowsLogsOutAndOpensTheLogin() {
        signedIn(app, serverLogin("13700000001"), minutesAgo = 2)
        // The same phone logs in on another device: this device's sign is replaced.
        serverLogin("13700000001")

        val (controller, _) = attach()
        val dialog = shownDialog() as AlertDialog
        // The session is already cleared while the dialog is still showing, before its button is
        // pressed.
        assertFalse(UserManager.getInstance(app).isLogin)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The login screen is started from the host activity, not from the application.
        val intent = waitFor { shadowOf(controller.get()).nextStartedActivity }
        assertEquals("com.edu.todo.ielts.business.user.shanyan.ShanYanActivity", intent.component?.className)
    }

    @Test
    fun theCheckRunsAtMostOnceAMinute() {
        signedIn(app, serverLogin("13700000002"), minutesAgo = 2)
        val (controller, viewModel) = attach()
        waitForTheCheck(viewModel)
        val firstCheck = viewModel.disposable

        // Replaced now, but the screen comes back within the minute: no second check.
        serverLogin("13700000002")
        controller.pause().resume()
        // The same disposable object after pause and resume means no second request was made.
        assertSame(firstCheck, viewModel.disposable)
        assertTrue(UserManager.getInstance(app).isLogin)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun aNetworkErrorKeepsTheSession() {
        signedIn(app, serverLogin("13700000003"), minutesAgo = 2)
        val host = System.getProperty(HostConfigManager.HOST_PROPERTY)
        // Binding to port 0 takes a free port, and use closes the socket again. Requests to that
        // port then fail to connect.
        val closedPort = ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress()).use { it.localPort }
        System.setProperty(HostConfigManager.HOST_PROPERTY, "http://127.0.0.1:$closedPort/")
        try {
            waitForTheCheck(attach().second)
        } finally {
            // The host is restored in finally, so later tests reach the backend even if the wait
            // fails.
            System.setProperty(HostConfigManager.HOST_PROPERTY, host)
        }
        // A failed request leaves the user logged in and shows no dialog.
        assertTrue(UserManager.getInstance(app).isLogin)
        assertNull(ShadowDialog.getLatestDialog())
    }
}
