/*
 * Loads an order's detail into LiveViewData, binds the order's payment contract, and polls the
 * order's payment state after paying. Each call gets the api service from OrderInjection, runs on
 * the io scheduler and delivers results on the main thread. The detail and polling subscriptions
 * share one CompositeDisposable that onCleared clears. getOrderState hands each caller its own
 * LiveData instead of a shared field.
 */
package com.galdefen.android.order.pay

import android.app.Application
import android.os.SystemClock
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.todo.ielts.framework.views.mvvm.LiveViewData
import com.galdefen.android.framework.user.getUserManager
import com.galdefen.android.order.OrderApiService
import com.galdefen.android.order.OrderInjection
import com.galdefen.android.order.OrderState
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

class OrderPayViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Moves from loading to data, a business error message, or a net error state, and is set only
     * by getOrderDetail.
     */
    internal val orderDetailViewData = LiveViewData<OrderDetail>()

    private val disposables = CompositeDisposable()

    fun getOrderDetail(id: String) {
        orderDetailViewData.setLoading()
        val api = OrderInjection.getOrderApiService(getApplication())
        // The request pairs the user manager's current userId with the given order id.
        disposables.add(api.getOrderDetail(OrderApiService.OrderDetailParams(getApplication<Application>().getUserManager().userId, id))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    if (response.isSuccess && response.data != null) {
                        // A success without data takes the error branch instead, so this !! cannot
                        // throw.
                        orderDetailViewData.setData(response.data!!)
                    } else {
                        orderDetailViewData.setError(response.msg)
                        Timber.tag(LOG_TAG).e("获取订单详情失败，${response.msg}")
                    }
                },
                {
                    orderDetailViewData.setNetError()
                    Timber.tag(LOG_TAG).e(it, "获取订单详情失败")
                }
            ))
    }

    fun bindOrderProtocol(orderId: String, orderDetail: OrderDetail) {
        Timber.tag(LOG_TAG).i("绑定支付协议，orderId=$orderId")
        // The result is only logged and never reaches the UI. Null contract fields are sent as
        // empty strings. retry(5) resubscribes after an error up to five times, so there are at
        // most six calls; a response with isSuccess false is not an error and is not retried.
        OrderInjection.getOrderApiService(getApplication())
            .bindOrderProtocol(
                OrderApiService.OrderProtocolParams(
                    orderId,
                    orderDetail.contractCode ?: "",
                    orderDetail.contractVersion ?: ""
                )
            )
            .retry(5)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    if (it.isSuccess) {
                        Timber.tag(LOG_TAG).i("绑定支付协议，成功")
                    } else {
                        Timber.tag(LOG_TAG).e("绑定支付协议，失败," + it.msg)
                    }
                },
                {
                    Timber.tag(LOG_TAG).e(it, "绑定支付协议，失败")
                }
            )

    }

    /**
     * 轮询校验6次后仍未返回paySuccess成功状态，则返回错误
     */
    fun getOrderState(orderId: String, @PayType payType: Int): LiveData<OrderState> {
        // Receives one value: the paid state on success, or null on failure.
        val liveData = MutableLiveData<OrderState>()
        // defer runs the loop only at subscription, so the blocking calls and sleeps happen on the
        // io thread chosen by subscribeOn.
        val rx = Single.defer {
            Timber.tag(LOG_TAG).i("开始校验订单，orderId=$orderId")
            // Up to six attempts with a 10 second sleep after each unsuccessful one, the sixth
            // included, so an unpaid order fails after six requests and 60 seconds of sleeping.
            for (i in 1..6) {
                Timber.tag(LOG_TAG).i("开始第${i}次校验订单，orderId=$orderId")
                try {
                    val result = OrderInjection
                        .getOrderApiService(getApplication())
                        .getOrderState(orderId, payType)
                        .blockingGet()
                    // A success with null data throws here and is caught below, counting as a
                    // failed attempt like a request error or an unpaid state.
                    if (result.isSuccess && result.data!!.paySuccess()) {
                        return@defer Single.just(result.data!!)
                    }
                } catch (e: Exception) {
                    Timber.tag(LOG_TAG).e(e, "第${i}次校验订单失败")
                }
                SystemClock.sleep(TimeUnit.SECONDS.toMillis(10L))
            }
            return@defer Single.error(RuntimeException("校验订单失败"))
        }
        disposables.add(rx.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    Timber.tag(LOG_TAG).i("校验订单结束，orderId=$orderId,paySuccess=$it")
                    liveData.value = it
                },
                {
                    // Observers must treat a null OrderState as failure.
                    liveData.value = null
                    Timber.tag(LOG_TAG).e(it, "校验订单结束，${it.message}")
                }
            ))
        return liveData
    }

    override fun onCleared() {
        // After clearing, pending subscriptions no longer write to LiveData.
        disposables.clear()
        super.onCleared()
    }

    companion object {
        private const val LOG_TAG = "订单模块"
    }


}
