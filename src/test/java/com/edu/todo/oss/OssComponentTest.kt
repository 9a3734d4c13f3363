/*
 * Tests OssComponent.uploadFile against the local backend. With a signed-in user, the returned URL
 * must lie under the server's upload path and serve back the same bytes. Without a user, the
 * upload must throw UploadException carrying the server's message. setUp runs freshInstall before
 * each test, so no user is signed in unless a test logs one in.
 */
package com.edu.todo.oss

import android.app.Application
import com.galdefen.android.framework.net.RetrofitProvider
import com.galdefen.android.framework.user.User
import com.galdefen.android.framework.user.UserManager
import com.galdefen.recite.freshInstall
import java.io.File
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers

/** OssComponent.uploadFile: the Aliyun OSS SDK uploads to the stand-in, which serves the object under cdnHost. */
@RunWith(RobolectricTestRunner::class)
class OssComponentTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        freshInstall(app)
    }

    /**
     * Writes 3000 bytes counting 0, 1, …, 255, 0, …, because toByte wraps at 256. Each call
     * rewrites the same content, so a second call gives bytes that can be compared with the
     * download.
     */
    private fun file() = File(app.cacheDir, "point.png").apply { writeBytes(ByteArray(3000) { it.toByte() }) }

    @Test
    fun anUploadedFileIsServedBackUnderTheCdnHost() = runBlocking {
        // Signs in user 7 first; the second test shows the upload failing when this step is
        // missing.
        UserManager.getInstance(app).login(UserManager.LoginType.VERIFY_CODE, User(id = 7, sign = "token-7"))
        val url = OssComponent.uploadFile(app, file())
        // The object name must be 32 lowercase hex characters, an underscore, then the file's own
        // name. The URL is also the assertion message, so a mismatch prints it.
        assertTrue(url, url.matches(Regex("https://127\\.0\\.0\\.1:\\d+/galdefen-app/app/upload/[0-9a-f]{32}_point\\.png")))
        // the stand-in speaks plain HTTP
        assertArrayEquals(file().readBytes(), URL(url.replace("https://", "http://")).readBytes())
    }

    @Test
    fun withoutALoginTheUploadFailsWithTheServersMessage() = runBlocking {
        try {
            OssComponent.uploadFile(app, file())
            fail("uploaded without a login")
        } catch (e: UploadException) {
            assertEquals("上传失败", e.message)
        }
    }
}
