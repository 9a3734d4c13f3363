/*
 * Loads goods order details for the pay screen and polls the server to confirm payment. Preview
 * and detail requests share one SingleObserver that publishes into orderDetailViewData, while
 * checkOrderState returns a new LiveData on each call. Every subscription goes into one
 * CompositeDisposable that is cleared in onCleared, so pending requests and polling stop with the
 * ViewModel.
 */
package com.galdefen.android.order.pay.goods

import android.app.Application
import android.os.SystemClock
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.todo.ielts.framework.views.mvvm.LiveViewData
import com.galdefen.android.framework.net.HttpResult
import com.galdefen.android.order.GoodsOrderApiService
import com.galdefen.android.order.GoodsOrderDetail
import com.galdefen.android.order.GoodsOrderState
import com.galdefen.android.order.OrderInjection
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit

class GoodsOrderPayViewModel(
    application: Application
) : AndroidViewModel(application) {

    private val apiService: GoodsOrderApiService by lazy {
        OrderInjection.getGoodsOrderApiService(getApplication())
    }

    internal val orderDetailViewData: LiveViewData<GoodsOrderDetail> = LiveViewData()

    private val disposables = CompositeDisposable()

    private val observer: SingleObserver<HttpResult<GoodsOrderDetail>> =
        object : SingleObserver<HttpResult<GoodsOrderDetail>> {
            override fun onSubscribe(d: Disposable) {
                // Adding each subscription here is what lets onCleared cancel it.
                disposables.add(d)
            }

            // A success with data publishes the data, a success without data or an unsuccessful
            // result publishes an error message, and a thrown error marks a network error.
            override fun onSuccess(result: HttpResult<GoodsOrderDetail>) {
                if (result.isSuccess) {
                    val data = result.data
                    if (data != null) {
                        orderDetailViewData.setData(data)
                    } else {
                        orderDetailViewData.setError("获取订单信息失败。")
                    }
                } else {
                    orderDetailViewData.setError(result.msg)
                }
            }

            override fun onError(e: Throwable) {
                orderDetailViewData.setNetError()
                Timber.tag(LOG_TAG).e(e, "获取订单详情失败")
            }
        }

    fun generateOrderPreview(goodsCode: String) {
        apiService.getOrderPreview(goodsCode)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    fun getOrderDetail(orderId: String) {
        apiService.getOrderDetail(orderId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    fun checkOrderState(orderCode: String): LiveData<GoodsOrderState?> {
        val result = MutableLiveData<GoodsOrderState?>()
        // Polls up to 6 times on an io thread, blocking on each request. It returns as soon as a
        // successful response reports paySuccess, and a failed or throwing attempt is only logged.
        // It sleeps 10 seconds after every attempt, including the last, so an unpaid order errors
        // after about 60 seconds plus request time.
        val single = Single.defer<GoodsOrderState?> {
            Timber.tag(LOG_TAG).i("开始校验订单，orderId=$orderCode")
            val times = 6 // 最多校验6次
            for (i in 0 until times) {
                Timber.tag(LOG_TAG).i("开始第${i + 1}次校验订单，orderId=$orderCode")
                try {
                    val orderResponse = apiService.checkOrderState(orderCode).blockingGet()
                    if (orderResponse.isSuccess) {
                        // data!! throws when a successful response has no data, and the catch
                        // below turns that into another attempt.
                        if (orderResponse.data!!.paySuccess()) {
                            return@defer Single.just(orderResponse.data!!)
                        }
                    }
                } catch (e: Exception) {
                    Timber.tag(LOG_TAG).e(e, "第${i + 1}次校验订单失败")
                }
                SystemClock.sleep(TimeUnit.SECONDS.toMillis(10)) // 睡10s
            }
            return@defer Single.error(RuntimeException("校验订单失败"))
        }
        disposables.add(single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Timber.tag(LOG_TAG).i("校验订单结束，orderId=$orderCode,paySuccess=$it")
                result.value = it
            }, {
                // Observers receive null when every attempt fails, so null means the payment was
                // not confirmed.
                result.value = null
                Timber.tag(LOG_TAG).e(it, "校验订单结束，${it.message}")
            }))
        return result
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    companion object {
        const val LOG_TAG = "GoodsOrderPayViewModel"
    }

}
