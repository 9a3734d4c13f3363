/*
 * Loads, deletes and marks a default on a user's addresses through AddressApiService, running each
 * request on the io scheduler and delivering results on the main thread. The list result goes into
 * the shared addressListLiveData, while a delete reports through a fresh LiveData returned to its
 * caller. Only the list request's subscription is kept in the CompositeDisposable, which onCleared
 * clears when the ViewModel is destroyed.
 */
package com.galdefen.android.order.address

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.edu.todo.ielts.framework.views.mvvm.LiveViewData
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.net.HttpResult
import com.galdefen.android.framework.net.RetrofitProvider
import com.galdefen.android.order.AddressApiService
import com.galdefen.android.order.AddressEntity

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class AddressListViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Built on first use, so the host from HostConfigManager is read at that moment rather than
     * when the ViewModel is constructed.
     */
    private val apiService by lazy {
        RetrofitProvider
            .getInstance(getApplication())
            .getServiceKt(
                HostConfigManager.getHostConfig().httpHost,
                AddressApiService::class.java
            )
    }

    /**
     * Receives either data, a server error message or a network error from getAddressList for an
     * observing screen.
     */
    val addressListLiveData = LiveViewData<List<AddressEntity>>()

    private val disposables = CompositeDisposable()

    /**
     * 获取用户地址列表数据
     * @param userId 用户id
     * */
    fun getAddressList(userId: String) {
        apiService.getAddressList(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<HttpResult<List<AddressEntity>>> {
                override fun onSuccess(t: HttpResult<List<AddressEntity>>) {
                    // A successful reply with null data still publishes an empty list. The code
                    // A90000 is also shown as an empty list instead of an error, so only other
                    // failures surface the server message.
                    if (t.isSuccess) {
                        addressListLiveData.setData(t.data ?: emptyList())
                    } else if (t.code == "A90000") {
                        addressListLiveData.setData(emptyList())
                    } else {
                        addressListLiveData.setError(t.msg)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    // Tracking the subscription lets onCleared cancel a list request that is still
                    // in flight.
                    disposables.add(d)
                }

                override fun onError(e: Throwable) {
                    // Transport or parsing failures become a network error with a fixed message,
                    // kept separate from failures the server reports.
                    addressListLiveData.setNetError("获取地址列表失败")
                    Timber.tag("AddressListActivity").e(e, "获取地址列表失败")
                }
            })
    }

    /**
     * 删除地址
     * @param addressId 地址id
     * */
    fun removeAddress(addressId: Int): MutableLiveData<Boolean> {
        // A new LiveData is made for each call, so each caller observes only its own delete. It
        // becomes true only when the server reports success, and false on a server failure or a
        // thrown error.
        val liveData = MutableLiveData<Boolean>()
        apiService.removeAddress(addressId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<HttpResult<Any>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(t: HttpResult<Any>) {
                    liveData.value = t.isSuccess
                }

                override fun onError(e: Throwable) {
                    liveData.value = false
                    Timber.tag("AddressListActivity").e(e, "删除地址失败")
                }

            })
        return liveData
    }

    fun setDefaultAddress(userId: String, addressId: Int) {
        // Only errors are logged here; a reply, whether successful or not, changes no state in
        // this ViewModel.
        apiService.setDefaultAddress(userId, addressId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<HttpResult<String>> {
                override fun onSuccess(t: HttpResult<String>) {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                    Timber.tag("AddressListActivity").e(e, "设置默认地址失败")
                }
            })
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
