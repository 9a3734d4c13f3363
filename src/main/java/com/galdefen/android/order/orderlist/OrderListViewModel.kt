/*
 * Fetches one type of order list from the order API and reports the outcome through
 * orderListLiveData. The result is one of four states: data, empty, server error, or network
 * error. The request runs on the IO scheduler and its result is handled on the main thread. Each
 * subscription goes into a composite disposable, which onCleared clears so no result lands after
 * the view model is gone.
 */
package com.galdefen.android.order.orderlist

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.edu.todo.ielts.framework.views.mvvm.LiveViewData
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.net.HttpResult
import com.galdefen.android.framework.net.RetrofitProvider
import com.galdefen.android.order.OrderApiService
import com.galdefen.android.order.OrderItemEntity
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class OrderListViewModel(application: Application) : AndroidViewModel(application) {
    var orderListLiveData = LiveViewData<List<OrderItemEntity>>()
    private val disposables = CompositeDisposable()
    /**
     * The service is built on the first fetch, using the HTTP host configured at that moment.
     */
    private val apiService: OrderApiService by lazy {
        RetrofitProvider.getInstance(getApplication<Application>()).getServiceKt(
            HostConfigManager.getHostConfig().httpHost,
            OrderApiService::class.java
        )
    }

    /**
     * Earlier requests are not cancelled, so whichever response arrives last sets the state.
     */
    fun getOrderList(idI: String) {
        apiService.getOrderList(OrderApiService.OrderListParam(idI))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<HttpResult<OrderApiService.OrderListResp>> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onSuccess(t: HttpResult<OrderApiService.OrderListResp>) {
                    // A false flag means the server answered but reported a failure, and its
                    // message is shown as the error.
                    if (t.isSuccess) {
                        val items = t.data?.items
                        // Null data, null items and an empty list all map to the empty state.
                        if (items.isNullOrEmpty()) {
                            orderListLiveData.setEmpty()
                        } else {
                            orderListLiveData.setData(items)
                        }
                    } else {
                        orderListLiveData.setError(t.msg)
                    }
                }

                // Transport or parsing failures end up here with a fixed message, and the
                // exception goes only to the log.
                override fun onError(e: Throwable) {
                    orderListLiveData.setNetError("获取订单列表失败")
                    Timber.tag("OrderList").e("获取订单列表失败$e")
                }
            })
    }

    override fun onCleared() {
        // clear disposes every pending request, and the container stays reusable.
        disposables.clear()
        super.onCleared()
    }
}
