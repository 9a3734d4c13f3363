/*
 * Pushes every user info change into a LiveData of User, starting from the user passed in. The
 * fromLoginEvent flag is ignored.
 */
package com.galdefen.android.framework.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

internal class LiveDataUserInfoChangeListener(user: User) :
    UserManager.UserInfoChangeListener {
    private val userLiveData = MutableLiveData(user)
    override fun onUserInfoChange(fromLoginEvent: Boolean, user: User) {
        userLiveData.value = user
    }

    fun getUserLiveData(): LiveData<User> = userLiveData
}
