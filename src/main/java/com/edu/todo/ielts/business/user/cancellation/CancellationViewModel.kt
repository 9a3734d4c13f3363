/*
 * Holds account-cancellation state: the user's phone number read once at construction, a masked
 * copy for display, and two network calls. requestCancellationCode reports through the shared
 * verificationCodeLiveData, while cancellation creates and returns a new LiveData on each call for
 * the caller to observe. Both run the request on the io scheduler, deliver on the main thread, and
 * map a non-success HttpResult or an error to false. changeTitleLiveData is only a holder that
 * screens post to.
 */
package com.edu.todo.ielts.business.user.cancellation

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.net.HttpResult
import com.galdefen.android.framework.net.RetrofitProvider
import com.galdefen.android.framework.user.UserManager
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class CancellationViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        private val TAG = "cancellation"
    }

    val changeTitleLiveData = MutableLiveData<String>()

    /**
     * Lazy, so the service is built on first use with the host configured at that moment.
     */
    private val apiService by lazy {
        RetrofitProvider.getInstance(application.applicationContext).getServiceKt(
                HostConfigManager.getHostConfig().httpHost,
                CancellationApiService::class.java
        )
    }

    var mobile: String

    val verificationCodeLiveData = MutableLiveData<Boolean>()

    var formatedMobile: String

    init {
        // A missing phone becomes an empty string, which formatMobileNumber returns unchanged
        // because it is shorter than seven characters.
        mobile = UserManager.getInstance(application.applicationContext).user.phone ?: ""
        formatedMobile = formatMobileNumber(mobile)
    }

    /**
     * Keeps the first three and last four characters around four stars, e.g. 12345678901 becomes
     * 123****8901; input under seven characters is returned as is, and null gives a dash.
     */
    private fun formatMobileNumber(nativeString: String?): String {
        if (nativeString == null) {
            return "-"
        }
        if (nativeString.length < 7) {
            return nativeString
        }
        return StringBuffer(nativeString.subSequence(0, 3))
            .append("****")
            .append(nativeString.substring(nativeString.length - 4))
            .toString()
    }

    /**
     * Returns nothing; the outcome reaches observers only through verificationCodeLiveData.
     */
    fun requestCancellationCode(mobile: String) {
        apiService.requestCancellationCode(CancellationApiService.CancellationCodeParams(mobile))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : SingleObserver<HttpResult<Any>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onSuccess(t: HttpResult<Any>) {
                    Timber.tag(TAG).d("t.msg:" + t.msg)
                    if (t.isSuccess) {
                        // Both outcomes are posted, so the screen can tell a sent code from a
                        // failure and reset its countdown.
                        verificationCodeLiveData.postValue(true)
                    } else {
                        verificationCodeLiveData.postValue(false)
                        Timber.tag(TAG).d("短信验证码发送失败，失败原因：" + t.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    // Network or parsing errors are reported the same way as a server-side
                    // failure.
                    verificationCodeLiveData.postValue(false)
                    Timber.tag(TAG).e("短信验证码发送失败，失败原因：" + e)
                }
            })
    }

    /**
     * Returns at once with an empty LiveData whose single value arrives later, so earlier callers
     * never see the result of a later call.
     */
    fun cancellation(code: String): LiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        apiService.cancellation(CancellationApiService.CancellationHandle(code))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : SingleObserver<HttpResult<Any>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onSuccess(t: HttpResult<Any>) {
                    Timber.tag(TAG).d("t.msg:" + t.msg)
                    if (t.isSuccess) {
                        data.postValue(true)
                    } else {
                        // A rejected code and a server refusal both end here as false, with the
                        // reason only in the log.
                        data.postValue(false)
                        Timber.tag(TAG).d("注销失败，失败原因：" + t.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    data.postValue(false)
                    Timber.tag(TAG).e("注销失败，" + e)
                }
            })
        return data
    }

}
