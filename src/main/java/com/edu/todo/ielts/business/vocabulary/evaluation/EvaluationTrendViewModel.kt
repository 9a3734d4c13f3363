/*
 * Loads the test history for the trend screen and exposes it as a LiveViewData that moves through
 * loading, data, error and network-error states. It also listens on the default EventBus, so a
 * finished test triggers a reload.
 */
package com.edu.todo.ielts.business.vocabulary.evaluation

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.edu.todo.ielts.business.vocabulary.initial.model.InitialHistoryTest
import com.edu.todo.ielts.framework.views.mvvm.LiveViewData
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.net.RetrofitProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

class EvaluationTrendViewModel(application: Application) : AndroidViewModel(application) {

    val historyLiveData = LiveViewData<List<InitialHistoryTest>>()
    private val disposables = CompositeDisposable()

    init {
        // Paired with unregistering in onCleared; otherwise the default bus would keep this view
        // model reachable.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvaluationFinish(message: EvaluationFinishMessage) {
        getTrendData()
    }

    fun getTrendData() {
        historyLiveData.setLoading()
        // Callbacks run on the main thread. A reply with succeed false sets the error state, and a
        // thrown error is logged and sets the network-error state.
        disposables.add(RetrofitProvider.getInstance(getApplication())
            .getService(
                HostConfigManager.hostConfig.wordHost,
                EvaluationApiService::class.java
            )
            .getTestHistory(1).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.succeed) {
                    historyLiveData.setData(it.data!!)
                } else {
                    historyLiveData.setError()
                }
            }, {
                Timber.tag("获取评测趋势数据").e(it)
                historyLiveData.setNetError()
            }))
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
        // Disposes pending requests so their callbacks cannot update state after clearing.
        disposables.clear()
    }
}
