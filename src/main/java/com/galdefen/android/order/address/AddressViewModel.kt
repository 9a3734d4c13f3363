/*
 * Saves a new address or updates an existing one for the current user from UserManager. Progress
 * and outcome go through one LiveViewData of String. saveAddress marks loading, sends the request
 * on the io scheduler and reports on the main thread, setting data or an error from the reply.
 */
package com.galdefen.android.order.address

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.edu.todo.ielts.framework.views.mvvm.LiveViewData
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.net.HttpResult
import com.galdefen.android.framework.net.RetrofitProvider
import com.galdefen.android.framework.user.UserManager
import com.galdefen.android.order.AddressApiService
import com.galdefen.android.order.SaveAddressParam

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AddressViewModel(application: Application) : AndroidViewModel(application) {
    private val apiService by lazy {
        RetrofitProvider
            .getInstance(getApplication())
            .getServiceKt(
                HostConfigManager.getHostConfig().httpHost,
                AddressApiService::class.java
            )
    }
    val liveData = LiveViewData<String>()

    /**
     * 保存地址
     * @param phone 手机号
     * @param province 省、市、地区
     * @param detailed 详细地址
     * @param addressStatus 地址状态
     * @param id 地址id, 非0时更新该地址
     * */
    fun saveAddress(
        phone: String,
        province: String,
        detailed: String,
        addressStatus: String,
        name: String,
        id: Int
    ) {
        // Loading is set before the request, so an observer sees it before any result arrives.
        liveData.setLoading()
        (if (id != 0) {
            // An id of 0 means a new address: id 5 calls updateAddress, while id 0 calls
            // saveAddress. Both receive the same SaveAddressParam with the id included.
            apiService.updateAddress(
                UserManager.getInstance(getApplication()).userId.toString(),
                SaveAddressParam(phone, province, detailed, addressStatus, name, id)
            )
        } else {
            apiService.saveAddress(
                UserManager.getInstance(getApplication()).userId.toString(),
                SaveAddressParam(phone, province, detailed, addressStatus, name, id)
            )
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<HttpResult<Int>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(t: HttpResult<Int>) {
                    // Success needs both the success flag and a data value of exactly 1. Any other
                    // data, including null, publishes the server message as an error. On success
                    // the server message itself is the published data.
                    if (t.isSuccess) {
                        if (t.data == 1) {
                            liveData.setData(t.msg)
                        } else {
                            liveData.setError(t.msg)
                        }
                    } else {
                        liveData.setError(t.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    // Thrown errors publish a fixed network-error message instead of a server
                    // message.
                    liveData.setNetError("保存失败")
                }
            })
    }

}
