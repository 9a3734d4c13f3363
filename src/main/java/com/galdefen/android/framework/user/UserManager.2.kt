package com.galdefen.android.framework.user

import android.app.Application
import android.content.Context
import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

/**
 * The Fragment variants use requireActivity, so they throw when the fragment is not attached.
 */
val Context.userManager get() = UserManager.getInstance(this)
val Fragment.userManager get() = requireActivity().userManager
val Context.userLiveData get() = userManager.getUserLiveData()
val Fragment.userLiveData get() = requireActivity().userLiveData
@Deprecated("过时了",
    ReplaceWith("userManager.getLoginStateLiveData2()"))
val Context.loginStateLiveData get() = userManager.getLoginStateLiveData()
val Fragment.loginStateLiveData get() = requireActivity().loginStateLiveData
/**
 * 获取所有用户信息，无论是否登陆
 */
val AndroidViewModel.userManager get() = getApplication<Application>().userManager
val AndroidViewModel.userId get() = userManager.getUserId()


/**
 * Listener callbacks are annotated MainThread; login and logout report to each listener list.
 */
interface UserManager {

    companion object {
        fun getInstance(context: Context): UserManager {
            return DefaultUserManager.getInstance(context)
        }
    }

    fun getUser(): User

    /**
     * 返回用户id
     */
    fun getUserId(): Int

    /*
     * 判断是否已经登录
     */
    fun isLogin(): Boolean

    /**
     * 判断用户是否是会员
     */
    fun isVip(): Boolean

    /**
     * 返回用户 VIP 信息，不要根据该信息判断是否 vip !!!
     */
    fun getVip(): Vip

    /**
     * 用户登录，更新用户信息。。。
     */
    fun login(loginType: LoginType = LoginType.Normal, user: User)

    /**
     * 更新用户信息。。。
     */
    fun updateUser(user: User)

    /**
     * 更新用户vip
     */
    fun updateVip(vip: Vip)

    /**
     * 退出登录
     */
    fun loginOut(logOutReason: LogOutReason)

    /**
     * 登录注册回调，实现该接口的类，需要手动释放该接口，不然可能内存泄漏
     */
    fun addLoginListener(listener: LoginListener)

    /**
     * 删除回调
     */
    fun removeLoginListener(listener: LoginListener)

    /**
     * 用户信息变化回调，实现该接口的类，需要手动释放该接口，不然可能内存泄漏
     */
    fun addUserInfoChangeListener(listener: UserInfoChangeListener)

    /**
     * 删除回调
     */
    fun removeUserInfoChangeListener(listener: UserInfoChangeListener)

    /**
     * 主要好处是懒加载，当有监听时才再去实例化Live
     */
    fun getLoginStateLiveData(): LiveData<Pair<Boolean, User>>

    fun getUserLiveData(): LiveData<User>

    /**
     * [getAndObserve] 如果获取数据时我们就订阅了数据的变化，则通该字段设置为 true,否则设置为 false
     */
    fun getLoginStateLiveData2(getAndObserve: Boolean): LiveData<User>

    /**
     * * [getAndObserve] 如果获取数据时我们就订阅了数据的变化，则通该字段设置为 true,否则设置为 false
     * @param getAndObserve 如果你在获取 LiveData 的同时就 observe 了变化，那么就填 true，否则填 false
     */
    fun getVipLiveData(getAndObserve: Boolean): LiveData<Vip>


    // Passed unchanged to LoginListener.onUserLogin.
    enum class LoginType {
        Normal,
        FastLogin
        ;
    }

    enum class LogOutReason {
        ClickExit,
        PasswordChange,
        UserQuit,
        ;
    }

    // A registered listener stays referenced until it is removed.
    interface LoginListener {

        @MainThread
        fun onUserLogin(loginType: LoginType, newUser: User)

        @MainThread
        fun onUserLogout(logOutReason: LogOutReason, newUser: User)
    }

    // isLoginChangeEvent is true for login and logout, false for an updateUser call.
    interface UserInfoChangeListener {

        /**
         * 表示登录态发生了变化
         * @param newUser
         * 如果是登录，决定于 LoginType
         * 如果是退出，则直接是 LogOutReason
         */
        @MainThread
        fun onUserInfoChange(isLoginChangeEvent: Boolean, newUser: User)
    }

}
