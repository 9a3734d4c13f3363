/*
 * Checks that a login stored through one UserManagerImpl is read back by a new instance over the
 * same storage, as after a restart, and that a logout clears it for later instances too.
 */
package com.galdefen.android.framework.user

import android.app.Application
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The stored login that decides whether the splash goes on to login or to home. */
@RunWith(RobolectricTestRunner::class)
class UserManagerTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // MMKV is initialized with the application before any manager is built in the tests.
        MMKV.initialize(app)
    }

    private fun newManager(): UserManager = UserManagerImpl(app, UserDaoImpl(app))

    @Test
    fun aLoginOutlivesTheProcessAndALogoutEndsIt() {
        val manager = newManager()
        assertFalse(manager.isLogin)
        manager.login(UserManager.LoginType.VERIFY_CODE, User(id = 7, phone = "13812345678", sign = "token-7", vip = Vip(3, 99L)))

        // A second instance shares no fields with the first, so all it reports comes from what
        // login stored.
        val restarted = newManager()
        assertTrue(restarted.isLogin)
        assertEquals(7, restarted.userId)
        assertEquals("token-7", restarted.user.sign)
        assertTrue(restarted.isVip)
        assertEquals(99L, restarted.vip.expirationTime)

        restarted.loginOut(UserManager.LogOutReason.BY_USER)
        assertFalse(restarted.isLogin)
        // Checks that the logout was stored and not only held in the first instance.
        assertFalse(newManager().isLogin)
    }
}
