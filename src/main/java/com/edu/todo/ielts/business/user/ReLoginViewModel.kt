/*
 * Runs the re-login check as one RxJava request on a Retrofit service for the configured HTTP host
 * and reports the outcome as a ReLoginResult through a fresh LiveData on each call. Only one
 * request is kept: a new call or clearing the model disposes the previous one, whose LiveData then
 * receives no value.
 */
package com.edu.todo.ielts.business.user

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.todo.ielts.business.user.login.LoginApiService
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.net.RetrofitProvider
import io.reactivex.disposables.Disposable
import timber.log.Timber

class ReLoginViewModel(application: Application) : AndroidViewModel(application) {

    var disposable: Disposable? = null
    private val TAG = "ReLoginViewModel"

    fun startReLogin(): LiveData<ReLoginResult> {
        val liveData = MutableLiveData<ReLoginResult>()
        disposable?.dispose()
        disposable = RetrofitProvider.getInstance(getApplication<Application>()).getService(
            HostConfigManager.hostConfig.httpHost,
            LoginApiService::class.java
        ).reLoginAuth().subscribe(
            { data ->
                if (null != data.data) {
                    Timber.tag(TAG).i("重新登录，校验成功!")
                    // postValue is used because the subscription has no observeOn, so these
                    // callbacks may run off the main thread.
                    liveData.postValue(ReLoginResult.SUCCESS)
                } else {
                    Timber.tag(TAG).i("重新登录，校验失败，用户在其他设备上登录! data:$data")
                    liveData.postValue(ReLoginResult.LOGIN_INVALID)
                }
            },
            {
                Timber.tag(TAG).i("重新登录，网络错误!")
                Timber.tag(TAG).e(it)
                liveData.postValue(ReLoginResult.NET_ERROR)
            }
        )
        return liveData
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
    }

    enum class ReLoginResult {
        SUCCESS,
        NET_ERROR,
        LOGIN_INVALID
    }
}
