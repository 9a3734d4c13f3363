/*
 * Loads the report for one vocabulary test over the network and exposes it as loading, data, error
 * or network-error states through a LiveViewData. getData sets the loading state first, then asks
 * the word host for the report and handles the reply on the main thread. onCleared drops any
 * request still pending.
 */
package com.edu.todo.ielts.business.vocabulary.evaluation

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.edu.todo.ielts.business.vocabulary.bean.HttpResult
import com.edu.todo.ielts.business.vocabulary.initial.model.InitialTestingResult
import com.edu.todo.ielts.framework.views.mvvm.LiveViewData
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.net.RetrofitProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class ReportViewModel(application: Application) : AndroidViewModel(application) {
    val reportLiveData = LiveViewData<InitialTestingResult>()
    private val disposables = CompositeDisposable()

    fun getData(testId:String) {
        reportLiveData.setLoading()
        // The service is looked up on every call, and each subscription is kept in disposables so
        // that onCleared can cancel it.
        disposables.add(RetrofitProvider.getInstance(getApplication()).getService(HostConfigManager.getHostConfig().wordHost, EvaluationApiService::class.java).getTestReport(testId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ it: HttpResult<InitialTestingResult> ->
                    if (it.succeed) {
                        reportLiveData.setData(it.data!!)
                    } else {
                        // A reply the server marks as failed gives a generic error, kept apart
                        // from the transport failure below.
                        reportLiveData.setError()
                    }
                },{
                    Timber.e(it,"获取测试结果,id:$testId")
                    reportLiveData.setNetError()
                }))
    }

    override fun onCleared() {
        // clear disposes pending requests so their callbacks no longer update reportLiveData.
        disposables.clear()
        super.onCleared()
    }

}
