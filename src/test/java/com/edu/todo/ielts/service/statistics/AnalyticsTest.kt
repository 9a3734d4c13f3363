/*
 * Checks that a button click tracked in the app reaches the analytics backend that the tests run
 * against. The test starts from a fresh install and makes Robolectric report an active Wi-Fi
 * connection. It then reads the backend's AppButtonClick count, tracks one click, forces a flush,
 * and polls until the count rises above the value it read first.
 */
package com.edu.todo.ielts.service.statistics

import android.Manifest
import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import com.galdefen.recite.TestBackend
import com.galdefen.recite.freshInstall
import com.galdefen.recite.waitFor
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun aTrackedClickReachesTheAnalyticsService() {
        freshInstall(app)
        // The analytics SDK sends only over a usable network: the device is on Wi-Fi.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        // Wi-Fi is set both as the legacy active NetworkInfo and as the active network's
        // NetworkCapabilities, so a check through either API sees a connected Wi-Fi transport.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })

        // The count is read first because the backend may already hold clicks from earlier tests.
        // Only an increase shows that this click arrived.
        val before = TestBackend.server.eventCount("AppButtonClick")
        ButtonClickEvent("词汇set页面").track("开始学习")
        // flush asks the SDK to send its queued events now rather than on its own schedule.
        SensorsDataAPI.sharedInstance().flush()
        // waitFor retries until the block gives a non-null value, and takeIf gives null while the
        // count has not grown past before.
        waitFor { TestBackend.server.eventCount("AppButtonClick").takeIf { it > before } }
    }
}
