/*
 * Keeps the current user in memory, persists it through a UserDao, and notifies registered
 * listeners on the main thread when the user logs in, logs out or changes. init must run first: it
 * sets the context, loads the stored user or falls back to User.GUEST, and registers the two
 * LiveData-backed listeners whose LiveData the last two getters expose. login, updateUser and
 * loginOut each replace the held user and save or delete the stored one before posting
 * notifications.
 */
package com.galdefen.recite.service.user

import android.content.Context
import androidx.lifecycle.LiveData
import com.galdefen.android.framework.user.LiveDataLoginListener
import com.galdefen.android.framework.user.LiveDataUserInfoChangeListener
import com.galdefen.android.framework.user.User
import com.galdefen.android.framework.user.UserDao
import com.galdefen.android.framework.user.UserDaoImpl
import com.galdefen.android.framework.user.UserManager
import com.galdefen.android.framework.util.AppExecutors
import java.util.concurrent.CopyOnWriteArraySet
import timber.log.Timber

class UserManagerImpl : UserManager {

    companion object {
        private const val TAG = "UserManagerImpl"
    }

    lateinit var context: Context

    /**
     * Written by login, updateUser and loginOut and read inside the main-thread notification
     * tasks, so writes need to be visible across threads.
     */
    @Volatile
    private lateinit var user: User

    /**
     * The lazy delegate below calls this factory once, on first use of userDao, which happens in
     * init after context is set; replacing it after that has no effect.
     */
    var userDaoProvider: (Context) -> UserDao = { UserDaoImpl(it) }
    private val userDao: UserDao by lazy { userDaoProvider(context) }
    private lateinit var liveDataLoginListener: LiveDataLoginListener
    private lateinit var liveDataUserInfoChangeListener: LiveDataUserInfoChangeListener

    /**
     * Copy-on-write sets let listeners add or remove themselves while a notification loop is
     * iterating.
     */
    private val loginListeners: MutableSet<UserManager.LoginListener> = CopyOnWriteArraySet()
    private val userInfoChangListeners: MutableSet<UserManager.UserInfoChangeListener> =
        CopyOnWriteArraySet()

    override fun init(context: Context) {
        this.context = context
        this.user = userDao.getUser() ?: User.GUEST
        liveDataLoginListener = LiveDataLoginListener(this.user)
        liveDataUserInfoChangeListener =
            LiveDataUserInfoChangeListener(this.user)
        addLoginListener(liveDataLoginListener)
        addUserInfoChangeListener(liveDataUserInfoChangeListener)
        Timber.tag(TAG).d("currentUser:$user")
    }

    override fun getUser(): User {
        return user.copy()
    }

    override fun getUserId(): Int {
        return user.id
    }

    override fun isLogin(): Boolean {
        return user.isLogin()
    }

    override fun login(loginType: UserManager.LoginType, user: User) {
        this.user = user
        // this.user now refers to the caller's object, so the caller's instance is stamped too,
        // and the saved record includes the stamp.
        this.user.loginTime = System.currentTimeMillis()
        userDao.updateUser(user)
        Timber.tag(TAG).i("login:$loginType , $user")
        AppExecutors.executeOnMainThread {
            loginListeners.forEach {
                // getUser() runs when the main-thread task runs, so listeners get a copy of
                // whatever user is held then, which may be newer than the one just logged in.
                it.onUserLogin(loginType, getUser())
            }
            userInfoChangListeners.forEach {
                it.onUserInfoChange(true, getUser())
            }
        }
    }

    override fun updateUser(user: User) {
        this.user?.apply {
            // Compared by equals, so an update equal to the held user saves nothing and notifies
            // no one.
            if (this@UserManagerImpl.user != user) {
                this@UserManagerImpl.user = user
                userDao.updateUser(user)
                Timber.tag(TAG).i("updateUser:$user")
                AppExecutors.executeOnMainThread {
                    userInfoChangListeners.forEach {
                        it.onUserInfoChange(false, getUser())
                    }
                }
            }
        }
    }

    override fun loginOut(logOutReason: UserManager.LogOutReason) {
        this.user = User.GUEST
        userDao.deleteUser()
        Timber.tag(TAG).i("loginOut:$logOutReason")
        AppExecutors.executeOnMainThread {
            loginListeners.forEach {
                it.onUserLogout(logOutReason, user)
            }
            userInfoChangListeners.forEach {
                it.onUserInfoChange(true, getUser())
            }
        }
    }

    override fun addLoginListener(listener: UserManager.LoginListener) {
        loginListeners.add(listener)
    }

    override fun removeLoginListener(listener: UserManager.LoginListener) {
        loginListeners.remove(listener)
    }

    override fun addUserInfoChangeListener(listener: UserManager.UserInfoChangeListener) {
        userInfoChangListeners.add(listener)
    }

    override fun removeUserInfoChangeListener(listener: UserManager.UserInfoChangeListener) {
        userInfoChangListeners.remove(listener)
    }

    /**
     * Before init the lateinit listener is unset and this throws instead of returning.
     */
    override fun getLoginStateLiveData(): LiveData<Pair<Boolean, User>?> {
        return liveDataLoginListener.getLoginStateLiveData()
    }

    override fun getUserLiveData(): LiveData<User?> {
        return liveDataUserInfoChangeListener.getUserLiveData()
    }

}
