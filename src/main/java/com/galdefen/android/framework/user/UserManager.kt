package com.galdefen.android.framework.user

import android.content.Context
import androidx.lifecycle.LiveData

interface UserManager {

    enum class LoginType {
        SHAN_YAN,
        VERIFY_CODE,
        PASSWORD
    }

    enum class LogOutReason {
        BY_USER,
        OTHER_DEVICE_LOGIN
    }

    fun isLogin(): Boolean

    fun isVip(): Boolean

    fun getUserId(): Int

    fun getUser(): User?

    fun updateUser(user: User)

    fun getVip(): Vip?

    fun updateVip(vip: Vip)

    /**
     * 用户登录状态变化监听
     */
    interface LoginListener {
        fun onUserLogin(loginType: LoginType, user: User)
        fun onUserLogout(logOutReason: LogOutReason, user: User)
    }

    /**
     * 用户信息变化监听
     */
    interface UserInfoChangeListener {
        fun onUserInfoChange(fromLoginEvent: Boolean, user: User)
    }

    /**
     * 登录成功
     */
    fun login(loginType: LoginType, user: User)

    /**
     * 登出
     */
    fun loginOut(logOutReason: LogOutReason)

    /**
     * 监听用户登录状态变化
     */
    fun addLoginListener(listener: LoginListener)

    /**
     * 移除用户登录状态变化监听
     */
    fun removeLoginListener(listener: LoginListener)

    /**
     * 监听用户信息变化
     */
    fun addUserInfoChangeListener(listener: UserInfoChangeListener)

    /**
     * 移除用户信息变化监听
     */
    fun removeUserInfoChangeListener(listener: UserInfoChangeListener)


    fun getUserLiveData(): LiveData<User>

    fun getVipLiveData(getAndObserve: Boolean = true): LiveData<Vip?>

    /**
     * 获取用户登录状态的LiveData
     */
    @Deprecated("过时了,使用getLoginStateLiveData2()有更明确的语义", ReplaceWith("getLoginStateLiveData2()"))
    fun getLoginStateLiveData(): LiveData<Pair<Boolean, User>>

    /**
     * 获取用户登录状态的LiveData
     *
     */
    fun getLoginStateLiveData2(getAndObserve: Boolean = true): LiveData<User>

    companion object {
        // Volatile so a write from setInstance or from creation is visible to the unlocked read in
        // getInstance.
        @Volatile
        private var instance: UserManager? = null

        // Replaces any existing instance, including one getInstance already created; later
        // getInstance calls ignore their context.
        fun setInstance(userManager: UserManager) {
            instance = userManager
        }

        // Rechecked inside the lock so concurrent first calls create only one instance; the
        // application context keeps no Activity alive.
        fun getInstance(context: Context): UserManager = instance ?: synchronized(this) {
            instance ?: UserManagerImpl(
                context.applicationContext,
                UserDaoImpl(context.applicationContext)
            ).also { instance = it }
        }
    }

}
