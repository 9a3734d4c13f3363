/*
 * Keeps the current user in memory, saves changes through userDao and announces them to listener
 * sets and LiveData holders. login and loginOut replace the user and write to the DAO at once.
 * They then post one main-thread block that notifies login listeners, sets the login-state
 * LiveData, notifies user-info listeners and sets the VIP LiveData, in that order. updateUser
 * reaches only the user-info listeners, and updateVip only the two VIP holders. Each holder and
 * listener set is created lazily, from the user current at first use.
 */
package com.galdefen.android.framework.user

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galdefen.android.framework.user.UserManager.LogOutReason
import com.galdefen.android.framework.user.UserManager.LoginListener
import com.galdefen.android.framework.user.UserManager.LoginType
import com.galdefen.android.framework.user.UserManager.UserInfoChangeListener
import com.galdefen.android.framework.util.AppExecutors
import java.util.concurrent.CopyOnWriteArraySet
import timber.log.Timber

class UserManagerImpl constructor(_context: Context, private val userDao: UserDao) : UserManager {

    /**
     * Volatile, so a user replaced on one thread is seen by reads on others. It starts from the
     * stored user, or GUEST when the DAO returns null.
     */
    @Volatile
    private var user: User = userDao.getUser() ?: User.GUEST

    @Suppress("SpellCheckingInspection")
    companion object {
        private const val TAG = "UserManagerImpl"
    }

    /**
     * These adapters are built with the user current at first access. They back
     * getLoginStateLiveData and getUserLiveData and are seeded into the listener sets below.
     */
    private val liveDataUserInfoChangeListener by lazy { LiveDataUserInfoChangeListener(user) }
    private val liveDataLoginListener by lazy { LiveDataLoginListener(user) }

    /**
     * Copy-on-write, so forEach in the main-thread blocks walks a snapshot while add and remove
     * may run on other threads.
     */
    private val loginListeners by lazy {
        CopyOnWriteArraySet<LoginListener>().apply {
            this.add(liveDataLoginListener)
        }
    }
    private val userInfoChangListeners by lazy {
        CopyOnWriteArraySet<UserInfoChangeListener>().apply {
            this.add(liveDataUserInfoChangeListener)
        }
    }

    /**
     * The OnlyChange holders start without a value, so observers fire only on later changes. The
     * GetAndObserve holders start from the current user, so a new observer receives a value at
     * once.
     */
    private val vipOnlyChange by lazy {
        MutableLiveData<Vip>()
    }
    private val vipGetAndObserve by lazy {
        MutableLiveData(user.vip)
    }

    private val loginStateOnlyChange by lazy {
        MutableLiveData<User>()
    }

    private val loginStateGetAndObserve by lazy {
        MutableLiveData(user)
    }


    init {
        Timber.tag(TAG).d("currentUser:" + user)
    }

    override fun getUser(): User {
        // Callers get a clone of the held user. The other getters read fields of the field
        // directly.
        return user.clone()
    }

    override fun getUserId(): Int {
        return user.id
    }

    override fun isLogin(): Boolean {
        return user.isLogin
    }

    override fun isVip(): Boolean {
        return user.isVip
    }

    override fun getVip(): Vip {
        return user.vip
    }

    override fun login(loginType: LoginType, user: User) {
        this.user = user
        // This stamps the passed object itself, so the caller's User and the saved one both carry
        // loginTime.
        this.user.loginTime = System.currentTimeMillis()
        userDao.updateUser(user)
        Timber.tag(TAG).d("login:$loginType , $user")

        // Listeners receive clones from getUser. The block reads this.user when it runs, so a
        // change made before it runs is what gets delivered.
        AppExecutors.executeOnMainThread {
            loginListeners.forEach {
                it.onUserLogin(loginType, getUser())
            }
            this.loginStateOnlyChange.value = this.user
            this.loginStateGetAndObserve.value = this.user
            userInfoChangListeners.forEach {
                it.onUserInfoChange(true, getUser())
            }
            this.vipGetAndObserve.value = this.user.vip
            this.vipOnlyChange.value = this.user.vip
        }
    }

    override fun updateUser(user: User) {
        // An equal user, by equals, is neither saved nor announced.
        if (this.user == user) {
            return
        }
        this.user = user
        userDao.updateUser(user)

        Timber.tag(TAG).d("updateUser:$user")

        AppExecutors.executeOnMainThread {

            // Passes false here, where login and loginOut pass true. Login-state and VIP LiveData
            // are left unchanged.
            userInfoChangListeners.forEach {
                it.onUserInfoChange(false, getUser())
            }
        }

    }

    override fun updateVip(vip: Vip) {
        Timber.tag(TAG).d("updateVip:$vip")
        // copy replaces only vip. postValue allows calls from any thread, and of several quick
        // posts only the last may reach observers. No listener set is notified.
        this.user = user.copy(vip = vip)
        userDao.updateVip(vip)
        this.vipGetAndObserve.postValue(vip)
        this.vipOnlyChange.postValue(vip)
    }

    override fun loginOut(logOutReason: LogOutReason) {
        // Set before the DAO delete, so readers see the guest at once.
        user = User.GUEST
        userDao.deleteUser()

        Timber.tag(TAG).d("loginOut:$logOutReason")
        AppExecutors.executeOnMainThread {
            loginListeners.forEach {
                it.onUserLogout(logOutReason, user)
            }
            this.loginStateOnlyChange.value = user
            this.loginStateGetAndObserve.value = user

            userInfoChangListeners.forEach {
                it.onUserInfoChange(true, getUser())
            }
            this.vipGetAndObserve.value = user.vip
            this.vipOnlyChange.value = user.vip
        }
    }

    override fun addLoginListener(listener: LoginListener) {
        loginListeners.add(listener)
    }

    override fun removeLoginListener(listener: LoginListener) {
        loginListeners.remove(listener)
    }

    override fun addUserInfoChangeListener(listener: UserInfoChangeListener) {
        userInfoChangListeners.add(listener)
    }

    override fun removeUserInfoChangeListener(listener: UserInfoChangeListener) {
        userInfoChangListeners.remove(listener)
    }

    override fun getLoginStateLiveData(): LiveData<Pair<Boolean, User>> {
        return liveDataLoginListener.getLoginStateLiveData()
    }

    override fun getUserLiveData(): LiveData<User> {
        return liveDataUserInfoChangeListener.getUserLiveData()
    }

    override fun getLoginStateLiveData2(getAndObserve: Boolean): LiveData<User> {
        // With true, the holder already carries the user current when it was created; with false,
        // it emits only later logins and logouts.
        return if (getAndObserve) {
            this.loginStateGetAndObserve
        } else {
            loginStateOnlyChange
        }
    }

    override fun getVipLiveData(getAndObserve: Boolean): LiveData<Vip> {
        return if (getAndObserve) {
            this.vipGetAndObserve
        } else {
            this.vipOnlyChange
        }
    }
}
