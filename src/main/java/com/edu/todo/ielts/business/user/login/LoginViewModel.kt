/*
 * Runs phone login against a remote API. Each request method returns a new LiveViewData that
 * starts in the loading state. When the RxJava reply arrives, the method sets it to data or to an
 * error on the main thread. A successful login is handed to the user manager before it is
 * published.
 */
package com.edu.todo.ielts.business.user.login

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.edu.todo.ielts.framework.views.mvvm.LiveViewData
import com.google.gson.JsonParser
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.net.RetrofitProvider
import com.galdefen.android.framework.user.User
import com.galdefen.android.framework.user.UserManager
import com.galdefen.android.framework.user.getUserManager
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class LoginViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Built on first use, so the host is read from HostConfigManager at that moment and kept for
     * the life of this view model.
     */
    private val loginApiService by lazy {
        RetrofitProvider.getInstance(getApplication())
            .getService(HostConfigManager.getHostConfig().httpHost, LoginApiService::class.java)
    }
    val countryCodeLiveData = MutableLiveData("+86")

    /**
     * On success this publishes the reply's msg, not a code, as data. A server-side failure and a
     * thrown error both end in setError.
     */
    fun getVerifyCode(phoneNumber: String): LiveViewData<String> {
        val data = LiveViewData<String>()
        data.setLoading()
        loginApiService.getLoginVerifyCode(LoginVerifyCodeParams(phoneNumber)).observeOn(AndroidSchedulers.mainThread()).subscribe({
            if (it.isSuccess) {
                Timber.tag(LOG_TAG).i("获取验证码成功")
                data.setData(it.msg)
            } else {
                Timber.tag(LOG_TAG).e("获取验证码失败,${it.msg}")
                data.setError(it.msg)
            }
        }) {
            Timber.tag(LOG_TAG).e(it, "获取验证码")
            data.setError("网络错误，请重试")
        }
        return data
    }

    /**
     * A thrown error here ends in setNetError, whereas getVerifyCode uses setError.
     */
    fun login(phoneNumber: String, verifyCode: String): LiveViewData<User> {
        val loginLiveViewData = LiveViewData<User>()
        loginLiveViewData.setLoading()
        loginApiService.loginWithVerificationCode(
            LoginApiService.VerifyCodeLoginParams(
                phoneNumber,
                verifyCode
            )
        )
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                if (it.isSuccess) {
                    // The user is stored before setData, so observers of the result see the
                    // logged-in state. A success reply with null data throws here.
                    getUserManager().login(UserManager.LoginType.VERIFY_CODE, it.data!!)
                    loginLiveViewData.setData(it.data!!)
                } else {
                    loginLiveViewData.setError(it.msg)
                }
            }) {
                Timber.tag(LOG_TAG).e(it, "登录")
                loginLiveViewData.setNetError("网络错误")
            }
        return loginLiveViewData
    }

    fun loginByShanyan(body: String): LiveViewData<User> {
        val loginLiveViewData = LiveViewData<User>()
        loginLiveViewData.setLoading()
        // Gson parses body synchronously, so text that is not a JSON object throws from this call
        // and never reaches the error callback.
        loginApiService.loginWithAuth(JsonParser().parse(body).asJsonObject)
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                if (it.isSuccess) {
                    getUserManager().login(UserManager.LoginType.SHAN_YAN, it.data!!)
                    loginLiveViewData.setData(it.data!!)
                } else {
                    loginLiveViewData.setError(it.msg)
                }
            }) {
                Timber.tag(LOG_TAG).e(it, "登录")
                loginLiveViewData.setNetError("网络错误")
            }
        return loginLiveViewData
    }

    companion object {
        private const val LOG_TAG = "LoginViewModel"
    }
}
