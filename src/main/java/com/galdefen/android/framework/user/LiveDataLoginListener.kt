/*
 * Turns login and logout callbacks into a LiveData holding a (logged-in flag, user) pair. It
 * starts from the user's current isLogin state, so observers get a value before any event fires.
 */
package com.galdefen.android.framework.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * 以LiveData方式,监听用户登录状态变化
 */
internal class LiveDataLoginListener(user: User) : UserManager.LoginListener {
    private val loginStateLiveData = MutableLiveData(user.isLogin to user )
    override fun onUserLogin(loginType: UserManager.LoginType, user: User) {
        // This uses value rather than postValue, so these callbacks must run on the main thread.
        loginStateLiveData.value = (true to user)
    }

    override fun onUserLogout(logOutReason: UserManager.LogOutReason, user: User) {
        loginStateLiveData.value = (false to user)
    }

    fun getLoginStateLiveData(): LiveData<Pair<Boolean, User>> = loginStateLiveData
}
