/*
 * Runs the three login flows: requesting a verification code, logging in with phone number and
 * code, and logging in with a JSON body that is passed through unchanged. Each method creates a
 * fresh LiveViewData, calls setLoading on it, and sends one request through a lazily built
 * LoginApiService. It returns the holder at once for the caller to observe. The response is
 * observed on the main thread, which fills the holder with either data or an error message.
 */
package com.galdefen.recite.user

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.edu.todo.ielts.framework.views.mvvm.LiveViewData
import com.google.gson.JsonParser
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.net.RetrofitProvider
import com.galdefen.android.framework.user.User
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class LoginViewModel(application: Application) : AndroidViewModel(application) {

    val countryCodeLiveData = MutableLiveData("+86") // 保存的国家码

    /**
     * Built on first use, so the HTTP host is read from HostConfigManager only once; later host
     * changes do not reach this instance.
     */
    private val loginApiService: LoginApiService by lazy {
        RetrofitProvider.getInstance(getApplication())
            .getService(HostConfigManager.getHostConfig().httpHost, LoginApiService::class.java)

    }

    fun getVerifyCode(phoneNumber: String): LiveViewData<String> {
        val liveViewData = LiveViewData<String>()
        liveViewData.setLoading()

        loginApiService.requestLoginVerificationCode(LoginApiService.VerifyCodeParams(phoneNumber))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A null or false data counts as failure, so only an explicit true publishes msg
                // as the result.
                if (it.data == true) {
                    liveViewData.setData(it.msg)
                } else {
                    liveViewData.setError(it.msg)
                }
            }, {
                Timber.tag("LoginViewModel").e(it, "获取验证码")
                // Transport failures get a fixed retry message instead of server text.
                liveViewData.setError("网络错误，请重试")
            })

        return liveViewData
    }

    fun login(phoneNumber: String, verifyCode: String): LiveViewData<User> {
        val viewData = LiveViewData<User>()
        viewData.setLoading()

        loginApiService.loginWithVerificationCode(LoginApiService.VerifyCodeLoginParams(phoneNumber, verifyCode))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.isSuccess) {
                    // Relies on data being present whenever isSuccess is true; the User goes to
                    // the observer directly.
                    viewData.setData(it.data!!)
                } else {
                    viewData.setError(it.msg)
                }
            }, {
                Timber.tag("LoginViewModel").e(it, "登录")
                // Unlike getVerifyCode, failures here go through setNetError rather than setError.
                viewData.setNetError("网络错误")
            })

        return viewData
    }

    fun loginByShanyan(body: String): LiveViewData<User> {
        val viewData = LiveViewData<User>()
        viewData.setLoading()

        // Gson parses body before any request, so malformed text or a non-object JSON value throws
        // here on the caller's thread rather than reaching the error callback.
        val jsonObj = JsonParser()
            .parse(body)
            .asJsonObject
        // The parsed object is sent as is, and the response is handled exactly as in login.
        loginApiService.loginWithAuth(jsonObj)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.isSuccess) {
                    viewData.setData(it.data!!)
                } else {
                    viewData.setError(it.msg)
                }
            }, {
                Timber.tag("LoginViewModel").e(it, "登录")
                viewData.setNetError("网络错误")
            })

        return viewData
    }

}
