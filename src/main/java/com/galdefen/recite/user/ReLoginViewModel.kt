/*
 * Checks with the server that the current session is still valid and reports one of three outcomes
 * through LiveData. Only one check runs at a time: each start disposes the previous subscription,
 * and clearing the ViewModel disposes the last one.
 */
package com.galdefen.recite.user

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.net.RetrofitProvider
import io.reactivex.disposables.Disposable
import timber.log.Timber

class ReLoginViewModel(application: Application) : AndroidViewModel(application) {
    private val TAG = "ReLoginViewModel"
    /**
     * Holds the running check so a new start or onCleared can cancel it.
     */
    var disposable: Disposable? = null

    fun startReLogin(): LiveData<ReLoginResult> {
        val reLoginResult = MutableLiveData<ReLoginResult>()
        disposable?.dispose()
        // No observeOn is applied, so callbacks may run off the main thread; postValue delivers
        // the result to the main thread either way.
        disposable = RetrofitProvider.getInstance(getApplication())
                .getService(HostConfigManager.getHostConfig().httpHost, LoginApiService::class.java)
                .reLoginAuth()
                .subscribe({ data ->
                    if (data.data != null) {
                        // Any non-null data counts as valid, and null data is treated as the
                        // session being used on another device.
                        Timber.tag(TAG).i("重新登录，校验成功!")
                        reLoginResult.postValue(ReLoginResult.SUCCESS)
                    } else {
                        Timber.tag(TAG).i("重新登录，校验失败，用户在其他设备上登录! data:$data")
                        reLoginResult.postValue(ReLoginResult.LOGIN_INVALID)
                    }
                }, { e ->
                    Timber.tag(TAG).i( "重新登录，网络错误!")
                    Timber.tag(TAG).e(e)
                    // Network failures stay separate from LOGIN_INVALID, so the fragment does not
                    // log the user out on them.
                    reLoginResult.postValue(ReLoginResult.NET_ERROR)
                })
        return reLoginResult
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
    }

    enum class ReLoginResult {
        SUCCESS, // 重新登录，校验成功
        NET_ERROR, // 网络错误
        LOGIN_INVALID // 重新登录，校验失败，用户在其他设备上登录
    }

}
